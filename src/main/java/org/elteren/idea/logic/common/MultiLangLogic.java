/*
 * Turns rows of text stored per language (names and descriptions of users, works and applications,
 * and idea titles and descriptions) into one display string. Each public getter either loads rows
 * through an accessor it creates for that call or takes an idea set from the caller, converts each
 * row into a LangValuePair and hands the list to getValue. getValue picks the value for the
 * requested language, then the default language, then the first non-blank value in list order.
 * Overloads without a language code use the preferred language from LinkActionContext.
 */
package org.elteren.idea.logic.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.service.accessor.db.ApplicationDescriptionAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.UserDescriptionAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.accessor.db.WorkDescriptionAccessor;
import org.elteren.service.accessor.db.WorkNameAccessor;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.WorkDescription;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.type.Language;
import org.springframework.stereotype.Component;

/**
 * Holds no fields; the static helpers below can also be called without going through the Spring
 * bean.
 */
@Component
public class MultiLangLogic {

    /**
     * Resolves against LinkActionContext's preferred language; a user with no name rows yields an
     * empty string, because every lookup step in getValue returns "" for an empty list.
     */
    public String getUserNameByUserId(long userId) {
        UserNameAccessor userNameAccessor = new UserNameAccessor();

        List<UserName> userNameList = userNameAccessor.findByUserId(userId);
        List<LangValuePair> userNamePairList = this.getLangValuePairListByUserNameList(userNameList);

        return this.getValue(userNamePairList);

    }

    /**
     * The code is turned into a Language with Language.getLanguage before lookup, so the
     * default-language and first-non-blank fallbacks still apply when this language has no usable
     * entry.
     */
    public String getUserNameByUserId(long userId, String langCode) {
        UserNameAccessor userNameAccessor = new UserNameAccessor();

        List<UserName> userNameList = userNameAccessor.findByUserId(userId);
        List<LangValuePair> userNamePairList = this.getLangValuePairListByUserNameList(userNameList);

        return this.getValue(userNamePairList, Language.getLanguage(langCode));

    }

    public String getUserDescriptionByUserId(long userId) {
        UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();

        List<UserDescription> userDescriptionList = userDescriptionAccessor.findByUserId(userId);
        List<LangValuePair> userDescriptionPairList = this.getLangValuePairListByUserDescriptionList(userDescriptionList);

        return this.getValue(userDescriptionPairList);

    }

    public String getUserDescriptionByUserId(long userId, String langCode) {
        UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();

        List<UserDescription> userDescriptionList = userDescriptionAccessor.findByUserId(userId);
        List<LangValuePair> userDescriptionPairList = this.getLangValuePairListByUserDescriptionList(userDescriptionList);

        return this.getValue(userDescriptionPairList, Language.getLanguage(langCode));

    }

    /**
     * Work and application texts have only the preferred-language form; callers needing another
     * language must build the pair list and call getValue(List, Language) themselves.
     */
    public String getWorkNameByWorkId(long workId) {
        WorkNameAccessor workNameAccessor = new WorkNameAccessor();

        List<WorkName> workNameList = workNameAccessor.findByWorkId(workId);
        List<LangValuePair> workNamePairList = this.getLangValuePairListByWorkNameList(workNameList);

        return this.getValue(workNamePairList);

    }

    public String getWorkDescriptionByWorkId(long workId) {
        WorkDescriptionAccessor workDescriptionAccessor = new WorkDescriptionAccessor();

        List<WorkDescription> workDescriptionList = workDescriptionAccessor.findByWorkId(workId);
        List<LangValuePair> workDescriptionPairList = this.getLangValuePairListByWorkDescriptionList(workDescriptionList);

        return this.getValue(workDescriptionPairList);

    }

    public String getAppNameByAppId(long appId) {
        ApplicationNameAccessor applicationNameAccessor = new ApplicationNameAccessor();

        List<ApplicationName> appNameList = applicationNameAccessor.findByApplicationId(appId);
        List<LangValuePair> appNamePairList = this.getLangValuePairListByApplicationNameList(appNameList);

        return this.getValue(appNamePairList);

    }

