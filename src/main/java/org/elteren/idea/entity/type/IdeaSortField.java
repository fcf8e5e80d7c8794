/*
 * Sort fields for ideas, each paired with its parameter name.
 */
package org.elteren.idea.entity.type;

public enum IdeaSortField {
  
  SHOW_ORDER("showOrder"),
  CREATE_DATE("createDate"),
  POPULARITY("popularity");
  
  String fieldName;
  
  IdeaSortField(String fieldName){
    this.fieldName = fieldName;
  }

  public String getFieldName() {
    return this.fieldName;
  }
  
  /**
   * Case-sensitive match; null or unmatched names, e.g. "Popularity", default to SHOW_ORDER.
   */
  public static IdeaSortField getOptionByParamValue (String fieldName) {
    for(IdeaSortField orderOption:values()) {
      if(orderOption.getFieldName().equals(fieldName)) {
        return orderOption;
      }
    }
    return IdeaSortField.SHOW_ORDER;
  }

}
