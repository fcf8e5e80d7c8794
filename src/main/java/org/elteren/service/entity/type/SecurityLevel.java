package org.elteren.service.entity.type;

/**
 * Who may see an idea, an application or a work.
 */
public enum SecurityLevel {
    PUBLIC,
    LIMITED,
    PRIVATE;

    /**
     * The stored string: the constant's name.
     */
    public String getValue() {
        return name();
    }

    /**
     * Finds the level by its value, ignoring case, or null.
     */
    public static SecurityLevel getLevel(String value) {
        for (SecurityLevel level : values()) {
            if (level.getValue().equalsIgnoreCase(value)) {
                return level;
            }
        }
        return null;
    }
}
