/*
 * Wraps one idea item whose payload sits in one of ten typed fields, with itemType naming the
 * intended kind. isAvailable checks the payload that matches itemType. The isXType checks and the
 * shared getters instead go through getAbstractIdeaItem, which picks a payload by a fixed type
 * order. getItemId, getIdeaId, getAuth, getCreator and getShowOrder all forward to that chosen
 * payload, so a payload field or a matching itemType must be set before they are used.
 */
package org.elteren.idea.entity.result.ideaitem;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;

public class LinkIdeaItem {

	private IdeaItemDiscriminatorTypes itemType;
	
	private LinkIdeaItemData ideaItemData;
	private LinkIdeaItemApp ideaItemApp;
	private LinkIdeaItemUrl ideaItemUrl;
	private LinkIdeaItemPaper ideaItemPaper;
	private LinkIdeaItemImage ideaItemImage;
	private LinkIdeaItemMovie ideaItemMovie;
	private LinkIdeaItemSlide ideaItemSlide;
	private LinkIdeaItemText ideaItemText;
	private LinkIdeaItemIdea ideaItemIdea;
	private LinkIdeaItemCode ideaItemCode;

	/**
	 * Requires itemType to be set, because switching on a null enum throws NullPointerException.
	 * For IDEA the payload also needs a non-null itemIdeaId, and an enum constant with no case
	 * gives false.
	 */
	public boolean isAvailable() {

		boolean isAvailable = false;
		switch (itemType) {
		case DATA:
			isAvailable = (ideaItemData != null);
			break;
		case APP:
			isAvailable = (ideaItemApp != null);
			break;
		case URL:
			isAvailable = (ideaItemUrl != null);
			break;
		case PAPER:
			isAvailable = (ideaItemPaper != null);
			break;
		case IMAGE:
			isAvailable = (ideaItemImage != null);
			break;
		case MOVIE:
			isAvailable = (ideaItemMovie != null);
			break;
		case SLIDE:
			isAvailable = (ideaItemSlide != null);
			break;
		case TEXT:
			isAvailable = (ideaItemText != null);
			break;
		case IDEA:
			isAvailable = (ideaItemIdea != null) && (ideaItemIdea.getItemIdeaId() != null);
			break;
		case CODE:
			isAvailable = (ideaItemCode != null);
			break;
		default:
			break;
		}
		return isAvailable;
	}

	/**
	 * Each isXType check is true when its payload field is set or when itemType names that kind,
	 * so several can be true at once. For example, itemType TEXT with ideaItemData also set makes
	 * both isDataType and isTextType true.
	 */
	public boolean isDataType() {
		
		return (ideaItemData != null) || (itemType == IdeaItemDiscriminatorTypes.DATA);
	}

	public boolean isAppType() {
		
		return (ideaItemApp != null) || (itemType == IdeaItemDiscriminatorTypes.APP);
	}
	
	public boolean isUrlType() {
		
		return (ideaItemUrl != null) || (itemType == IdeaItemDiscriminatorTypes.URL);
	}
	
	public boolean isPaperType() {
		
		return (ideaItemPaper != null) || (itemType == IdeaItemDiscriminatorTypes.PAPER);
	}
	
	public boolean isImageType() {
		
		return (ideaItemImage != null) || (itemType == IdeaItemDiscriminatorTypes.IMAGE);
	}
	
	public boolean isMovieType() {
		
		return (ideaItemMovie != null) || (itemType == IdeaItemDiscriminatorTypes.MOVIE);
	}
	
	public boolean isSlideType() {
		
		return (ideaItemSlide != null) || (itemType == IdeaItemDiscriminatorTypes.SLIDE);
	}
	
	public boolean isTextType() {
		
		return (ideaItemText != null) || (itemType == IdeaItemDiscriminatorTypes.TEXT);
	}
	
	public boolean isIdeaType() {
		
		return (ideaItemIdea != null) || (itemType == IdeaItemDiscriminatorTypes.IDEA);
	}
	
	public boolean isCodeType() {
		
		return (ideaItemCode != null) || (itemType == IdeaItemDiscriminatorTypes.CODE);
	}
	
	/**
	 * Unboxes the payload's Long itemId, so the chosen payload and its itemId must both be
	 * non-null, or a NullPointerException is thrown.
	 */
	public long getItemId() {
		
		return getAbstractIdeaItem().getItemId();
	}

	public IdeaId getIdeaId() {
		
		return getAbstractIdeaItem().getIdeaId();
	}
	
