package org.elteren.service.entity.db.idea.item;

/**
 * Where an image item's image comes from: an uploaded file or a URL.
 */
public enum IdeaItemImageType {
    USER_UPLOAD,
    USER_URL
}
