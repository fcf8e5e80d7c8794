/*
 * Idea-item payload that points to another idea, carrying its id, title, URL, popularity,
 * category, tags, security level, the referenced idea and its authorship dates. The thumbnail and
 * detail-page URL getters all delegate to a LinkIdeaImage built once, on first use, from
 * itemIdeaId and category. The security checks read the raw level, while getSecurityLevel fills in
 * PUBLIC when none was set.
 */
package org.elteren.idea.entity.result.ideaitem;

import java.util.Date;
import java.util.List;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaCategory;
import org.elteren.idea.entity.result.idea.LinkIdeaImage;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.service.entity.type.SecurityLevel;

public class LinkIdeaItemIdea
	extends AbstractLinkIdeaItem {

	private String url;
	/**
	 * LinkIdeaItem treats an IDEA item as available only when this id is non-null.
	 */
	private IdeaId itemIdeaId;
	private String title;
	private long popularity;
	
	private LinkIdeaCategory category;
	private List<LinkCategoryTag> categoryTags;
	
	private LinkIdeaImage image;
	
	private SecurityLevel securityLevel;
	
	private LinkIdea refIdea;
	
	private LinkUser ideaCreator;
	private LinkUser ideaUpdator;
	private Date ideaCreateDate;
	private Date ideaUpdateDate;
	
	/**
	 * These three compare the stored field directly, so with no level set all of them return false
	 * until getSecurityLevel has been called and stored PUBLIC.
	 */
	public boolean isPublic() {
		return (SecurityLevel.PUBLIC == securityLevel);
	}
	
	public boolean isLimited() {
		return (SecurityLevel.LIMITED == securityLevel);
	}
	
	public boolean isPrivate() {
		return (SecurityLevel.PRIVATE == securityLevel);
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
	public long getPopularity() {
		return popularity;
	}
	public void setPopularity(long popularity) {
		this.popularity = popularity;
	}
	public LinkIdeaCategory getCategory() {
		return category;
	}
	public void setCategory(LinkIdeaCategory category) {
		this.category = category;
	}
	public List<LinkCategoryTag> getCategoryTags() {
		return categoryTags;
	}
	public void setCategoryTags(List<LinkCategoryTag> categoryTags) {
		this.categoryTags = categoryTags;
	}
	public LinkIdea getRefIdea() {
		return refIdea;
	}
	public void setRefIdea(LinkIdea refIdea) {
		this.refIdea = refIdea;
	}
	public LinkUser getIdeaCreator() {
		return ideaCreator;
	}
	public void setIdeaCreator(LinkUser ideaCreator) {
		this.ideaCreator = ideaCreator;
	}
	public LinkUser getIdeaUpdator() {
		return ideaUpdator;
	}
	public void setIdeaUpdator(LinkUser ideaUpdator) {
		this.ideaUpdator = ideaUpdator;
	}
	public Date getIdeaCreateDate() {
		return ideaCreateDate;
	}
	public void setIdeaCreateDate(Date ideaCreateDate) {
		this.ideaCreateDate = ideaCreateDate;
	}
	public Date getIdeaUpdateDate() {
		return ideaUpdateDate;
	}
	public void setIdeaUpdateDate(Date ideaUpdateDate) {
		this.ideaUpdateDate = ideaUpdateDate;
	}
	public IdeaId getItemIdeaId() {
		return itemIdeaId;
	}
	public void setItemIdeaId(IdeaId itemIdeaId) {
		this.itemIdeaId = itemIdeaId;
	}
	/**
	 * Stores PUBLIC as a side effect when the level is null, which also changes what isPublic
	 * returns afterwards.
	 */
	public SecurityLevel getSecurityLevel() {
		
		if (securityLevel == null) {
			securityLevel = SecurityLevel.PUBLIC;
		}
		return securityLevel;
	}
	public void setSecurityLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}
	/**
	 * Both date strings come from the inherited getDateAsString.
	 */
	public String getIdeaUpdateDateAsString() {
		return getDateAsString(ideaUpdateDate);
	}
	public String getIdeaCreateDateAsString() {
		return getDateAsString(ideaCreateDate);
	}
	
	/**
	 * Each URL getter below goes through getImage, so the first call fixes the id and category
	 * that all of them use.
	 */
	public String getIdeaThumbnailImageUrl() {
		
		return getImage().getIdeaThumbnailImageUrl(); 
	}
	
	public String getIdeaThumbnailNoImageUrl() {
		
		return getImage().getIdeaThumbnailNoImageUrl();
	}
	
	public String getIdeaDetailPageUrl() {
		
		return getImage().getIdeaDetailPageUrl();
	}
	
	public String getIdeaThumbnailImageUrlRelativePath() {
		
		return getImage().getIdeaThumbnailImageUrlRelativePath();
	}
	
	public String getIdeaThumbnailNoImageUrlRelativePath() {
		
		return getImage().getIdeaThumbnailNoImageUrlRelativePath();
	}
	
	public String getIdeaDetailPageUrlRelativePath() {
		
		return getImage().getIdeaDetailPageUrlRelativePath();
	}
	
	/**
	 * Builds the image helper from itemIdeaId and category on the first URL request and caches it.
	 * Later changes to either field are not seen, so set both before asking for any URL.
	 */
	private LinkIdeaImage getImage() {
		
		if (image == null) {
			image = new LinkIdeaImage(itemIdeaId, category);
		}
		return image;
	}
}
