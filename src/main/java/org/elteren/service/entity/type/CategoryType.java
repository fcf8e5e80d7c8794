package org.elteren.service.entity.type;

import com.google.gson.JsonObject;

/**
 * The category of an idea. A category is stored as a Tag of TagCategory CATEGORY whose name is
 * {@link #getId()}.
 * <p>
 * The priority is used in two ways: the category tag with the smallest priority is an idea's main
 * category, and lists of categories are shown with the largest priority first. The more specific
 * categories therefore have the smaller values, and IDEA the largest.
 */
public enum CategoryType {
    IDEA("Idea", "アイデア", 7),
    DATA("Data", "データ", 6),
    ISSUE("Issue", "課題", 5),
    APP("App", "アプリ", 4),
    ORGANIZATION("Organization", "組織", 3),
    EVENT("Event", "イベント", 2),
    GRANT("Grant", "助成金", 1);

    private final String displayNameEn;
    private final String displayNameJa;
    private final int priority;

    private CategoryType(String displayNameEn, String displayNameJa, int priority) {
        this.displayNameEn = displayNameEn;
        this.displayNameJa = displayNameJa;
        this.priority = priority;
    }

    /**
     * The name of the category Tag: the constant's name.
     */
    public String getId() {
        return name();
    }

    /**
     * The display names as a JSON object keyed by language code, e.g. {"en":"Idea","ja":"..."}.
     */
    public String getJson() {
        JsonObject json = new JsonObject();
        json.addProperty(Language.EN.getCode(), this.displayNameEn);
        json.addProperty(Language.JA.getCode(), this.displayNameJa);
        return json.toString();
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * The display name in the given language; English for any language other than Japanese.
     */
    public String getDisplayNameInLang(Language language) {
        if (language == Language.JA) {
            return this.displayNameJa;
        }
        return this.displayNameEn;
    }

    /**
     * Finds the category by its id (the category Tag name), or null.
     */
    public static CategoryType getCategory(String id) {
        for (CategoryType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Finds the category by its name in any case, e.g. "event" as used in request paths, or null.
     */
    public static CategoryType getCategoryByName(String name) {
        for (CategoryType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public static CategoryType getDefaultCategory() {
        return IDEA;
    }

    /**
     * Finds the category by a display name in any language or by its name, ignoring case. Returns
     * the default category when nothing matches, so the result is never null.
     */
    public static CategoryType getValue(String displayName) {
        for (CategoryType type : values()) {
            if (type.name().equalsIgnoreCase(displayName)
                    || type.displayNameEn.equalsIgnoreCase(displayName)
                    || type.displayNameJa.equals(displayName)) {
                return type;
            }
        }
        return getDefaultCategory();
    }
}
