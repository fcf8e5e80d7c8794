/*
 * A category tag: a LinkTag plus an English tag name and an integer priority, with a lower-cased
 * form of that English name.
 */
package org.elteren.idea.entity.result.tag;

public class LinkCategoryTag extends LinkTag {
  private String tagNameEn;
  private int priority;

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

}
