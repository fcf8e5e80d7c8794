/*
 * Mutable holder pairing a numeric id with a LangValuePair for an idea's title, exposed through
 * plain getters and setters without validation.
 */
package org.elteren.idea.entity.result.idea;

import org.elteren.idea.entity.result.common.LangValuePair;

/**
 * アイデアタイトルエンティティ
 */
public class LinkIdeaTitle {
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
