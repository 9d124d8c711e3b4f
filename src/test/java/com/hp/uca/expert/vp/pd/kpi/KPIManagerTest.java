/*
 * Checks the summary that the KPI code logs for a scenario's alarm groups by capturing
 * slf4j-simple output from System.err. Each test builds a scenario from groups, then either
 * schedules the summary through the watchdog or calls the callback directly, and matches fixed
 * lines in the captured text. The threshold string decides which statistics the assertions expect:
 * problem counts at Info, and per-entity and per-problem breakdowns at Debug and Error.
 */
package com.hp.uca.expert.vp.pd.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.uca.expert.group.Group;
import com.hp.uca.expert.group.Groups;
import com.hp.uca.expert.group.ProblemContext;
import com.hp.uca.expert.scenario.Scenario;
import com.hp.uca.expert.scenario.ValuePack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * KPI summary through {@link KPIManager} as the value pack starts it, read from the log (slf4j-simple on System.err).
 */
public class KPIManagerTest {
  /**
   * Begins with the value pack name that scenario() sets, so every summary here starts with it.
   */
  private static final String HEADER = "PD-test ValuePack ProblemAlarm summary:";

  private static Group group(final Object alarm, final String problem, final String entity, final int number) {
    final Group group = new Group();
    group.setProblemAlarm(alarm);
    // A null problem leaves the group without a ProblemContext, which is the case the last test
    // covers.
    if (problem != null){
      final ProblemContext context = new ProblemContext();
      context.setName(problem);
      group.setProblemContext(context);
    }
    group.setProblemEntity(entity);
    group.setNumber(number);
    return group;
  }

  private static Scenario scenario(final Group... groups) {
    final ValuePack valuePack = new ValuePack();
    valuePack.setNameVersion("PD-test");
    final Groups all = new Groups();
    // LinkedHashSet keeps the groups in the given order, and Group has no equals, so only the same
    // object passed twice would merge.
    all.setAllGroups(new LinkedHashSet<Group>(Arrays.asList(groups)));
    final Scenario scenario = new Scenario();
    scenario.setValuePack(valuePack);
    scenario.setGroups(all);
    return scenario;
  }

  private static String log(final Runnable action, final long waitMs) throws InterruptedException {
    final PrintStream err = System.err;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush sends each log line to the buffer at once. The stream is swapped before the action
    // so that lines logged later on the watchdog thread during the sleep are captured too.
    System.setErr(new PrintStream(out, true));
    try {
      action.run();
      Thread.sleep(waitMs);
    } finally {
      // Restoring in finally keeps a failing action from leaving later output going into this
      // buffer.
      System.setErr(err);
    }
    return out.toString();
  }

  /** One summary, as the watchdog callback computes and logs it (next one far away). */
  private static String summary(final String threshold, final Group... groups) throws InterruptedException {
    final Scenario scenario = scenario(groups);
    // The 60000 ms interval means a follow-up run, if one is scheduled, cannot fire during the
    // zero wait.
    return log(() -> KPIManager.callbackForKPILog(scenario, 60000, new PaSummary(), threshold), 0);
  }

  private static int count(final String text, final String part) {
    // The limit of -1 keeps trailing empty pieces, so the count is the number of pieces minus one:
    // "aXbX" split on "X" gives three pieces, so the count is 2. Pattern.quote stops "(s)" from
    // acting as a regex group.
    return text.split(Pattern.quote(part), -1).length - 1;
  }

  /**
   * LinkDown has PA-1 and PA-2 with numbers 3+5=8, max 5 and min 3. PowerFailure counts only PA-3
   * with number 2, because the router-3 group has no problem alarm and the Debug test expects it
   * nowhere. router-1 appears in both problems.
   */
  private static final Group[] GROUPS = {
    group("PA-1", "LinkDown", "router-1", 3),
    group("PA-2", "LinkDown", "router-2", 5),
    group("PA-3", "PowerFailure", "router-1", 2),
    group(null, "PowerFailure", "router-3", 7),
  };

  @Test
  public void summaryIsLoggedAgainEachInterval() throws InterruptedException {
    final Scenario scenario = scenario(GROUPS);
    try {
      final String log = log(() -> KPIManager.addCallbackForKPI(scenario, 100, new PaSummary(), "Info"), 350);
      assertTrue(log, count(log, HEADER) >= 2);
    } finally {
      scenario.setValuePack(null);
    }
  }

  @Test
  public void watchdogRefusesIntervalZero() throws InterruptedException {
    final String log = log(() -> KPIManager.addCallbackForKPI(scenario(GROUPS), 0, new PaSummary(), "Info"), 200);
    assertTrue(log, log.contains("WARN com.hp.uca.expert.vp.pd.kpi.KPIManager - "));
    assertFalse(log, log.contains(HEADER));
  }

  @Test
  public void debugSummaryHoldsAllStatistics() throws InterruptedException {
    final String log = summary("Debug", GROUPS);
    assertTrue(log, log.contains(HEADER));
    assertTrue(log, log.contains("\nLinkDown:2\n"));
    assertTrue(log, log.contains("\nPowerFailure:1:router-1\n"));
    assertTrue(log, log.contains("Total number of sub-alarms for Problem LinkDown is: 8, max number is 5, min number is 3\n"));
    assertTrue(log, log.contains("Total number of sub-alarms for Problem PowerFailure is: 2, max number is 2, min number is 2\n"));
    assertTrue(log, log.contains("Entity:router-1 was involved in 2 problem(s): "));
    assertTrue(log, log.contains("Entity:router-2 was involved in 1 problem(s): LinkDown time(s) = 1\n"));
    assertTrue(log, log.contains("Problem:PowerFailure occurred 1 time(s): router-1 time(s) = 1\n"));
    assertTrue(log, log.contains("Problem:LinkDown occurred 2 time(s): "));
    assertFalse(log, log.contains("router-3"));
  }

  @Test
  public void thresholdChoosesWhatIsCounted() throws InterruptedException {
    final String info = summary("Info", GROUPS);
    assertTrue(info, info.contains("\nLinkDown:2\n"));
    assertFalse(info, info.contains("Total number of sub-alarms"));
    assertFalse(info, info.contains("Entity:"));
    assertFalse(info, info.contains("Problem:"));

    // At Warn only the header is expected, with no problem lines.
    final String none = summary("Warn", GROUPS);
    assertTrue(none, none.contains(HEADER));
    assertFalse(none, none.contains("LinkDown"));
  }

  @Test
  public void errorThresholdLogsAtErrorLevel() throws InterruptedException {
    final String log = summary("Error", GROUPS);
    assertTrue(log, log.contains("ERROR com.hp.uca.expert.vp.pd.kpi.PaSummary - " + HEADER));
    assertTrue(log, log.contains("Problem:LinkDown occurred 2 time(s): "));
  }

  @Test
  public void groupWithoutProblemContextStillGivesSummary() throws InterruptedException {
    final String log = summary("Debug", group("PA-9", null, "router-9", 1));
    assertEquals(log, 1, count(log, HEADER));
    assertFalse(log, log.contains("router-9"));
  }
}
