/*
 * Adds a movie's type, URL, title and thumbnail URL to the shared idea_item table for items of
 * class MOVIE. Field names differ from columns: url is movie_url, title is movie_title, and
 * thumbnailUrl is movie_thumbnail_url. So JDOQL queries use the field names while SQL uses the
 * column names.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item linking a movie. Stored in idea_item with item_class MOVIE.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "MOVIE")
public class IdeaItemMovie extends IdeaItem {

    /**
     * Stored as the IdeaItemMovieType constant name.
     */
    @Column(name = "movie_type", jdbcType = "VARCHAR")
    private IdeaItemMovieType movieType;

    @Column(name = "movie_url")
    private String url;

    @Column(name = "movie_title")
    private String title;

    @Column(name = "movie_thumbnail_url")
    private String thumbnailUrl;

    public IdeaItemMovieType getMovieType() {
        return movieType;
    }

    public void setMovieType(IdeaItemMovieType movieType) {
        this.movieType = movieType;
    }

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
