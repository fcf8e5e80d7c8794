/*
 * Adds an image source string and its kind to the shared idea_item table for items of class IMAGE.
 * One column, file_source, holds either an uploaded file's reference or a URL, and imageType tells
 * which.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item holding an image, uploaded or taken from a URL. Stored in idea_item with item_class IMAGE.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "IMAGE")
public class IdeaItemImage extends IdeaItem {

    /**
     * Its meaning depends on imageType, so both must be changed together.
     */
    @Column(name = "file_source")
    private String fileSource;

    /**
     * Stored as the IdeaItemImageType constant name.
     */
    @Column(name = "image_type", jdbcType = "VARCHAR")
    private IdeaItemImageType imageType;

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public IdeaItemImageType getImageType() {
        return imageType;
    }

    public void setImageType(IdeaItemImageType imageType) {
        this.imageType = imageType;
    }
}
