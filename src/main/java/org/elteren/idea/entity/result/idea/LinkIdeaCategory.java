package org.elteren.idea.entity.result.idea;

import org.elteren.service.entity.type.CategoryType;

/**
 * The main category of an idea: the category tag's id, its display name in one language, and the
 * category's priority and type.
 */
public class LinkIdeaCategory {
  private long id;
  /**
   * The localized display name, not the tag name.
   */
  private String name;
  private int priority;
  private CategoryType type;

  /**
   * True while no category tag has been matched: no positive id or no type.
   */
  public boolean isNotValid() {
    return id <= 0 || type == null;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public CategoryType getType() {
    return type;
  }

  public void setType(CategoryType type) {
    this.type = type;
  }

}
