package org.elteren.idea.entity.result.common;

/**
 * Information about one YouTube video, as read from the YouTube Data API.
 */
public class YouTubeVideoInfo {
  private String videoId;
  private String title;
  private String thumbnailUrl;

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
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

}
