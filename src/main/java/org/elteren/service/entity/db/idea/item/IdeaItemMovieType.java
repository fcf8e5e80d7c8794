package org.elteren.service.entity.db.idea.item;

/**
 * The host of a movie item.
 */
public enum IdeaItemMovieType {
    YOUTUBE,
    OTHER
}
