package org.elteren.service.entity.db.idea.item;

/**
 * The review state of an idea item.
 */
public enum IdeaItemStatus {
    PENDING,
    APPROVE,
    REJECTED;

    /**
     * The string form: the constant's name.
     */
    public String getValue() {
        return name();
    }
}
