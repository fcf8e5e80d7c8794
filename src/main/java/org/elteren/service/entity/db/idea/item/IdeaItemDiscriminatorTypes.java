package org.elteren.service.entity.db.idea.item;

/**
 * The kinds of idea item; the discriminator of the IdeaItem hierarchy.
 */
public enum IdeaItemDiscriminatorTypes {
    APP,
    CODE,
    DATA,
    IDEA,
    IMAGE,
    MOVIE,
    PAPER,
    SLIDE,
    TEXT,
    URL
}
