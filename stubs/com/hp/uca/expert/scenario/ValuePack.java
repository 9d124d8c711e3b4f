// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.scenario;

public class ValuePack {
  private String nameVersion;

  public String getNameVersion() {
    return nameVersion;
  }

  public void setNameVersion(final String nameVersion) {
    this.nameVersion = nameVersion;
  }
}
