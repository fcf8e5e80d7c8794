/*
 * A status tag: a LinkTag with an English tag name, an integer priority and a CSS class string,
 * alongside the same name and priority fields that the category tag has.
 */
package org.elteren.idea.entity.result.tag;

public class LinkStatusTag extends LinkTag {
  private String tagNameEn;
  private int priority;
  private String cssClass;

  /**
   * 小文字タグ名称
   */
  public String getLowerCaseTagNameEn() {
    // Lower-cases the raw field, so tagNameEn must be set before this is called.
    return this.getTagNameEn().toLowerCase();
  }

  /**
   * 英語タグ名称
   */
  public String getTagNameEn() {
    return tagNameEn;
  }

  public void setTagNameEn(String tagNameEn) {
    this.tagNameEn = tagNameEn;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getCssClass() {
    return cssClass;
  }

  public void setCssClass(String cssClass) {
    this.cssClass = cssClass;
  }
}
