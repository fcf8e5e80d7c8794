/*
 * Tabs, each with a reference name, a message key for its label, a relative URL path and, for
 * every tab except ALL, a CategoryType. The lookups map a category, given either as a CategoryType
 * or as a name, to its tab and fall back to ALL.
 */
package org.elteren.idea.entity.type;

import org.elteren.service.entity.type.CategoryType;

public enum IdeaTabName {
  ALL("all", "idea.label.home.tab.all", "all"),
  IDEA("idea", "idea.label.home.tab.idea", "idea", CategoryType.IDEA),
  DATA("data", "idea.label.home.tab.data", "data", CategoryType.DATA),
  ISSUE("issue", "idea.label.home.tab.issue", "issue", CategoryType.ISSUE),
  APP("app", "idea.label.home.tab.app", "app", CategoryType.APP),
  ORGANIZATION("organization", "idea.label.home.tab.organization", "organization", CategoryType.ORGANIZATION),
  EVENT("event", "idea.label.home.tab.event", "event", CategoryType.EVENT),
  GRANT("grant", "idea.label.home.tab.grant", "grant", CategoryType.GRANT);

  private String tabRefName;
  private String langKey;
  private String urlRelativePath;
  private CategoryType categoryType;

  /**
   * The three-argument form leaves categoryType null, which only ALL uses.
   */
  IdeaTabName(String name, String langKey, String urlRelativePath) {
    this(name, langKey, urlRelativePath, null);
  }

  IdeaTabName(String name, String langKey, String urlRelativePath, CategoryType categoryType) {
    this.tabRefName = name;
    this.langKey = langKey;
    this.urlRelativePath = urlRelativePath;
    this.categoryType = categoryType;
  }

  /**
   * カテゴリタイプによるIdeaTabNameの取得
   */
  public static IdeaTabName getValueByCategoryType(String categoryType) {
    // Converts the name through CategoryType.getCategoryByName, then uses the switch below; a name
    // that resolves to null gives ALL.
    return IdeaTabName.getValueByCategoryType(CategoryType.getCategoryByName(categoryType));
  }

  /**
   * カテゴリタイプによるIdeaTabNameの取得
   */
  public static IdeaTabName getValueByCategoryType(CategoryType categoryType) {
    // Null or any category not listed in the switch gives ALL.
    if (categoryType != null) {
      switch (categoryType) {
        case IDEA:
          return IDEA;
        case DATA:
          return DATA;
        case APP:
          return APP;
        case ORGANIZATION:
          return ORGANIZATION;
        case EVENT:
          return EVENT;
        case GRANT:
          return GRANT;
        case ISSUE:
          return ISSUE;
        default:
          return ALL;
      }
    }
    return ALL;
  }

  public String getTabRefName() {
    return this.tabRefName;
  }

  public String getLangKey() {
    return this.langKey;
  }

  public String getUrlRelativePath() {
    return urlRelativePath;
  }

  /**
   * Enum constants are single shared instances, so a changed path is seen by every later use of
   * that constant.
   */
  public void setUrlRelativePath(String urlRelativePath) {
    this.urlRelativePath = urlRelativePath;
  }

  public CategoryType getCategoryType() {
    return categoryType;
  }
}
