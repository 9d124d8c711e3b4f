/*
 * Holds the KPI module's settings as plain properties: the logging interval in milliseconds, the
 * threshold text, a value pack name, a flag and the PaSummary to report with. Only the defaults
 * for interval and threshold are set here; the other fields stay null or false until their setters
 * are called.
 */
package com.hp.uca.expert.vp.pd.kpi;

import com.hp.uca.common.trace.LogHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>KPI module configuration<br>
 * configure Logging Interval in ms, default 86400000 ms (24 hours)<br>
 * configure Logging Threshold ("Debug"/"Info"/"Error"), default DEBUG<br>
 */
public class StatisticsContext{
  private static final Logger LOG = LoggerFactory.getLogger(StatisticsContext.class);

  /**
   * Held as an int, so the largest interval it can take is 2147483647 ms, about 24.8 days.
   */
  private int loggingInterval = 86400000;
  /**
   * PaSummary compares "info", "debug" and "error" ignoring case; with any other text it collects
   * no statistics.
   */
  private String loggingThreshold = "DEBUG";
  private String loggingVPName;
  private boolean flag = false;
  private PaSummary paSummary;

  public StatisticsContext() {

  }

  public String getLoggingThreshold() {
    return loggingThreshold;
  }

  public boolean isFlag() {
    return flag;
  }

  public void setFlag(final boolean flag) {
    this.flag = flag;
  }

  public void setLoggingThreshold(final String loggingThreshold) {
    this.loggingThreshold = loggingThreshold;
  }

  public int getLoggingInterval() {
    return loggingInterval;
  }

  public void setLoggingInterval(final int loggingInterval) {
    this.loggingInterval = loggingInterval;
  }

  public PaSummary getPaSummary() {
    return paSummary;
  }

  public void setPaSummary(final PaSummary paSummary) {
    this.paSummary = paSummary;
  }

  public String getLoggingVPName() {
    return loggingVPName;
  }

  public void setLoggingVPName(final String loggingVPName) {
    this.loggingVPName = loggingVPName;
  }

  /**
   * Only logs the call at debug level; no state is changed.
   */
  public void initialize(){
    if (LOG.isDebugEnabled()){
      LogHelper.method(LOG, "initialize()");
    }
  }

}