    public String getAppDescriptionByAppId(long appId) {
        ApplicationDescriptionAccessor applicationDescriptionAccessor = new ApplicationDescriptionAccessor();

        List<ApplicationDescription> applicationDescriptionList = applicationDescriptionAccessor.findByApplicationId(appId);
        List<LangValuePair> appDescriptionPairList = this.getLangValuePairListByApplicationDescriptionList(applicationDescriptionList);

        return this.getValue(appDescriptionPairList);

    }

    /**
     * No database lookup here: the caller supplies the titles, and the LinkedHashSet's iteration
     * order becomes the order the final first-non-blank fallback walks through.
     */
    public String getIdeaTitle(LinkedHashSet<IdeaTitle> ideaTitles) {
        List<LangValuePair> titles = this.getLangValuePairListByIdeaTitle(ideaTitles);
        return this.getValue(titles);
    }

    public String getIdeaTitle(LinkedHashSet<IdeaTitle> ideaTitles, String langCode) {
        List<LangValuePair> titles = this.getLangValuePairListByIdeaTitle(ideaTitles);
        return this.getValue(titles, Language.getLanguage(langCode));
    }

    public String getIdeaDescription(LinkedHashSet<IdeaDescription> ideaDescriptions) {
        List<LangValuePair> descriptions = this.getLangValuePairListByIdeaDescription(ideaDescriptions);
        return this.getValue(descriptions);
    }

    public String getIdeaDescription(LinkedHashSet<IdeaDescription> ideaDescriptions, String langCode) {
        List<LangValuePair> descriptions = this.getLangValuePairListByIdeaDescription(ideaDescriptions);
        return this.getValue(descriptions, Language.getLanguage(langCode));
    }

    /**
     * Keeps the accessor's row order, which decides which entry wins both among duplicate language
     * codes and in getValue's last fallback.
     */
    private List<LangValuePair> getLangValuePairListByUserNameList(List<UserName> userNameList) {
        List<LangValuePair> result = new ArrayList<>();

        for (UserName name : userNameList) {
            LangValuePair pair = this.getLangValuePair(name.getName(), name.getLangCode());
            result.add(pair);
        }

        return result;
    }

    private List<LangValuePair> getLangValuePairListByWorkNameList(List<WorkName> workNameList) {
        List<LangValuePair> result = new ArrayList<>();

        for (WorkName name : workNameList) {
            LangValuePair pair = this.getLangValuePair(name.getName(), name.getLangCode());
            result.add(pair);
        }

        return result;
    }

    private List<LangValuePair> getLangValuePairListByApplicationNameList(List<ApplicationName> appNameList) {
        List<LangValuePair> result = new ArrayList<>();

        for (ApplicationName name : appNameList) {
            LangValuePair pair = this.getLangValuePair(name.getName(), name.getLangCode());
            result.add(pair);
        }

        return result;
    }

    private List<LangValuePair> getLangValuePairListByUserDescriptionList(List<UserDescription> userDescriptionList) {
        List<LangValuePair> result = new ArrayList<>();

        for (UserDescription description : userDescriptionList) {
            LangValuePair pair = this.getLangValuePair(description.getDescription(), description.getLangCode());
            result.add(pair);
        }
        return result;
    }

    private List<LangValuePair> getLangValuePairListByWorkDescriptionList(List<WorkDescription> workDescriptionList) {
        List<LangValuePair> result = new ArrayList<>();

        for (WorkDescription description : workDescriptionList) {
            LangValuePair pair = this.getLangValuePair(description.getDescription(), description.getLangCode());
            result.add(pair);
        }
        return result;
    }

    private List<LangValuePair> getLangValuePairListByApplicationDescriptionList(List<ApplicationDescription> appDescriptionList) {
        List<LangValuePair> result = new ArrayList<>();

        for (ApplicationDescription description : appDescriptionList) {
            LangValuePair pair = this.getLangValuePair(description.getDescription(), description.getLangCode());
            result.add(pair);
        }
        return result;
    }

