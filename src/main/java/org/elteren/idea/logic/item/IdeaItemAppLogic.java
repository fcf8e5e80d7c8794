package org.elteren.idea.logic.item;

import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlAppAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description                 Logic operations related to linkIdeaItemApp
 */
@Component
public class IdeaItemAppLogic extends IdeaItemLogic {

    @Autowired
    private UserCommonLogic userCommonLogic;

    @Autowired
    private MultiLangLogic  multiLangLogic;

    /**
     * Get linkIdeaItemApp by given idea id, idea item app id and language code
     * @param long ideaId
     * @param long itemId
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    public LinkIdeaItemApp getIdeaItemAppById(long ideaId, long itemId, String langCode) {
        // Returns an empty LinkIdeaItemApp, never null, when no item matches this idea id and item
        // id pair.
        IdeaItemUrlApp ideaItemUrlApp = getIdeaItemUrlAppAccessor().findIdeaItemUrlApp(ideaId,
                itemId);
        return getLinkIdeaItemApp(ideaItemUrlApp, langCode);
    }

    /**
     * Create or update the given linkIdeaItemApp
     * @param LinkIdeaItemApp linkIdeaItemApp
     * @param long loginUserId
     * @param AddTo addTo
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    @Transactional
    public LinkIdeaItemApp saveIdeaItemApp(LinkIdeaItemApp linkIdeaItemApp, long loginUserId,
            AddTo addTo, String langCode) {
        // A null argument comes back as null with nothing saved. isNew() chooses between insert
        // and update, and both paths get the same app id parsed from the URL.
        if (linkIdeaItemApp != null) {
            // Get application id from url
            long appId = UrlUtil.getIdeaItemAppIdByUrl(linkIdeaItemApp.getUrl());
            // The URL must yield an application id, because the Long from UrlUtil is unboxed into
            // a primitive long above.
            if (linkIdeaItemApp.isNew()) {
                linkIdeaItemApp = addNewLinkIdeaItemApp(linkIdeaItemApp, appId, loginUserId, addTo,
                        langCode);
            }
            else {
                linkIdeaItemApp = updateLinkIdeaItemApp(linkIdeaItemApp, appId, loginUserId,
                        langCode);
            }
        }
        return linkIdeaItemApp;
    }

    /**
     * Update idea item app status by given idea id and itemId
     * @param long ideaId
     * @param long itemId
     * @param IdeaItemStatus status
     * @param String comment
     * @param long loginUserId
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    @Transactional
    public LinkIdeaItemApp updateIdeaItemAppStatus(long ideaId, long itemId, IdeaItemStatus status,
            String comment, long loginUserId, String langCode) {

        // Check review authentication
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(
                new IdeaId(ideaId), loginUserId);

        // Without review permission nothing is read or written, and the caller gets an empty
        // LinkIdeaItemApp rather than null.
        if (reviewAuth) {
            IdeaItemUrlApp ideaItemUrlApp = getIdeaItemUrlAppAccessor().findIdeaItemUrlApp(ideaId,
                    itemId);
            setIdeaItemStatusAndLog(ideaItemUrlApp, status, loginUserId, comment);
            // The merge stores the status set just above. Idea statistics and popularity are
            // refreshed only after it, and only on the permitted path.
            ideaItemUrlApp = getIdeaItemUrlAppAccessor().merge(ideaItemUrlApp);

            // Update idea statistics and popularity
            updateIdeaStatistics();
            updateIdeaPopularity();
            return getLinkIdeaItemApp(ideaItemUrlApp, langCode);
        }
        else {
            return new LinkIdeaItemApp();
        }
    }

    /**
     * Check whether the given application url is a valid
     * @param String url
     * @return boolean
     */
    public boolean isValidApplicationUrl(String url) {
        // url must not be null, since startsWith is called on it. Only URLs under the configured
        // app address are parsed for an id; any other URL gives false without a database lookup.
        String appUrl = SystemProperties.getInstance().getAppLinkDataUrl();
        // If the url does not start with the definition of system app url, then it's not valid. 
        if (url.startsWith(appUrl)) {
            // Then check whether the url's application is a valid url, it should be public and existed
            Long appId = UrlUtil.getIdeaItemAppIdByUrl(url);
            // A URL with no parsable id, an id with no application, or a security level other than
            // PUBLIC all give false.
            if (appId != null) {
                Application application = getApplicationAccessor().findById(appId);
                return application != null
                        && SecurityLevel.PUBLIC == SecurityLevel.getLevel(application.getSecurityLevel());
            }
        }
        return false;
    }

