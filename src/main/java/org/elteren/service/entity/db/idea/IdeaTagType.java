package org.elteren.service.entity.db.idea;

/**
 * The kind of an idea's tag: a city tag or any other tag.
 */
public enum IdeaTagType {
    NORMAL,
    CITY
}
