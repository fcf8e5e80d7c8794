/*
 * Public or private access level for user data, with its string form.
 */
package org.elteren.idea.entity.type;

public enum UserDataAccessLevel {
  PUBLIC("public"), PRIVATE("private");

  private String type;

  private UserDataAccessLevel(String type) {
    this.type = type;
  }

  public String getType() {
    return this.type;
  }

  /**
   * Matches ignoring case, e.g. "PUBLIC" gives PUBLIC; null or unknown input gives null.
   */
  public static UserDataAccessLevel getType(String type) {
    for (UserDataAccessLevel workType : UserDataAccessLevel.values()) {
      if (workType.getType().equalsIgnoreCase(type)) {
        return workType;
      }
    }
    return null;
  }

}