    /**
     * Delete the given idea item app
     * @param long ideaId
     * @param long itemId
     * @return boolean
     */
    @Transactional
    public boolean deleteIdeaItemApp(long ideaId, long itemId) {
        boolean out = false;
        IdeaItemUrlApp ideaItemUrlApp = getIdeaItemUrlAppAccessor().findIdeaItemUrlApp(ideaId,
                itemId);
        // Returns false when the item does not exist; otherwise it returns whatever the accessor's
        // delete reports.
        if (ideaItemUrlApp != null) {
            out = getIdeaItemUrlAppAccessor().delete(ideaItemUrlApp);
        }
        return out;
    }

    /**
     * Get the application detail info. 
     * @param LinkIdeaItemApp result
     * @param String appUrl
     * @param String langCode
     */
    public void updateLinkIdeaItemAppApplicationDetail(LinkIdeaItemApp result, String appUrl,
            String langCode) {

        // Fills the application fields of result in place. If no application matches the id,
        // result is left untouched, including its url. Name and description are looked up by the
        // raw id, while the exposed appId goes through Utils.getAppId. Creator and updater are
        // resolved by user id in langCode.
        Long appId = UrlUtil.getIdeaItemAppIdByUrl(appUrl);
        Application application = getApplicationAccessor().findById(appId);
        if (application != null) {
            result.setAppCreateDate(application.getCreateDate());
            result.setAppCreator(userCommonLogic.getUserByUserId(application.getCreatorId(),
                    langCode));
            result.setAppId(Utils.getAppId(appId));
            result.setAppRunCount(application.getRunCount());
            result.setAppUpdateDate(application.getUpdateDate());
            result.setAppUpdator(userCommonLogic.getUserByUserId(application.getUpdaterId(),
                    langCode));
            result.setLikeCount(application.getLikeCount());
            result.setName(multiLangLogic.getAppNameByAppId(appId));
            result.setPopularity(application.getPopularity());
            result.setUnlikeCount(application.getUnlikeCount());
            result.setForkedCount(application.getForkedCount());
            result.setAppDescription(multiLangLogic.getAppDescriptionByAppId(appId));
            result.setUrl(appUrl);
        }
    }

