// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.watchdog.exception;

/**
 * Thrown when the watchdog refuses an item.
 */
public class WatchdogItemException extends Exception {
  private static final long serialVersionUID = 1L;

  public WatchdogItemException(final String message) {
    super(message);
  }
}
