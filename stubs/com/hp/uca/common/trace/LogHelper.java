// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.common.trace;

import org.slf4j.Logger;

/**
 * Writes method tracing and errors through the logger it is given.
 */
public final class LogHelper {

  private LogHelper() {
  }

  public static void enter(final Logger log, final String method) {
    log.trace("Entering " + method);
  }

  public static void exit(final Logger log, final String method) {
    log.trace("Exiting " + method);
  }

  public static void method(final Logger log, final String method) {
    log.debug("Method " + method);
  }

  public static void logErrorDebug(final Logger log, final String message, final Exception e) {
    log.error(message + ": " + e);
    log.debug(message, e);
  }
}
