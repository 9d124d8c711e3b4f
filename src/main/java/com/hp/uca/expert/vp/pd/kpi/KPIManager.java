package com.hp.uca.expert.vp.pd.kpi;

import com.hp.uca.common.callback.Callback;
import com.hp.uca.common.trace.LogHelper;
import com.hp.uca.expert.scenario.Scenario;
import com.hp.uca.expert.watchdog.exception.WatchdogItemException;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *logging KPI information to the log by {@link PaSummary} <br>
 */
public class KPIManager {
  /**
   * Logger for KPIManager's own entry, exit and failure messages.
   */
  private static final Logger LOG = LoggerFactory.getLogger(KPIManager.class);

  /**
   * The four callback arguments, in the order callbackForKPILog declares them; each ARGUMENT_n is
   * the index of one argument.
   */
  private static final int NB_CALLBACK_ARGUMENTS = 4;
  private static final int ARGUMENT_4 = 3;
  private static final int ARGUMENT_3 = 2;
  private static final int ARGUMENT_2 = 1;
  private static final int ARGUMENT_1 = 0;

  /**
   * name of the callback method added in {@link #addCallbackForKPI(Scenario, int, PaSummary, String)}
   */
  private static final String CALLBACK_FOR_KPI_LOG_METHOD_NAME = "callbackForKPILog";

  /**
   * callback method for KPI statistic result
   * logging
   * @param scenario {@link Scenario}
   * @param interval the interval of logging
   * @param ps {@link PaSummary}
   * @param threshold "Debug"/"Info"/"Error"
   */
  public static void callbackForKPILog(final Scenario scenario, final int interval, final PaSummary ps, final String threshold) {
    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "callbackForKPILog()" );
    }
    ps.statisticSubAlarms(scenario , threshold);
    ps.statisticPACreation(scenario , threshold);
    ps.statisticPEandProblemNum(scenario , threshold);
    ps.print(scenario , threshold);

    // Each run arms the following run, so the summary repeats every interval.
    addCallbackForKPI(scenario, interval, ps, threshold);
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "callbackForKPILog()" );
    }
  }

  /**
   * add a callback to print PA summary periodically
   * @param scenario {@link Scenario}
   * @param interval the interval of logging
   * @param ps {@link PaSummary}
   * @param threshold  "Debug"/"Info"/"Error"
   */
  public static void addCallbackForKPI(final Scenario scenario, final int interval, final PaSummary ps, final String threshold) {
    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "addCallbackForKPI()" );
    }
    // These types must match the callbackForKPILog signature exactly, or getMethod throws
    // NoSuchMethodException.
    final Class<?>[] partypes = new Class[KPIManager.NB_CALLBACK_ARGUMENTS];
    partypes[KPIManager.ARGUMENT_1] = Scenario.class;
    partypes[KPIManager.ARGUMENT_2] = int.class;
    partypes[KPIManager.ARGUMENT_3] = PaSummary.class;
    partypes[KPIManager.ARGUMENT_4] = String.class;

    final Object[] arglist = new Object[KPIManager.NB_CALLBACK_ARGUMENTS];
    arglist[KPIManager.ARGUMENT_1] = scenario;
    // interval is boxed to an Integer here and must line up with int.class at the same index.
    arglist[KPIManager.ARGUMENT_2] = interval;
    arglist[KPIManager.ARGUMENT_3] = ps;
    arglist[KPIManager.ARGUMENT_4] = threshold;

    try {
      final Method method = KPIManager.class.getMethod(KPIManager.CALLBACK_FOR_KPI_LOG_METHOD_NAME, partypes);
      // The target is null because callbackForKPILog is static.
      final Callback callback = new Callback(method, null, arglist);
      scenario.createCallbackWatchdogItem(interval, callback, false  , "KPI prints PA summary periodically" , false, null);
    } catch (final SecurityException e) {
      LogHelper.logErrorDebug(LOG, "Exception received by addCallbackForKPI", e);
    } catch (final NoSuchMethodException e) {
      LogHelper.logErrorDebug(LOG, "Exception received by addCallbackForKPI", e);
    } catch (final WatchdogItemException e) {
      if (LOG.isWarnEnabled()){
        LOG.warn(e.getMessage());
      }
    }
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "addCallbackForKPI()" );
    }
  }
}
