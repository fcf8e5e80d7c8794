package org.elteren.idea.entity.result.common;

/**
 * A value together with the code of the language it is written in.
 */
public class LangValuePair {
  private String langCode;

  private String value;

  public String getLangCode() {
    return langCode;
  }

  public void setLangCode(String langCode) {
    this.langCode = langCode;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
