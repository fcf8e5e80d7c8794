/*
 * Keys for values kept in the action context map; PAGE_LANG's key "pageLang" holds the page
 * language.
 */
package org.elteren.idea.entity.type;

import org.elteren.idea.annotation.LinkdataIdentical;

@LinkdataIdentical
public enum ActionContextParam {

  PAGE_LANG("pageLang");

  // コンストラクタでの設定値
  String param;

  // コンストラクタ
  private ActionContextParam(String param) {
    this.param = param;
  }

  public String getParam() {
    return param;
  }
}
