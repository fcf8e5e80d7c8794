/*
 * Gives consumer API subclasses shared helpers: fetching API users for a list of ids, converting
 * LangValuePair lists into ApiLangValue lists, and building language values from tag JSON or from
 * an English tag name. The ApiUserHelper is created on first use from SystemProperties and reused
 * by the same instance. languageLogic has to be injected before getLangValuePairForTag is called.
 */
package org.elteren.idea.api.consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ApiUserHelper;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.logic.language.LanguageLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractConsumerApi {

    @Autowired
    private LanguageLogic languageLogic;
    private ApiUserHelper apiUserHelper;

    protected List<ApiUser> getApiUserList(List<Long> userIdList, LinkSystem linkSystem, List<ConsumerRequestEntityPart> entityParts) {
        List<ApiUser> apiUserList = null;
        // All ids are fetched as one page ordered by "id" ascending, from offset 0 with a size
        // equal to the list length, so 3 ids ask for up to 3 users. Null or empty input returns
        // null, not an empty list.
        if (userIdList != null && userIdList.size() > 0) {
            apiUserList =
                    getApiUserHelper().getApiUserList(userIdList, entityParts, "id", SortOrder.ASCENDING, 0,
                            userIdList.size(), linkSystem);
        }
        return apiUserList;
    }
    
    protected List<ApiLangValue> getApiLangValue(List<LangValuePair> langValues) {
        List<ApiLangValue> apiLangValues = null;
        // Null input yields null while an empty list yields an empty list; the order of the pairs
        // is kept.
        if (langValues != null) {
            apiLangValues = new ArrayList<ApiLangValue>();
            for (LangValuePair langValue : langValues) {
                ApiLangValue apiLangValue = new ApiLangValue();
                apiLangValue.setLangCode(langValue.getLangCode());
                apiLangValue.setValue(langValue.getValue());
                apiLangValues.add(apiLangValue);
            }
        }
        return apiLangValues;
    }
    
    protected List<ApiLangValue> getLangValuePairForTag(String tagJson) {
        // The tag JSON is parsed by languageLogic into pairs and then converted the same way as
        // getApiLangValue.
        List<LangValuePair> langPairs = languageLogic.getLangValuePairByJsonString(tagJson);
        return getApiLangValue(langPairs);
    }
    
    protected List<ApiLangValue> getLangValuePairForEnglish(String tagName) {
        // A blank name returns null; otherwise the result is a single value with language code
        // "en", so "art" becomes one ApiLangValue of ("en", "art").
        if (StringUtils.isNotBlank(tagName)) {
            LangValuePair langValuePair = new LangValuePair();
            List<LangValuePair> langValuePairs = new ArrayList<LangValuePair>();
            langValuePair.setLangCode("en");
            langValuePair.setValue(tagName);
            langValuePairs.add(langValuePair);
            return getApiLangValue(langValuePairs);
        }
        return null;
    }
    
    protected ApiUserHelper getApiUserHelper() {
        // Built once per instance on the first call, so later changes to the SystemProperties URL
        // or credentials are not seen by that instance.
        if (apiUserHelper == null) {
            apiUserHelper = ApiUserHelper.getInstance(SystemProperties.getInstance().getUserLinkDataSystemUrl(),
                    SystemProperties.getInstance().getNewsSystemTestServerUserName(),
                    SystemProperties.getInstance().getNewsSystemTestServerPwd());
        }
        return apiUserHelper;
    }
}
