// Stand-in for the UCA Expert host API (HP's engine, not served by any registry): only what the KPI module calls.
package com.hp.uca.expert.group;

import java.util.Set;

public class Groups {
  private Set<Group> allGroups;

  public Set<Group> getAllGroups() {
    return allGroups;
  }

  public void setAllGroups(final Set<Group> allGroups) {
    this.allGroups = allGroups;
  }
}
