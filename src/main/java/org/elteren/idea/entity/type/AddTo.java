/*
 * Top or bottom placement, parsed from its lower-case string.
 */
package org.elteren.idea.entity.type;

public enum AddTo {
  TOP("top"), BOTTOM("bottom");
  private String type;

  private AddTo(String type) {
    this.type = type;
  }

  private String getValue() {
    return this.type;
  }

  /**
   * Case-sensitive match; null or unknown input such as "Bottom" gives TOP.
   */
  public static AddTo getValue(String type) {
    for (AddTo a : AddTo.values()) {
      if (a.getValue().equals(type)) {
        return a;
      }
    }
    return TOP;
  }

}
