/*
 * Persists a link to a slide show as a row of the shared IdeaItem table, marked with the
 * discriminator SLIDE. Its url, title and thumbnailUrl fields map to slide_-prefixed columns,
 * which keeps them apart from the link_ columns that IdeaItemUrl stores in the same table.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item linking a slide show. Stored in idea_item with item_class SLIDE.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "SLIDE")
public class IdeaItemSlide extends IdeaItem {

    @Column(name = "slide_url")
    private String url;

    @Column(name = "slide_title")
    private String title;

    /**
     * Only the address of the thumbnail is kept, not the image itself.
     */
    @Column(name = "slide_thumbnail_url")
    private String thumbnailUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
