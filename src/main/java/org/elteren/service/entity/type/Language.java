package org.elteren.service.entity.type;

import java.util.Arrays;
import java.util.List;

/**
 * A language the application offers, identified by its two-letter code.
 */
public enum Language {
    EN("en"),
    JA("ja");

    private final String code;

    private Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The language used when no other is chosen: English.
     */
    public static Language getDefault() {
        return EN;
    }

    /**
     * Returns the language with the given code, or the default language when none has it.
     */
    public static Language getLanguage(String code) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return getDefault();
    }

    /**
     * All languages, in declaration order.
     */
    public static List<Language> getLanguageList() {
        return Arrays.asList(values());
    }

    /**
     * Whether some language has the given code.
     */
    public static boolean hasLanguage(String code) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
