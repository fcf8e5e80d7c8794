package org.elteren.common.api.entity;

/**
 * A text of the consumer API together with the code of its language.
 */
public class ApiLangValue {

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
