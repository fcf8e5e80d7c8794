package org.elteren.service.entity.type;

import com.google.gson.JsonObject;

/**
 * The status of an idea. A status is stored as a Tag of TagCategory STATUS whose name is
 * {@link #getId()}. Lists of statuses are shown with the largest priority first, so the
 * priorities follow the declaration order from the top down.
 */
public enum StatusType {
    UNDER_PLANNING("Under planning", "計画中", 4),
    LOOKING_FOR_COLLABORATORS("Looking for collaborators", "仲間募集中", 3),
    UNDER_DEVELOPMENT("Under development", "開発中", 2),
    WANT_TO_START_BUSINESS("Want to start a business", "起業したい", 1);

    private final String displayNameEn;
    private final String displayNameJa;
    private final int priority;

    private StatusType(String displayNameEn, String displayNameJa, int priority) {
        this.displayNameEn = displayNameEn;
        this.displayNameJa = displayNameJa;
        this.priority = priority;
    }

    /**
     * The name of the status Tag: the constant's name.
     */
    public String getId() {
        return name();
    }

    /**
     * The display names as a JSON object keyed by language code.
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
     * Finds the status by its id (the status Tag name), or null.
     */
    public static StatusType getStatus(String id) {
        for (StatusType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
