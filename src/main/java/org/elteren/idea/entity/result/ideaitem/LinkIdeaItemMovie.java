/*
 * Plain get/set holder for a movie item's display values, with no validation and no derived
 * fields.
 */
package org.elteren.idea.entity.result.ideaitem;

import org.elteren.service.entity.db.idea.item.IdeaItemMovieType;

/**
 * Item variant holding a movie: its URL, title, thumbnail and host type.
 */
public class LinkIdeaItemMovie extends AbstractLinkIdeaItem {

	private String url;
	private String title;
	/**
	 * Stored as given, unlike the app item, which builds its image URL from configuration on each
	 * read.
	 */
	private String thumbnailUrl;
	
	/**
	 * Names the host the url belongs to; nothing here checks the url against this type.
	 */
	private IdeaItemMovieType movieType;
	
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
	public IdeaItemMovieType getMovieType() {
		return movieType;
	}
	public void setMovieType(IdeaItemMovieType movieType) {
		this.movieType = movieType;
	}
}
