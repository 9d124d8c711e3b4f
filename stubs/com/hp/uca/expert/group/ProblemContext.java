// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.group;

public class ProblemContext {
  private String name;

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }
}
