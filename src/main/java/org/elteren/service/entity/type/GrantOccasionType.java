package org.elteren.service.entity.type;

/**
 * When a grant takes applications, for grants without a fixed period. A grant with a period has
 * no occasion type.
 */
public enum GrantOccasionType {
    ANYTIME,
    UNDECIDED;

    /**
     * The stored string: the constant's name.
     */
    public String getValue() {
        return name();
    }

    /**
     * Finds the type by its value, ignoring case. Returns null for any other value, which means a
     * grant with a period.
     */
    public static GrantOccasionType getValue(String value) {
        for (GrantOccasionType type : values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
