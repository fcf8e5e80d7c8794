/*
 * Base tag with an id, name, type string, display name and source; its helpers classify the tag by
 * matching the type string against TagCategory names ignoring case. That classification drives
 * getIdeaTagType and getUrl, which builds links from the configured system URL, and subclasses add
 * fields or, as LinkCityTag does, replace getUrl.
 */
package org.elteren.idea.entity.result.tag;

import org.apache.commons.lang.StringUtils;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.idea.IdeaTagSource;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.type.TagCategory;

public class LinkTag {
  private long tagId;
  private String tagName;
  private String tagType;
  private String displayName;
  private IdeaTagSource tagSource;

  /**
   * Null or blank names read as an empty string, so getLowerCaseTagName never receives null.
   */
  public String getTagName() {
    if (StringUtils.isNotBlank(tagName)) {
      return tagName;
    }
    return "";
  }
  
  /**
   * 小文字タグ名称
   */
  public String getLowerCaseTagName() {
    return this.getTagName().toLowerCase();
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public long getTagId() {
      return tagId;
  }

  public void setTagId(long tagId) {
      this.tagId = tagId;
  }

  /**
   * Returns the first TagCategory whose name equals tagType ignoring case, e.g. "city" gives CITY;
   * blank or unmatched types give null.
   */
  public TagCategory getTagCategory() {
    if (StringUtils.isNotBlank(this.getTagType())) {
      for (TagCategory tagCategory : TagCategory.values()) {
        if (tagCategory.name().equalsIgnoreCase(this.getTagType())) {
          return tagCategory;
        }
      }
    }
    return null;
  }

  public String getTagType() {
    return tagType;
  }

  public void setTagType(String tagType) {
    this.tagType = tagType;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public IdeaTagSource getTagSource() {
    return tagSource;
  }

  /**
   * Falls back to OWN's value when no source was set.
   */
  public String getTagSourceString() {
    if (tagSource != null) {
      return tagSource.getValue();
    }
    return IdeaTagSource.OWN.getValue();
  }

  public void setTagSource(IdeaTagSource tagSource) {
    this.tagSource = tagSource;
  }

  /**
   * カテゴリータグチェック
   */
  public boolean isCategoryTagType() {
    // The type checks are null-guarded, so a null tagType makes each of them false.
    return tagType != null && tagType.equalsIgnoreCase(TagCategory.CATEGORY.name());
  }

  /**
   * 状態タグチェック
   */
  public boolean isStatusTagType() {
    return tagType != null && tagType.equalsIgnoreCase(TagCategory.STATUS.name());
  }

  /**
   * 市町タグチェック
   */
  public boolean isCityTagType() {
    return tagType != null && tagType.equalsIgnoreCase(TagCategory.CITY.name());
  }

  /**
   * 普通タグチェック
   */
  public boolean isNormalTagType() {
    return tagType != null && tagType.equalsIgnoreCase(TagCategory.NORMAL.name());
  }

  /**
   * Only the city type gives CITY; every other type, including null, gives NORMAL.
   */
  public IdeaTagType getIdeaTagType() {
    if (isCityTagType()) {
      return IdeaTagType.CITY;
    } else if (isNormalTagType()) {
      return IdeaTagType.NORMAL;
    } else if (isCategoryTagType()) {
      return IdeaTagType.NORMAL;
    }
    return IdeaTagType.NORMAL;
  }

  /**
   * Category tags get the system URL plus the given path; normal and status tags get the idea list
   * filtered by the raw tagName field, e.g. "park" gives system URL + "ideas?tag=park"; any other
   * type gives an empty string.
   */
  public String getUrl(String categoryRelativePath){
    String url = "";
    if(this.isCategoryTagType()){
      url = SystemProperties.getInstance().getSystemUrl() + categoryRelativePath;
    } else if(this.isNormalTagType()){
      url = SystemProperties.getInstance().getSystemUrl() + "ideas?tag=" + tagName;
    } else if(this.isStatusTagType()){
      url = SystemProperties.getInstance().getSystemUrl() + "ideas?tag=" + tagName;
    }
    return url;
  }
}
