/*
 * Static helpers over the XWork ActionContext bound to the current thread: they set the locale,
 * store or read the page language under a fixed map key, and resolve which language to use.
 */
package org.elteren.idea.entity.support;

import com.opensymphony.xwork2.ActionContext;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.annotation.LinkdataIdentical;
import org.elteren.idea.entity.type.ActionContextParam;
import org.elteren.idea.util.CommonUtilAccessor;
import org.elteren.service.entity.type.Language;

@LinkdataIdentical
public final class LinkActionContext {
  
  private LinkActionContext() {}
  
  public static void setLocale(Language language) {
    ActionContext.getContext().setLocale(new Locale(language.getCode()));
  }

  private static void put(String key, Object obj) {
    ActionContext.getContext().put(key, obj);
  }
  
  private static Object get(String key) {
    return ActionContext.getContext().get(key);
  }
  
  public static void setPageLanguage(Language language) {
    put(ActionContextParam.PAGE_LANG.getParam(), language);
  }
  
  public static Language getPageLanguage() {
    return (Language) get(ActionContextParam.PAGE_LANG.getParam());
  }
  
  /**
   * Resolves in order: the page language, then the logged-in user's language when no page language
   * is set, then Language.getDefault() if the result is still null or has an empty code.
   */
  public static Language getPreferredLanguage() {
    Language language = getPageLanguage();
    if(language == null && CommonUtilAccessor.getLoginLogic().isUserLogin()) {
      language = CommonUtilAccessor.getLoginLogic().getLoginUser().getLanguage();
    }
    if(language == null || StringUtils.isEmpty(language.getCode())) {
      language = Language.getDefault();
    }
    return language;
  }
  
  public static Language getDefaultLanguage() {
    return Language.getDefault();
  }

}
