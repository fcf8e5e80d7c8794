package org.elteren.service.entity.type;

/**
 * The kind of stored idea file: the full image or its thumbnail.
 */
public enum IdeaFileType {
    IMAGE, THUMBNAIL
}