    /**
     * Same conversion as the list-based helpers, with the title text taking the value slot.
     */
    private List<LangValuePair> getLangValuePairListByIdeaTitle(LinkedHashSet<IdeaTitle> ideaTitles) {
        List<LangValuePair> result = new ArrayList<>();

        for (IdeaTitle ideaTitle : ideaTitles) {
            LangValuePair pair = this.getLangValuePair(ideaTitle.getTitle(), ideaTitle.getLangCode());
            result.add(pair);
        }
        return result;
    }

    private List<LangValuePair> getLangValuePairListByIdeaDescription(LinkedHashSet<IdeaDescription> ideaDescriptions) {
        List<LangValuePair> result = new ArrayList<>();

        for (IdeaDescription ideaDescription : ideaDescriptions) {
            LangValuePair pair = this.getLangValuePair(ideaDescription.getDescription(), ideaDescription.getLangCode());
            result.add(pair);
        }
        return result;
    }

    /**
     * The name parameter carries whatever text is being paired, including descriptions and titles,
     * not only names.
     */
    private LangValuePair getLangValuePair(String name, String langCode) {
        LangValuePair pair = new LangValuePair();
        pair.setLangCode(langCode);
        pair.setValue(name);
        return pair;
    }

    /**
     * Tags the text with the preferred language's code, so a later getValue call in the same
     * context finds it in its first lookup step.
     */
    public static LangValuePair getLangValuePair(String name) {

        LangValuePair pair = new LangValuePair();
        pair.setLangCode(LinkActionContext.getPreferredLanguage().getCode());
        pair.setValue(name);
        return pair;
    }

    /**
     * Uses LinkActionContext.getPreferredLanguage() as the requested language and then applies the
     * same three-step fallback.
     */
    public static String getValue(List<LangValuePair> pairList) {
        Language language = LinkActionContext.getPreferredLanguage();
        return MultiLangLogic.getValue(pairList, language);
    }

    public static String getValue(List<LangValuePair> pairList, Language language) {

        // Step one is an exact match on the requested language's code; a match whose value is
        // blank counts as a miss.
        String value = MultiLangLogic.getValueByLanguage(pairList, language);

        // Step two is reached only when step one gave null, empty or whitespace; for example,
        // pairs (fr, " ") and (de, "Hallo") with fr requested give " " here, so the default
        // language is tried next.
        if (StringUtils.isBlank(value)) {
            value = MultiLangLogic.getValueByLanguage(pairList, Language.getDefault());
        }

        // Without this check an empty list would fall through with value "" from the earlier
        // steps; the loop would not run either way, so an empty list always returns "".
        if (!pairList.isEmpty()) {

            int index = 0;
            // Step three takes the first non-blank value in list order; continuing the example, if
            // the default language has no de entry, index 0 gives " " and index 1 gives "Hallo".
            // When every value is blank the loop ends holding the last element's value, which may
            // be null.
            while (StringUtils.isBlank(value) && index < pairList.size()) {
                value = pairList.get(index).getValue();
                index++;
            }
        }

        return value;

    }

    /**
     * Linear scan where the first pair with a matching code wins, even if a later pair with the
     * same code has a better value. The value is returned unchanged and may be null; getValue's
     * isBlank checks treat that as a miss.
     */
    private static String getValueByLanguage(List<LangValuePair> pairList, Language language) {

        // Returns before language is touched, so an empty list never calls getCode() on it.
        if (pairList.isEmpty()) {
            return "";
        }

        for (LangValuePair pair : pairList) {

            // Calling equals on the language's code means a pair with a null language code simply
            // never matches, while language itself must be non-null once the list has entries.
            if (language.getCode().equals(pair.getLangCode())) {
                return pair.getValue();
            }

        }
        // "" signals no match, the same result as the empty-list case, which getValue tests with
        // isBlank.
        return "";

    }

}
