/*
 * Idea-item payload for an image: a file source string plus an image type, with checks for the
 * USER_URL and USER_UPLOAD kinds.
 */
package org.elteren.idea.entity.result.ideaitem;

import org.elteren.service.entity.db.idea.item.IdeaItemImageType;

public class LinkIdeaItemImage
	extends AbstractLinkIdeaItem {

	private String fileSource;
	private IdeaItemImageType imageType;

	/**
	 * With a null imageType, both checks return false.
	 */
	public boolean isUserUrl() {
		
		return (IdeaItemImageType.USER_URL == imageType);
	}
	
	public boolean isUserUpload() {
		
		return (IdeaItemImageType.USER_UPLOAD == imageType);
	}
	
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
