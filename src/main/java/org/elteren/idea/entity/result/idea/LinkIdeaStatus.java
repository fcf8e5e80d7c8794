package org.elteren.idea.entity.result.idea;

import org.elteren.service.entity.type.StatusType;

/**
 * An idea status: the status tag's id, its display name in one language, and the status's
 * priority and type.
 */
public class LinkIdeaStatus {
  private long id;
  /**
   * The localized display name, not the tag name.
   */
  private String name;
  private int priority;
  private StatusType type;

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

  public StatusType getType() {
    return type;
  }

  public void setType(StatusType type) {
    this.type = type;
  }

}
