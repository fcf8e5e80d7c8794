/*
 * Persists a web link as a row of the shared IdeaItem table with the discriminator URL. It keeps
 * the page address together with the title, image address and description taken from that page.
 * The accessors only read and assign these fields and extract nothing themselves.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item linking a web page, with what was extracted from it. Stored in idea_item with item_class
 * URL.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "URL")
public class IdeaItemUrl extends IdeaItem {

    @Column(name = "link_url")
    private String url;

    @Column(name = "link_title")
    private String title;

    @Column(name = "link_image_url")
    private String imageUrl;

    @Column(name = "extracted_description", jdbcType = "LONGVARCHAR")
    private String extractedDescription;

    /**
     * With jdbcType VARCHAR the enum is stored as text, its constant name, for example URL.
     * UrlCategory.getValue(String) maps any unmatched string back to URL.
     */
    @Column(name = "url_category", jdbcType = "VARCHAR")
    private UrlCategory category;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtractedDescription() {
        return extractedDescription;
    }

    public void setExtractedDescription(String extractedDescription) {
        this.extractedDescription = extractedDescription;
    }

    public UrlCategory getCategory() {
        return category;
    }

    public void setCategory(UrlCategory category) {
        this.category = category;
    }
}
