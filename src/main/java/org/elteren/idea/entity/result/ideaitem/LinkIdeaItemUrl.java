/*
 * Idea-item payload for a web link: URL, title, extracted description, candidate image URLs, the
 * selected image and a category. The category is set from a string and read back as an enum, with
 * URL as the default.
 */
package org.elteren.idea.entity.result.ideaitem;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonUrlUtils;
import org.elteren.service.entity.db.idea.item.UrlCategory;

public class LinkIdeaItemUrl extends AbstractLinkIdeaItem {

	private String url;
	private String title;
	private String selectedImageUrl;
	private List<String> availableImageUrls;
	private String extractedDescription;
	
	private UrlCategory urlCategory;
	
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
	
	/**
	 * A null, empty or whitespace-only selection counts as no image selected.
	 */
	public boolean isImageSelected() {
		
		return StringUtils.isNotBlank(getSelectedImageUrl());
	}
	
	public String getSelectedImageUrl() {
		return selectedImageUrl;
	}
	public void setSelectedImageUrl(String selectedImageUrl) {
		this.selectedImageUrl = selectedImageUrl;
	}
	public List<String> getAvailableImageUrls() {
		
		return availableImageUrls;
	}
	public void setAvailableImageUrls(List<String> availableImageUrls) {
		this.availableImageUrls = availableImageUrls;
	}
	public String getExtractedDescription() {
		return extractedDescription;
	}
	public void setExtractedDescription(String extractedDescription) {
		this.extractedDescription = extractedDescription;
	}
	public UrlCategory getUrlCategory() {
		
		if (urlCategory == null) {
			urlCategory = UrlCategory.URL;
		}
		return urlCategory;
	}
	/**
	 * Converts the string through UrlCategory.getValue. If that gives null, getUrlCategory later
	 * stores and returns URL.
	 */
	public void setUrlCategory(String urlCategory) {
		this.urlCategory = UrlCategory.getValue(urlCategory);
	}
	
	/**
	 * LinkCommonUrlUtils shortens the raw url field here, and callers must handle the checked
	 * UnsupportedEncodingException.
	 */
	public String getUrlCaption()
			throws UnsupportedEncodingException {
		
		return LinkCommonUrlUtils.getShortenedUrl(url);
	}
}
