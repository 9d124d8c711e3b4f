// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.common.callback;

import java.lang.reflect.Method;

/**
 * A method to call later on a target (null for a static method) with its arguments.
 */
public class Callback {
  private final Method method;
  private final Object target;
  private final Object[] args;

  public Callback(final Method method, final Object target, final Object[] args) {
    this.method = method;
    this.target = target;
    this.args = args;
  }

  public Object invoke() {
    try {
      return method.invoke(target, args);
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException("Callback " + method.getName() + " failed", e);
    }
  }
}
