/*
 * Mutable holder pairing a numeric id with a LangValuePair for an idea's description, exposed
 * through plain getters and setters with no checks on either value.
 */
package org.elteren.idea.entity.result.idea;

import org.elteren.idea.entity.result.common.LangValuePair;

/**
 * アイデア説明エンティティ
 */
public class LinkIdeaDescription {
  private long id;
  private LangValuePair langInfo;

  public long getId() {
    return id;
  }
  
  public void setId(long id) {
    this.id = id;
  }
  
  public LangValuePair getLangInfo() {
    return langInfo;
  }
  
  public void setLangInfo(LangValuePair langInfo) {
    this.langInfo = langInfo;
  }
  
}
