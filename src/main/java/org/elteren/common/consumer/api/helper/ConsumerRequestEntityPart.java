package org.elteren.common.consumer.api.helper;

/**
 * A part of an idea that a consumer API request asks to be filled in the answer.
 */
public enum ConsumerRequestEntityPart {
    IDEA_NAME,
    IDEA_DESCRIPTION,
    IDEA_TAGS,
    IDEA_CATEGORY_TAGS,
    IDEA_STATUS_TAGS,
    IDEA_CITY_TAGS,
    IDEA_COLLABORATORS
}
