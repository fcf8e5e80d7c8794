/*
 * Turns stored User records into LinkUser result objects, looking users up by account or id
 * through a new UserAccessor on each call. The localized name and description come from the
 * injected MultiLangLogic, while the per-language lists come from static UserLogic helpers. A user
 * that is not found yields a LinkUser marked unavailable rather than null, so list conversion
 * keeps one entry per input user.
 */
package org.elteren.idea.logic.user;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserCommonLogic {
    @Autowired
    private MultiLangLogic multiLangLogic;

    /**
     * Returns an unavailable LinkUser, not null, when the lookup finds no user with this account.
     */
    public LinkUser getUserByAccount(String userAccount, String langCode) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserAccount(userAccount);
        return getLinkUserByUser(user, langCode);
    }

    public LinkUser getUserByUserId(long userId, String langCode) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserId(userId);
        return getLinkUserByUser(user, langCode);
    }

    /**
     * Returns null when no user has this id, so callers must check before using the account.
     */
    public String getUserAccountById(long userId) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserId(userId);
        if (user != null) {
            return user.getAccount();
        }
        return null;
    }

    public LinkUser getLinkUserByUser(User user, String langCode) {
        LinkUser linkUser = new LinkUser();

        // A null user still yields an object with only the available flag set and every other
        // field at its default, so callers test availability instead of null.
        if (user == null) {
            linkUser.setAvailable(false);
            return linkUser;
        }
        linkUser.setUserId(user.getId());
        linkUser.setAccount(user.getAccount());
        // The single name and description are resolved for langCode, while the two lists hold the
        // values per language and are given the user's stored name and description.
        linkUser.setName(multiLangLogic.getUserNameByUserId(user.getId(), langCode));
        linkUser.setDescription(multiLangLogic.getUserDescriptionByUserId(user.getId(), langCode));
        linkUser.setNameList(UserLogic.getUserNameListByUserId(user.getId(), user.getName()));
        linkUser.setDescriptionList(UserLogic.getUserDescriptionListByUserId(user.getId(), user.getDescription()));

        linkUser.setMail(user.getMail());
        // The stored mail status is converted to a MailStatus value through MailStatus.getStatus.
        linkUser.setMailStatus(MailStatus.getStatus(user.getMailStatus()));
        linkUser.setMailAccessLevel(user.getMailAccessLevel());
        linkUser.setUuid(user.getUuid());
        linkUser.setUrl(user.getUrl());
        linkUser.setDownloadCount(user.getDownloadCount());
        linkUser.setRunCount(user.getRunCount());
        linkUser.setPopularity(user.getPopularity());

        linkUser.setLangCode(user.getLangCode());
        linkUser.setAvailable(true);
        linkUser.setBelongingTo(user.getBelongingTo());
        linkUser.setBelongingToAccessLevel(user.getBelongingToAccessLevel());
        return linkUser;
    }

    public List<LinkUser> getLinkUsersByUserList(List<User> userList, String langCode) {
        List<LinkUser> linkUserList = null;
        // Null or empty input gives null, not an empty list; otherwise the output keeps input
        // order with one entry per element, and a null element becomes an unavailable LinkUser.
        if (userList != null && userList.size() > 0) {
            linkUserList = new ArrayList<>();
            LinkUser linkUser;
            for (User user : userList) {
                linkUser = getLinkUserByUser(user, langCode);
                linkUserList.add(linkUser);
            }
        }
        return linkUserList;
    }

    public List<String> getUserAccountList(List<User> users) {
        List<String> accounts = null;
        // Unlike getLinkUsersByUserList, an empty input list gives an empty list here; only null
        // input gives null.
        if (users != null) {
            accounts = new ArrayList<String>();
            for (User user : users) {
                accounts.add(user.getAccount());
            }
        }
        return accounts;
    }

    // Name in the user's own language; falls back to the account name.
    public String getUserNameByUserId(long userId) {
        List<LangValuePair> userNameList = UserLogic.getUserNameListByUserId(userId, "");
        User user = UserLogic.getUserById(userId);
        // The localized lookup needs both a non-empty name list and a non-blank language code on
        // the user, which is mapped to a Language for MultiLangLogic.getValue.
        if (userNameList != null && userNameList.size() > 0 && StringUtils.isNotBlank(user.getLangCode())) {
            return MultiLangLogic.getValue(userNameList, Language.getLanguage(user.getLangCode()));
        } else {
            return user.getAccount();
        }
    }

    /**
     * Delegates to the injected MultiLangLogic, so the language comes from langCode instead of the
     * user's own setting.
     */
    public String getUserNameByUserId(long userId, String langCode) {
        return multiLangLogic.getUserNameByUserId(userId, langCode);
    }
}
