// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.group;

/**
 * A group of alarms: its problem alarm (null while it has none), problem type, entity and number of sub-alarms.
 */
public class Group {
  private Object problemAlarm;
  private ProblemContext problemContext;
  private String problemEntity;
  private int number;

  public Object getProblemAlarm() {
    return problemAlarm;
  }

  public void setProblemAlarm(final Object problemAlarm) {
    this.problemAlarm = problemAlarm;
  }

  public ProblemContext getProblemContext() {
    return problemContext;
  }

  public void setProblemContext(final ProblemContext problemContext) {
    this.problemContext = problemContext;
  }

  public String getProblemEntity() {
    return problemEntity;
  }

  public void setProblemEntity(final String problemEntity) {
    this.problemEntity = problemEntity;
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(final int number) {
    this.number = number;
  }
}
