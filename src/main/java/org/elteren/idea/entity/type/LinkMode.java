/*
 * View or edit mode, each with its lower-case string.
 */
package org.elteren.idea.entity.type;

public enum LinkMode {
  VIEW("view"), EDIT("edit");
  private String mode;

  private LinkMode(String mode) {
    this.mode = mode;
  }

  public String getValue() {
    return this.mode;
  }

  /**
   * Case-sensitive match; null or unknown modes give null.
   */
  public static LinkMode getValue(String mode) {
    for (LinkMode m : LinkMode.values()) {
      if (m.getValue().equals(mode)) {
        return m;
      }
    }
    return null;
  }
}
