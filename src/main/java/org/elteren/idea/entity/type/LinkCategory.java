/*
 * Create, favorite and collaborate categories with their string values.
 */
package org.elteren.idea.entity.type;

public enum LinkCategory{
  CREATE("create"), FAVORITE("favorite"), COLLABORATE("collaborate");
  
  private String category;

  private LinkCategory(String category) {
    this.category = category;
  }

  public String getValue() {
    return this.category;
  }

  /**
   * Case-sensitive match; null or unknown input gives null, e.g. "Favorite" gives null.
   */
  public static LinkCategory getValue(String category) {
    for (LinkCategory c : LinkCategory.values()) {
      if (c.getValue().equals(category)) {
        return c;
      }
    }
    return null;
  }
}
