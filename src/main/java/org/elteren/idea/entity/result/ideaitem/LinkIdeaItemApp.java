/*
 * Holds an application item's display values: link, identity, text, five counters, and who created
 * and last updated the app and when. Image URLs come from configuration through the
 * SystemProperties singleton on each call, and the date strings are formatted by the inherited
 * getDateAsString. All other members are plain get/set state with no checks.
 */
package org.elteren.idea.entity.result.ideaitem;

import java.util.Date;

import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.util.SystemProperties;

/**
 * Item variant pointing at an application. Counters are plain ints and read 0 when never set.
 */
public class LinkIdeaItemApp
	extends AbstractLinkIdeaItem {

	private String url;
	private String appId;
	private String name;
	/**
	 * Kept in its own field next to name, so the app's text can be read without touching the
	 * item's inherited fields.
	 */
	private String appDescription;
	
	/**
	 * Each counter is set on its own: popularity is not computed here from likeCount, unlikeCount
	 * or appRunCount, so the caller must fill it.
	 */
	private int appRunCount;
	private int likeCount;
	private int unlikeCount;
	private int popularity;
	private int forkedCount;
	
	/**
	 * The app's creator and updater, with their dates, are separate fields; nothing here copies
	 * them from or into the inherited item.
	 */
	private LinkUser appCreator;
	private Date appCreateDate;
	private LinkUser appUpdator;
	private Date appUpdateDate;
	
	/**
	 * The configured prefix is joined directly to appId, like LinkIdeaItemData.getImageUrl.
	 */
	public String getImageUrl() {
		
		// Looked up on each call, not stored in the item. A null appId is appended as the text
		// "null", e.g. prefix + "null".
		return SystemProperties.getInstance().getLinkdataAppImageUrlSuffix()
				+ getAppId();
	}
	
	/**
	 * Fallback image URL from configuration. It is the same for every item.
	 */
	public String getNoImageUrl() {
		
		return SystemProperties.getInstance().getLinkdataAppErrorImageUrl();
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAppDescription() {
		return appDescription;
	}
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}
	public int getAppRunCount() {
		return appRunCount;
	}
	public void setAppRunCount(int appRunCount) {
		this.appRunCount = appRunCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getUnlikeCount() {
		return unlikeCount;
	}
	public void setUnlikeCount(int unlikeCount) {
		this.unlikeCount = unlikeCount;
	}
	public int getPopularity() {
		return popularity;
	}
	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
	public int getForkedCount() {
		return forkedCount;
	}
	public void setForkedCount(int forkedCount) {
		this.forkedCount = forkedCount;
	}
	public LinkUser getAppCreator() {
		return appCreator;
	}
	public void setAppCreator(LinkUser appCreator) {
		this.appCreator = appCreator;
	}
	/**
	 * Formatting is left to the base class getDateAsString.
	 */
	public String getAppCreateDateAsString() {
		// appCreateDate stays a Date for callers that compare or sort, and this method gives the
		// display string.
		return getDateAsString(appCreateDate);
	}
	public Date getAppCreateDate() {
		return appCreateDate;
	}
	public void setAppCreateDate(Date appCreateDate) {
		this.appCreateDate = appCreateDate;
	}
	public LinkUser getAppUpdator() {
		return appUpdator;
	}
	public void setAppUpdator(LinkUser appUpdator) {
		this.appUpdator = appUpdator;
	}
	public String getAppUpdateDateAsString() {
		// Same formatting path as the create date, so both date strings always share one format.
		return getDateAsString(appUpdateDate);
	}
	public Date getAppUpdateDate() {
		return appUpdateDate;
	}
	public void setAppUpdateDate(Date appUpdateDate) {
		this.appUpdateDate = appUpdateDate;
	}
}
