/*
 * A city tag: a LinkTag carrying city name, prefecture name, a code and a coordinate as strings,
 * whose link points into the configured city data site instead of the base system URL.
 */
package org.elteren.idea.entity.result.tag;

import org.elteren.idea.util.SystemProperties;

public class LinkCityTag extends LinkTag{
  private String cityName;
  private String prefectureName;
  private String micCode;
  private String coordinate;

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public String getPrefectureName() {
    return prefectureName;
  }

  public void setPrefectureName(String prefectureName) {
    this.prefectureName = prefectureName;
  }

  public String getMicCode() {
    return micCode;
  }

  public void setMicCode(String micCode) {
    this.micCode = micCode;
  }

  public String getCoordinate() {
    return coordinate;
  }

  public void setCoordinate(String coordinate) {
    this.coordinate = coordinate;
  }

  /**
   * Replaces LinkTag.getUrl, whose tag-type branches have no city case and would return an empty
   * string for this tag.
   */
  @Override
  public String getUrl(String categoryRelativePath) {
    // The configured city data URL, then the tag's prefecture and city names, then the category path.
    return SystemProperties.getInstance().getCitydataUrl() + prefectureName + "/" + cityName + "/" + categoryRelativePath;
  }
}
