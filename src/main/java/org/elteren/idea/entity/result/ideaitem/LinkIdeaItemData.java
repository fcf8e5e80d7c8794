/*
 * Idea-item payload describing a linked data work, with its identity, description, licence, usage
 * and rating counters, and the work's own creator, updater and dates. Image URLs come from
 * system-wide properties rather than from stored fields, and the date strings come from the
 * inherited getDateAsString.
 */
package org.elteren.idea.entity.result.ideaitem;

import java.util.Date;

import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.util.SystemProperties;

public class LinkIdeaItemData
	extends AbstractLinkIdeaItem {

	private String url;
	private String workId;
	private String name;
	private String dataDescription;
	
	/**
	 * The licence id and the counters are plain ints that read 0 when never set. Nothing here
	 * keeps them consistent or non-negative.
	 */
	private int licenseId;
	private int downloadCount;
	private int instanceCount;
	private int linkCount;
	private int appCount;
	private int likeCount;
	private int unlikeCount;
	private int popularity;
	
	/**
	 * Creator and updater of the work itself, separate from the item-level getCreator inherited
	 * from the base.
	 */
	private LinkUser workCreator;
	private Date workCreateDate;
	private LinkUser workUpdator;
	private Date workUpdateDate;
	
	/**
	 * Appends workId to the configured work image URL suffix property. Java string concatenation
	 * turns a null workId into the text null, so workId must be set first.
	 */
	public String getImageUrl() {
		
		return SystemProperties.getInstance().getLinkdataWorkImageUrlSuffix()
				+ getWorkId();
	}
	
	/**
	 * Returns one configured fallback image URL, the same for every item because it reads no
	 * field.
	 */
	public String getNoImageUrl() {
		
		return SystemProperties.getInstance().getLinkdataWorkErrorImageUrl();
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWorkId() {
		return workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDataDescription() {
		return dataDescription;
	}
	public void setDataDescription(String dataDescription) {
		this.dataDescription = dataDescription;
	}
	public int getLicenseId() {
		return licenseId;
	}
	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public int getInstanceCount() {
		return instanceCount;
	}
	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}
	public int getLinkCount() {
		return linkCount;
	}
	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}
	public int getAppCount() {
		return appCount;
	}
	public void setAppCount(int appCount) {
		this.appCount = appCount;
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
	public LinkUser getWorkCreator() {
		return workCreator;
	}
	public void setWorkCreator(LinkUser workCreator) {
		this.workCreator = workCreator;
	}
	/**
	 * Formatting of both work dates, including a null date, is left to the inherited
	 * getDateAsString.
	 */
	public String getWorkCreateDateAsString() {
		return getDateAsString(workCreateDate);
	}
	public Date getWorkCreateDate() {
		return workCreateDate;
	}
	public void setWorkCreateDate(Date workCreateDate) {
		this.workCreateDate = workCreateDate;
	}
	public LinkUser getWorkUpdator() {
		return workUpdator;
	}
	public void setWorkUpdator(LinkUser workUpdator) {
		this.workUpdator = workUpdator;
	}
	public String getWorkUpdateDateAsString() {
		return getDateAsString(workUpdateDate);
	}
	public Date getWorkUpdateDate() {
		return workUpdateDate;
	}
	public void setWorkUpdateDate(Date workUpdateDate) {
		this.workUpdateDate = workUpdateDate;
	}
}
