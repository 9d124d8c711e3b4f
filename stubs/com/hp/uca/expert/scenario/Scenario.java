// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.scenario;

import com.hp.uca.common.callback.Callback;
import com.hp.uca.expert.group.Groups;
import com.hp.uca.expert.watchdog.exception.WatchdogItemException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A scenario: its value pack, its groups, and a watchdog that runs a callback once after an interval.
 */
public class Scenario {
  private final Timer watchdog = new Timer("watchdog", true);
  private Groups groups;
  private ValuePack valuePack;

  public Groups getGroups() {
    return groups;
  }

  public void setGroups(final Groups groups) {
    this.groups = groups;
  }

  public ValuePack getValuePack() {
    return valuePack;
  }

  public void setValuePack(final ValuePack valuePack) {
    this.valuePack = valuePack;
  }

  /**
   * Runs the callback once, interval ms from now, on the watchdog's daemon thread.
   * The two flags and the last argument are not used by this stand-in.
   */
  public void createCallbackWatchdogItem(final long interval, final Callback callback, final boolean flag1,
      final String description, final boolean flag2, final Object extra) throws WatchdogItemException {
    if (interval <= 0) {
      throw new WatchdogItemException("Watchdog item '" + description + "' refused: interval " + interval + " ms is not positive");
    }
    watchdog.schedule(new TimerTask() {
      @Override
      public void run() {
        callback.invoke();
      }
    }, interval);
  }
}
