/*
 * Kinds of idea items, each with a lower-case string value.
 */
package org.elteren.idea.entity.type;

public enum LinkIdeaItemType {
  DATA("data"), APP("app"), URL("url"), PAPER("paper"), IMAGE("image"), MOVIE("movie"), SLIDE("slide"),TEXT("text");

  private String type;

  private LinkIdeaItemType(String type) {
    this.type = type;
  }

  public String getValue() {
    return this.type;
  }

  /**
   * Called on a constant, not on the type; matches ignoring case, e.g. "Image" gives IMAGE, and
   * otherwise returns null.
   */
  public LinkIdeaItemType getValue(String type) {
    for (LinkIdeaItemType t : LinkIdeaItemType.values()) {
      if (t.getValue().equalsIgnoreCase(type)) {
        return t;
      }
    }
    return null;
  }
}
