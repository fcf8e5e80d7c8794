package org.elteren.service.entity.db.idea;

/**
 * Where an idea's tag comes from: added to the idea itself, or taken over from a work.
 */
public enum IdeaTagSource {
    OWN,
    WORK;

    /**
     * The string form: the constant's name.
     */
    public String getValue() {
        return name();
    }
}