    /**
     * Add a new linkIdeaItemApp to database and return it
     * @param LinkIdeaItemApp linkIdeaItemApp
     * @param long appId 
     * @param long loginUserId
     * @param AddTo addTo
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    private LinkIdeaItemApp addNewLinkIdeaItemApp(LinkIdeaItemApp linkIdeaItemApp,
            long appId, long loginUserId, AddTo addTo, String langCode) {
        // A new item uses one timestamp for both the create and update dates, so the two match
        // until the first update.
        if (linkIdeaItemApp != null) {
            IdeaItemUrlApp ideaItemUrlApp = new IdeaItemUrlApp();

            // Get idea
            Idea idea = getIdeaAccessor().findIdea(linkIdeaItemApp.getIdeaId().getId());
            ideaItemUrlApp.setAppUrl(linkIdeaItemApp.getUrl());
            Date date = Calendar.getInstance().getTime();
            ideaItemUrlApp.setCreateDate(date);
            ideaItemUrlApp.setCreatorId(loginUserId);
            ideaItemUrlApp.setDescription(linkIdeaItemApp.getDescription());
            ideaItemUrlApp.setIdea(idea);
            ideaItemUrlApp.setItemType(IdeaItemDiscriminatorTypes.APP);
            // Show order is computed from the idea id and addTo. Status is computed from the idea
            // and the creating user, and the type is fixed to APP.
            ideaItemUrlApp.setShowOrder(getIdeaItemShowOrder(linkIdeaItemApp.getIdeaId().getId(),
                    addTo));
            ideaItemUrlApp.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemUrlApp.setUpdateDate(date);
            ideaItemUrlApp.setUpdatorId(loginUserId);
            ideaItemUrlApp.setAppId(appId);
            ideaItemUrlApp = getIdeaItemUrlAppAccessor().merge(ideaItemUrlApp);
            // The result is rebuilt from the merged entity, so it reflects the stored state,
            // including its item id, rather than the caller's input.
            linkIdeaItemApp = getLinkIdeaItemApp(ideaItemUrlApp, langCode);
        }
        return linkIdeaItemApp;
    }

    /**
     * Update the given linkIdeaItemApp and return it
     * @param LinkIdeaItemApp linkIdeaItemApp
     * @param long appId
     * @param long loginUserId
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    private LinkIdeaItemApp updateLinkIdeaItemApp(LinkIdeaItemApp linkIdeaItemApp, long appId,
            long loginUserId, String langCode) {
        if (linkIdeaItemApp != null) {

            // Only the URL, description, updater and update date are written; creator, show order
            // and status are kept. If no item matches, the input object is returned unchanged.
            IdeaItemUrlApp ideaItemUrlApp = getIdeaItemUrlAppAccessor().findIdeaItemUrlApp(
                    linkIdeaItemApp.getIdeaId().getId(), linkIdeaItemApp.getItemId());
            if (ideaItemUrlApp != null) {
                ideaItemUrlApp.setAppUrl(linkIdeaItemApp.getUrl());
                ideaItemUrlApp.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemUrlApp.setUpdatorId(loginUserId);
                ideaItemUrlApp.setDescription(linkIdeaItemApp.getDescription());
                ideaItemUrlApp = getIdeaItemUrlAppAccessor().merge(ideaItemUrlApp);
                ideaItemUrlApp.setAppId(appId);

                linkIdeaItemApp = getLinkIdeaItemApp(ideaItemUrlApp, langCode);

            }
        }
        return linkIdeaItemApp;
    }

    /**
     * Get linkIdeaItemApp entity by given ideaItemUrlApp entity
     * @param IdeaItemUrlApp ideaItemUrlApp
     * @param String langCode
     * @return LinkIdeaItemApp
     */
    private LinkIdeaItemApp getLinkIdeaItemApp(IdeaItemUrlApp ideaItemUrlApp, String langCode) {
        // A null entity yields an empty object, not null. Application details are filled first and
        // the item's own fields follow, so the URL ends up set from the stored item.
        LinkIdeaItemApp result = new LinkIdeaItemApp();
        if (ideaItemUrlApp != null) {
            // Set application detail info
            updateLinkIdeaItemAppApplicationDetail(result, ideaItemUrlApp.getAppUrl(), langCode);

            result.setStatus(ideaItemUrlApp.getStatus());
            result.setShowOrder(ideaItemUrlApp.getShowOrder());
            result.setCreateDate(ideaItemUrlApp.getCreateDate());
            result.setCreator(userCommonLogic.getUserByUserId(ideaItemUrlApp.getCreatorId(),
                    langCode));
            result.setDescription(ideaItemUrlApp.getDescription());
            result.setIdeaId(ideaItemUrlApp.getIdea().getId());
            result.setItemId(ideaItemUrlApp.getId());
            result.setUpdateDate(ideaItemUrlApp.getUpdateDate());
            result.setUpdator(userCommonLogic.getUserByUserId(ideaItemUrlApp.getUpdatorId(),
                    langCode));
            result.setUrl(ideaItemUrlApp.getAppUrl());
        }
        return result;
    }

    /**
     * A new accessor is built on every call; no instance is shared between calls or held by this
     * component.
     */
    private IdeaItemUrlAppAccessor getIdeaItemUrlAppAccessor() {
        return new IdeaItemUrlAppAccessor();
    }

    private ApplicationAccessor getApplicationAccessor() {
        return new ApplicationAccessor();
    }
}
