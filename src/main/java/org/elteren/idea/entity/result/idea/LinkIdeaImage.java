/*
 * Builds URLs for an idea's thumbnail image, its category fallback icon and its detail page. Each
 * absolute URL is the system URL from SystemProperties followed by the relative path from the
 * matching method. The thumbnail and detail paths come from the idea's formal id, and the fallback
 * icon path picks a file by the category name. Both fields are set only in the constructor, and
 * either may be null.
 */
package org.elteren.idea.entity.result.idea;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.type.CategoryType;

/**
 * アイデア画像クラス
 * アイデアIDとカテゴリ名とを基に画像URLを作成する
 */
public class LinkIdeaImage {

  /* アイデアカテゴリアイコンパス */
  private static final String IDEA_ICON_FOLDER_PATH = "img/icon/idea/";

  /* ファイル名 */
  // アイデアカテゴリ
  private static final String IDEA_ICON_FILENAME_IDEA = "icon-idea.png";

  // データカテゴリ
  private static final String IDEA_ICON_FILENAME_DATA = "icon-data.png";

  // アプリカテゴリ
  private static final String IDEA_ICON_FILENAME_APP = "icon-app.png";

  // 団体カテゴリ
  private static final String IDEA_ICON_FILENAME_ORG = "icon-organization.png";

  // イベントカテゴリ
  private static final String IDEA_ICON_FILENAME_EVENT = "icon-event.png";

  // 助成金カテゴリ
  private static final String IDEA_ICON_FILENAME_GRANT = "icon-grant.png";
  
  // 課題カテゴリ
  private static final String IDEA_ICON_FILENAME_ISSUE = "icon-issue.png";
  
  // デフォルト画像（カテゴリから取得できない場合のみ）
  private static final String IDEA_ICON_FILENAME_NO_IMAGE = "no-idea-image.png";
  
  private IdeaId ideaId;
  private LinkIdeaCategory category;

  public LinkIdeaImage(IdeaId ideaId, LinkIdeaCategory category) {
    this.ideaId = ideaId;
    this.category = category;
  }

  /**
   * アイデア画像のURL
   * @return アイデア画像のURL
   */
  public String getIdeaThumbnailImageUrl() {
    // No separator is inserted here, so the system URL has to end with one for the joined URL to
    // be well formed, e.g. a base ending in '/' followed by 'download/thumbnail/idea/' and the
    // formal id.
    return SystemProperties.getInstance().getSystemUrl()
            + getIdeaThumbnailImageUrlRelativePath();
  }
  
  /**
   * アイデア画像（no-image画像）のURL
   * @return アイデア画像（no-image画像）のURL
   */
  public String getIdeaThumbnailNoImageUrl() {
    return SystemProperties.getInstance().getSystemUrl()
            + getIdeaThumbnailNoImageUrlRelativePath();
  }

  /**
   * アイデア詳細画面のURL
   * @return アイデア詳細画面のURL
   */
  public String getIdeaDetailPageUrl() {
    return SystemProperties.getInstance().getSystemUrl()
            + getIdeaDetailPageUrlRelativePath();
  }

  /**
   * アイデア画像の相対パス
   * @return アイデア画像の相対パス
   */
  public String getIdeaThumbnailImageUrlRelativePath() {
    if (ideaId != null) {
      return "download/thumbnail/idea/" + ideaId.getFormalId();
    } else {
      // With no idea id the relative path is empty, so the absolute thumbnail URL reduces to the
      // bare system URL.
      return "";
    }
  }
  
  /**
   * アイデア画像（no-image画像）の相対パス
   * @return アイデア画像（no-image画像）の相対パス
   */
  public String getIdeaThumbnailNoImageUrlRelativePath() {
    // Unlike the thumbnail and detail paths, this does not depend on the idea id, so it still
    // yields an icon path when the id is null; e.g. an IDEA category gives
    // img/icon/idea/icon-idea.png.
    return IDEA_ICON_FOLDER_PATH + getNoImageFileNameByCategory();
  }

  /**
   * アイデア詳細画面の相対パス
   * @return アイデア詳細画面の相対パス
   */
  public String getIdeaDetailPageUrlRelativePath() {
    if (ideaId != null) {
      return "idea/" + ideaId.getFormalId();
    } else {
      // As with the thumbnail path, a null id leaves the detail URL as just the system URL.
      return "";
    }
  }
  
  /**
   * カテゴリ名から、カテゴリに対応するno-imageアイコンのファイル名を取得する。
   * @return カテゴリ名に対応するファイル名
   */
  private String getNoImageFileNameByCategory() {
    String fileName = "";
    if (category != null) {
      // The category name is resolved through CategoryType.getValue, and each known type below
      // maps to its own icon file.
      CategoryType categoryType = CategoryType.getValue(category.getName());
      switch (categoryType) {
        case IDEA:
          fileName = IDEA_ICON_FILENAME_IDEA;
          break;
        case DATA:
          fileName = IDEA_ICON_FILENAME_DATA;
          break;
        case APP:
          fileName = IDEA_ICON_FILENAME_APP;
          break;
        case ORGANIZATION:
          fileName = IDEA_ICON_FILENAME_ORG;
          break;
        case EVENT:
          fileName = IDEA_ICON_FILENAME_EVENT;
          break;
        case GRANT:
          fileName = IDEA_ICON_FILENAME_GRANT;
          break;
        case ISSUE:
          fileName = IDEA_ICON_FILENAME_ISSUE;
          break;
        // Any other type, like a null category below, falls back to the generic no-image file, so
        // a returned name is always one of the constants above.
        default:
          fileName = IDEA_ICON_FILENAME_NO_IMAGE;
          break;
      }
    } else {
      fileName = IDEA_ICON_FILENAME_NO_IMAGE;
    }
    
    return fileName;
  }
}