	/**
	 * Returns the payload's own lazily created auth object, so flags set on the result stay with
	 * that payload.
	 */
	public LinkIdeaItemAuth getAuth() {
		
		return getAbstractIdeaItem().getAuth();
	}
	
	public LinkUser getCreator() {
		
		return getAbstractIdeaItem().getCreator();
	}
	
	public long getShowOrder() {
		
		return getAbstractIdeaItem().getShowOrder();
	}
	
	public IdeaItemDiscriminatorTypes getItemType() {
		return itemType;
	}
	public void setItemType(IdeaItemDiscriminatorTypes itemType) {
		this.itemType = itemType;
	}
	public LinkIdeaItemData getIdeaItemData() {
		return ideaItemData;
	}
	public void setIdeaItemData(LinkIdeaItemData ideaItemData) {
		this.ideaItemData = ideaItemData;
	}
	public LinkIdeaItemApp getIdeaItemApp() {
		return ideaItemApp;
	}
	public void setIdeaItemApp(LinkIdeaItemApp ideaItemApp) {
		this.ideaItemApp = ideaItemApp;
	}
	public LinkIdeaItemUrl getIdeaItemUrl() {
		return ideaItemUrl;
	}
	public void setIdeaItemUrl(LinkIdeaItemUrl ideaItemUrl) {
		this.ideaItemUrl = ideaItemUrl;
	}
	public LinkIdeaItemPaper getIdeaItemPaper() {
		return ideaItemPaper;
	}
	public void setIdeaItemPaper(LinkIdeaItemPaper ideaItemPaper) {
		this.ideaItemPaper = ideaItemPaper;
	}
	public LinkIdeaItemImage getIdeaItemImage() {
		return ideaItemImage;
	}
	public void setIdeaItemImage(LinkIdeaItemImage ideaItemImage) {
		this.ideaItemImage = ideaItemImage;
	}
	public LinkIdeaItemMovie getIdeaItemMovie() {
		return ideaItemMovie;
	}
	public void setIdeaItemMovie(LinkIdeaItemMovie ideaItemMovie) {
		this.ideaItemMovie = ideaItemMovie;
	}
	public LinkIdeaItemSlide getIdeaItemSlide() {
		return ideaItemSlide;
	}
	public void setIdeaItemSlide(LinkIdeaItemSlide ideaItemSlide) {
		this.ideaItemSlide = ideaItemSlide;
	}
	public LinkIdeaItemText getIdeaItemText() {
		return ideaItemText;
	}
	public void setIdeaItemText(LinkIdeaItemText ideaItemText) {
		this.ideaItemText = ideaItemText;
	}
	public LinkIdeaItemIdea getIdeaItemIdea() {
		return ideaItemIdea;
	}
	public void setIdeaItemIdea(LinkIdeaItemIdea ideaItemIdea) {
		this.ideaItemIdea = ideaItemIdea;
	}
	public LinkIdeaItemCode getIdeaItemCode() {
		return ideaItemCode;
	}
	public void setIdeaItemCode(LinkIdeaItemCode ideaItemCode) {
		this.ideaItemCode = ideaItemCode;
	}

	/**
	 * Tries the kinds in a fixed order (DATA, APP, URL, PAPER, IMAGE, MOVIE, SLIDE, TEXT, IDEA,
	 * CODE) and takes the first whose check passes. A payload field set earlier in that order wins
	 * over itemType: with itemType TEXT and ideaItemData set, the data payload is returned. If
	 * itemType matches a kind whose field is null, that null is returned, and with nothing set and
	 * no itemType the result is also null.
	 */
	private AbstractLinkIdeaItem getAbstractIdeaItem() {
		
		AbstractLinkIdeaItem ideaItem = null;
		if (isDataType()) {
			ideaItem = getIdeaItemData();
		} else if (isAppType()) {
			ideaItem = getIdeaItemApp();
		} else if (isUrlType()) {
			ideaItem = getIdeaItemUrl();
		} else if (isPaperType()) {
			ideaItem = getIdeaItemPaper();
		} else if (isImageType()) {
			ideaItem = getIdeaItemImage();
		} else if (isMovieType()) {
			ideaItem = getIdeaItemMovie();
		} else if (isSlideType()) {
			ideaItem = getIdeaItemSlide();
		} else if (isTextType()) {
			ideaItem = getIdeaItemText();
		} else if (isIdeaType()) {
			ideaItem = getIdeaItemIdea();
		} else if (isCodeType()) {
			ideaItem = getIdeaItemCode();
		}
		return ideaItem;
	}
}
