/*
 * Builds a periodic problem-alarm report from the groups of a Scenario and writes it to the log.
 * Each of the three statistic methods clears its own maps and then rescans every group that holds
 * a problem alarm, so a report reflects a fresh snapshot rather than running totals. The print
 * method formats whatever those maps hold at that moment. KPIManager.callbackForKPILog runs the
 * sub-alarm, PA-creation and entity/problem scans in that order, then print, then schedules itself
 * again with the same instance. The threshold string decides which scans fill their maps and the
 * level the report is logged at.
 */
package com.hp.uca.expert.vp.pd.kpi;

import com.hp.uca.common.trace.LogHelper;
import com.hp.uca.expert.group.Group;
import com.hp.uca.expert.scenario.Scenario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  <b>Summary of PA's KPIs.<br>
 */
public class PaSummary {
  private static final Logger LOG = LoggerFactory.getLogger(PaSummary.class);

  /**
   * Statistics number for PA of which problem name equals to key<br>
   * counter
   */
  private Map<String , AtomicLong> paTypeBasedCounter = new HashMap<String , AtomicLong>();

  /**
   * Perceived Entity and its associated problems
   */
  private Map<String , List<String>> peCounter = new HashMap<String , List<String>>();

  /**
   * Problem and its affected entities
   */
  private Map<String , List<String>> problemCounter = new HashMap<String , List<String>>();

  private Map<String , List<String>> topologyFailureCounter = new HashMap<String , List<String>>();

  /**
   * Sub-alarms statistics for problem name: total_max_min <br>
   */
  private Map<String , String> subAlarmCounter = new HashMap<String , String>();

  /**
   * Problem names in the order first met during the last PA-creation scan; print walks this list
   * rather than the map, so report lines follow that order.
   */
  private List<String> typeList = new ArrayList<String>();

  /**
   * last problem context name <br>
   * last problem entity <br>
   */
  private String lastType = null;
  private String lastEntity = null;

  /**
  * Time at which this summary was created, printed as logging start time.<br>
  */
  private Date startTime = new Date();

  /**
   * Held while the scans read the scenario's groups and while print assembles the report text.
   */
  private Object lock = new Object();

