package org.elteren.idea.entity.result.ideaitem;

/**
 * Item variant holding a slide deck: its URL, title, thumbnail and the HTML code that embeds it.
 */
public class LinkIdeaItemSlide extends AbstractLinkIdeaItem {

	private String url;
	private String title;
	private String thumbnailUrl;
	private String embedingCode;
	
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
	public String getEmbedingCode() {
		return embedingCode;
	}
	public void setEmbedingCode(String embedingCode) {
		this.embedingCode = embedingCode;
	}
}