  /**
   * <b>Statistic for PA creation<br>
   * @param scenario {@link Scenario}
   * @param threshold "Info"/"Debug"/"Error"
   * count of PAs whose problemName is &lt;key&gt;
   */
  public void statisticPACreation(final Scenario scenario , final String threshold) {
    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "statisticPACreation()" );
    }
    try{
      if (paTypeBasedCounter == null){
        LOG.debug("KPI Module: Can't find Map paTypeBasedCounter\n ");
        if (LOG.isTraceEnabled()){
          LogHelper.exit(LOG, "statisticPACreation()" );
        }
        return;
      }
      // Cleared before the threshold is checked, so an unknown threshold leaves the counts empty
      // and print omits that section.
      paTypeBasedCounter.clear();
      if (typeList == null){
        LOG.debug("KPI Module: Can't find List typeList\n ");
        if (LOG.isTraceEnabled()){
          LogHelper.exit(LOG, "statisticPACreation()" );
        }
        return;
      }
      typeList.clear();
      // All three known levels count PAs, so for any of them this scan runs.
      if (threshold.equalsIgnoreCase("info") || threshold.equalsIgnoreCase("debug") || threshold.equalsIgnoreCase("error")){
        synchronized(lock){
          final Set<Group> groups = scenario.getGroups().getAllGroups();
          for (final Group group : groups){
            // Only groups that already carry a problem alarm are counted; every scan in this class
            // skips groups without one.
            if (group.getProblemAlarm() != null){
              final String groupName = group.getProblemContext().getName();
              final String entity = group.getProblemEntity();
              // The first sighting of a name creates its counter and appends it to typeList, so
              // each name appears there once; groups A, B, A give A=2, B=1 with typeList [A, B].
              AtomicLong al = paTypeBasedCounter.get(groupName);
              if (al == null){
                al = new AtomicLong();
                paTypeBasedCounter.put(groupName, al);
                typeList.add(groupName);
              }
              al.incrementAndGet();
              // Overwritten for each counted group, so after the loop these hold the name and
              // entity of whichever group the set yielded last; no method here clears them, so
              // they keep their values from earlier runs.
              lastEntity = entity;
              lastType = groupName;
            }
          }
        }
      }
    }
    catch (final NullPointerException e){
      // A null met during the scan, such as a null threshold or a group with no problem context,
      // lands here; counts gathered before the null stay in the maps.
      LOG.debug("Unable to retrieve statisticsContext configuration from context.xml");
      if (LOG.isTraceEnabled()){
        LogHelper.exit(LOG, "statisticPACreation()" );
      }
    }
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "statisticPACreation()" );
    }
  }

  /**
   * <b>Statistic for PE and problem number an entity involved in<br>
   * @param scenario {@link Scenario}
   * @param threshold "Debug"/"Error"
   */
  public void statisticPEandProblemNum(final Scenario scenario , final String threshold) {

    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "statisticPEandProblemNum()" );
    }
    try{
      if (peCounter == null){
        LOG.debug("KPI Module: Can't find Map peCounter\n ");
        if (LOG.isTraceEnabled()){
          LogHelper.exit(LOG, "statisticPEandProblemNum()" );
        }
        return;
      }
      // Both maps are cleared even at Info, which keeps the entity and problem sections out of the
      // report at that level.
      peCounter.clear();
      if (problemCounter == null){
        LOG.debug("KPI Module: Can't find Map problemCounter\n ");
        if (LOG.isTraceEnabled()){
          LogHelper.exit(LOG, "statisticPEandProblemNum()" );
        }
        return;
      }
      problemCounter.clear();
      // Only Debug or Error fill these maps.
      if (threshold.equalsIgnoreCase("debug")|| threshold.equalsIgnoreCase("error")){
        synchronized(lock){
          final Set<Group> groups = scenario.getGroups().getAllGroups();
          for (final Group group : groups){
            if (group.getProblemAlarm() != null){
              final String problemName = group.getProblemContext().getName();
              final String pe = group.getProblemEntity();
              // Each group adds one entry to both lists, so an entity with two groups of the same
              // problem lists that problem twice; print later folds repeats into counts.
              if (peCounter.get(pe) == null){
                final List<String> problems = new ArrayList<String>();
                problems.add(problemName);
                peCounter.put(pe, problems);
              }
              else{
                peCounter.get(pe).add(problemName);
              }
              if (problemCounter.get(problemName) == null){
                final List<String> pes = new ArrayList<String>();
                pes.add(pe);
                problemCounter.put(problemName, pes);
              }
              else{
                problemCounter.get(problemName).add(pe);
              }
            }
          }
        }
      }
    }
    catch (final NullPointerException e){
      LOG.debug("Unable to retrieve statisticsContext configuration from context.xml");
      if (LOG.isTraceEnabled()){
        LogHelper.exit(LOG, "statisticPEandProblemNum()" );
      }
    }
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "statisticPEandProblemNum()" );
    }
  }

  /**
   * <b>Statistic for Sub-Alarms number<br>
   * @param scenario {@link Scenario}
   * @param threshold "Info"/"Debug"/"Error"
   * INFO: nothing counted
   * DEBUG/ERROR: total, max and min number for the problem name
   */
  public void statisticSubAlarms(final Scenario scenario, final String threshold) {
    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "statisticSubAlarms()" );
    }
    try{
      if (subAlarmCounter == null){
        LOG.debug("KPI Module: Can't find Map subAlarmCounter\n ");
        if (LOG.isTraceEnabled()){
          LogHelper.exit(LOG, "statisticSubAlarms()" );
        }
        return;
      }
      // Cleared first, so at Info nothing is counted and print skips the sub-alarm lines.
      subAlarmCounter.clear();
      if (threshold.equalsIgnoreCase("debug")|| threshold.equalsIgnoreCase("error")){
        synchronized(lock){
          final Set<Group> groups = scenario.getGroups().getAllGroups();
          for (final Group group : groups){
            if (group.getProblemAlarm() != null){
              final String problemName = group.getProblemContext().getName();
              // Defaults for a problem not yet seen in this scan; min starts at 999 so a smaller
              // first group size replaces it.
              int total = 0;
              int max = 0;
              int min = 999;
              // Running figures per problem are kept as one "total_max_min" string and parsed
              // again for every further group of that problem.
              final String values = subAlarmCounter.get(problemName);
              if (values != null){
                final String[] value = values.split("_");
                if (value.length == 3){
                  total = Integer.valueOf(value[0]);
                  max = Integer.valueOf(value[1]);
                  min = Integer.valueOf(value[2]);
                }
              }
              // For problem X with groups whose getNumber() is 3 and then 5, the first pass stores
              // "3_3_3" and the second parses it and stores "8_5_3".
              total = total + group.getNumber();
              if (max < group.getNumber()){
                max = group.getNumber();
              }
              if (min > group.getNumber()){
                min = group.getNumber();
              }
              subAlarmCounter.put(problemName, String.valueOf(total)+"_"+String.valueOf(max)+"_"+String.valueOf(min));
            }
          }
        }
      }
    }
    catch (final NullPointerException e){
      LOG.debug("Unable to retrieve statisticsContext configuration from context.xml");
      if (LOG.isTraceEnabled()){
        LogHelper.exit(LOG, "statisticSubAlarms()" );
      }
    }
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "statisticSubAlarms()" );
    }
  }

  /**
   * <b>print the PA summary into the log <br>
   * @param scenario {@link Scenario}
   * @param threshold "Info"/"Debug"/"Error"
   */
  public void print(final Scenario scenario, final String threshold) {
    if (LOG.isTraceEnabled()){
      LogHelper.enter(LOG, "print()" );
    }
    try{
      // The report is built while holding the lock and written to the log after the lock is
      // released.
      final StringBuffer sb = new StringBuffer();
      synchronized(lock){
        sb.append(scenario.getValuePack().getNameVersion()).append(" ValuePack ProblemAlarm summary: \n");
        sb.append("Logging start time is ").append(startTime).append("\n");
        // The start time is set when the instance is created, so with one instance reused across
        // runs the reported span grows every time.
        sb.append("Logging end time is ").append(new Date()).append("\n");

        // Only the type equal to lastType gets its entity appended, giving lines such as "A:2:E1"
        // beside plain "B:1".
        if (paTypeBasedCounter != null && !paTypeBasedCounter.isEmpty() && typeList != null && !typeList.isEmpty()){
          for (final String s : typeList){
            final AtomicLong al = paTypeBasedCounter.get(s);
            sb.append(s).append(":").append(al);
            if (s.equals(lastType)){
              sb.append(":").append(lastEntity);
            }
            sb.append("\n");
          }
        }

        if (subAlarmCounter !=null && !subAlarmCounter.isEmpty()){
          for (final Map.Entry<String, String> entry : subAlarmCounter.entrySet()){
            final String values = entry.getValue();
            if (values != null){
              // Values not in total_max_min form are left out of the report, with only a debug
              // message.
              final String[] value = values.split("_");
              if (value.length == 3){
                sb.append("Total number of sub-alarms for Problem ").append(entry.getKey()).append(" is: ").append(value[0])
                  .append(", max number is ").append(value[1])
                  .append(", min number is ").append(value[2]).append("\n");
              }
              else{
                if (LOG.isDebugEnabled()){
                  LOG.debug("Unable to get the correct total/max/min number for Problem "+entry.getKey());
                }
              }
            }
            else{
              if (LOG.isDebugEnabled()){
                LOG.debug("Unable to get the correct total/max/min number for Problem "+entry.getKey());
              }
            }
          }
        }

        if (peCounter !=null && !peCounter.isEmpty()){
          for (final Map.Entry<String, List<String>> entry : peCounter.entrySet()){
            final String peName = entry.getKey();
            StringBuffer pesb = new StringBuffer();
            final Map<String, Integer> problemMap = new HashMap<String, Integer>();
            // Entity E with [A, A, B] gives problemMap {A=2, B=1}, a total of 2 distinct problems,
            // and the text "A time(s) = 2,B time(s) = 1", in hash-map order.
            for (final String problem : entry.getValue()){
              if (problemMap .get(problem) == null){
                problemMap.put(problem, 1);
              }
              else{
                final int count = problemMap.get(problem);
                problemMap.put(problem, count +1);
              }
            }
            final int total = problemMap.keySet().size();
            for (final Map.Entry<String, Integer> ent: problemMap.entrySet()){
              pesb.append(ent.getKey()).append(" time(s) = ").append(ent.getValue().toString()).append(",");
            }
            // Removes the trailing comma left by the loop above.
            if (pesb.length() > 1){
              pesb = pesb.delete(pesb.length()-1, pesb.length());
            }
            sb.append("Entity:").append(peName).append(" was involved in ").append(total).append(" problem(s): ").append(pesb).append("\n");
          }
        }

        if (problemCounter != null && !problemCounter.isEmpty()){
          for (final Map.Entry<String, List<String>> entry : problemCounter.entrySet()){
            final String proName = entry.getKey();
            StringBuffer prosb = new StringBuffer();
            final Map<String, Integer> peMap = new HashMap<String, Integer>();
            for (final String pe : entry.getValue()){
              if (peMap.get(pe) == null){
                peMap.put(pe, 1);
              }
              else{
                final int count = peMap.get(pe);
                peMap.put(pe, count +1);
              }
            }
            for (final Map.Entry<String, Integer> ent: peMap.entrySet()){
              prosb.append(ent.getKey()).append(" time(s) = ").append(ent.getValue().toString()).append(",");
            }
            if (prosb.length() > 1){
              prosb = prosb.delete(prosb.length()-1, prosb.length());
            }
            // Unlike the entity line, this count is the list size with repeats: problem A with [E,
            // E, F] reports 3 time(s).
            sb.append("Problem:").append(proName).append(" occurred ").append(entry.getValue().size()).append(" time(s): ").append(prosb).append("\n");
          }
        }
      }

      // ERROR and DEBUG are logged at their own level when that level is enabled and at info
      // otherwise; any other threshold, null included, goes to info.
      if ("ERROR".equalsIgnoreCase(threshold)){
        if (LOG.isErrorEnabled()){
          LOG.error(sb.toString());
        }
        else{
          LOG.info(sb.toString());
        }
      }
      else{
        if ("DEBUG".equalsIgnoreCase(threshold)){
          if (LOG.isDebugEnabled()){
            LOG.debug(sb.toString());
          }
          else{
            LOG.info(sb.toString());
          }
        }
        else{
          LOG.info(sb.toString());
        }
      }
    }
    catch (final NullPointerException e){
      // A null scenario or value pack ends the method here, so this debug line is the only output.
      LOG.debug("Unable to retrieve statisticsContext configuration from context.xml");
    }
    if (LOG.isTraceEnabled()){
      LogHelper.exit(LOG, "print()" );
    }
  }

}
