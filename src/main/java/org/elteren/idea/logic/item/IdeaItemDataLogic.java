/*
 * Manages idea items that link to a work's data URL. It reads, creates, updates, reviews and
 * deletes IdeaItemUrlData rows, and turns each row into a LinkIdeaItemData view that carries the
 * linked work's counts, names and users. saveIdeaItemData chooses between add and update by isNew.
 * After a successful save or review it reports APPROVE or REJECTED to IdeaItemStatisticManager,
 * and after a successful delete it reports the removal, keyed by the work id parsed from the URL.
 * Adding and deleting schedule a recomputation of the idea's city tags that runs only after the
 * transaction commits.
 */
package org.elteren.idea.logic.item;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.api.consumer.IdeaItemTagsConsumerApi;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.TransactionAfterCommitExecutor;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkDomainAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlDataAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.elteren.service.util.Utils;
import org.elteren.statistic.service.multithread.manager.IdeaItemStatisticManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemDataLogic extends IdeaItemLogic {

    /**
     * Domain under which isValidDataUrl looks up the work's WorkDomain record to decide whether
     * the data URL is public and accepted.
     */
    private static final String LINKDATA_ROOT_DOMAIN = "elteren.org";

    @Autowired
    private UserCommonLogic               userCommonLogic;

    @Autowired
    private MultiLangLogic                multiLangLogic;

    /**
     * Used only by the after-commit task in updateIdeaCityTags to recompute the idea's city tags.
     */
    @Autowired
    private IdeaItemTagsConsumerApi       linkDataConsumerLogic;

    /**
     * Runs the tag recomputation after the surrounding transaction commits, so it sees the added
     * or removed item.
     */
    @Autowired
    private TransactionAfterCommitExecutor transactionAfterCommitExecutor;

    /*********************************************************************************************
     * Idea Item
     *********************************************************************************************/
    public LinkIdeaItemData getIdeaItemDataById(long ideaId, long itemId, String langCode) {
        // The lookup may find no row; getLinkIdeaItemData then returns an empty LinkIdeaItemData
        // instead of null.
        IdeaItemUrlData ideaItemUrlData = getIdeaItemUrlDataAccessor().findIdeaItemUrlData(ideaId, itemId);
        return getLinkIdeaItemData(ideaItemUrlData, langCode);
    }

    /**
     * Returns true only when the URL starts with the configured link data URL, a work id can be
     * parsed from it, and that work's WorkDomain under the root domain is PUBLIC with status
     * ACCEPT; any other case returns false. url must not be null, since startsWith is called on it
     * directly.
     */
    public boolean isValidDataUrl(String url) {
        String dataUrl = SystemProperties.getInstance().getLinkDataUrl();
        if (url.startsWith(dataUrl)) {
            Long workId = UrlUtil.getIdeaItemDataIdByUrl(url);
            if (workId != null) {
                WorkDomainAccessor workDomainAccessor = new WorkDomainAccessor();
                WorkDomain workDomain = workDomainAccessor.findByWorkIdAndDomain(workId, LINKDATA_ROOT_DOMAIN);
                return workDomain != null
                        && SecurityLevel.PUBLIC == SecurityLevel.getLevel(workDomain.getSecurityLevel()) && WorkDomainStatus.ACCEPT == workDomain.getStatus();
            }
        }
        return false;
    }

    @Transactional
    public LinkIdeaItemData saveIdeaItemData(LinkIdeaItemData linkIdeaItemData, long loginUserId, AddTo addTo, String langCode) throws IOException {
        if (linkIdeaItemData != null) {
            // The URL must yield a work id, because this Long is unboxed into the long parameter
            // of the add and update helpers.
            Long workId = UrlUtil.getIdeaItemDataIdByUrl(linkIdeaItemData.getUrl());
            if (linkIdeaItemData.isNew()) {
                linkIdeaItemData = addNewIdeaItemData(linkIdeaItemData, workId, loginUserId, addTo, langCode);
            }
            else {
                linkIdeaItemData = updateIdeaItemData(linkIdeaItemData, workId, loginUserId, langCode);
            }
            // Only APPROVE and REJECTED change statistics, so a new item whose status is pending
            // is saved without a statistic call. For example, an approved update of work 42 calls
            // acceptDataUrl(42).
            if (linkIdeaItemData.isAvailable()) {
                // success update or add new
                updateIdeaItemDataStatistic(workId, linkIdeaItemData.getStatus());
            }
        }
        return linkIdeaItemData;
    }

    @Transactional
    public LinkIdeaItemData updateIdeaItemDataStatus(long ideaId, long itemId, IdeaItemStatus status, String comment, long loginUserId, String langCode) {
        // A user without review rights gets an empty LinkIdeaItemData rather than an exception,
        // and nothing is changed.
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);
        if (reviewAuth) {
            IdeaItemUrlData ideaItemUrlData = getIdeaItemUrlDataAccessor().findIdeaItemUrlData(ideaId, itemId);
            // The inherited helper sets the status and records the comment; merge then persists
            // the result within this transaction.
            setIdeaItemStatusAndLog(ideaItemUrlData, status, loginUserId, comment);
            ideaItemUrlData = getIdeaItemUrlDataAccessor().merge(ideaItemUrlData);
            // Statistics follow the requested status, using the work id stored on the row.
            updateIdeaItemDataStatistic(ideaItemUrlData.getWorkId(), status);
            return getLinkIdeaItemData(ideaItemUrlData, langCode);
        }
        else {
            return new LinkIdeaItemData();
        }
    }

    @Transactional
    public boolean deleteIdeaItemData(long ideaId, long itemId) throws IOException {
        boolean result = false;
        IdeaItemUrlData ideaItemUrlData = getIdeaItemUrlDataAccessor().findIdeaItemUrlData(ideaId, itemId);
        if (ideaItemUrlData != null) {
            // The work id and idea are read before the delete, because the entity is no longer
            // usable afterwards.
            long workId = ideaItemUrlData.getWorkId();
            Idea idea = ideaItemUrlData.getIdea();
            result = getIdeaItemUrlDataAccessor().delete(ideaItemUrlData);
            // The tag refresh is scheduled whether or not the delete reported success; the
            // statistic entry is removed only on success.
            updateIdeaCityTags(idea.getId());
            if (result) {
                IdeaItemStatisticManager.deleteDataUrl(workId);
            }
        }
        return result;
    }

    /**
     * Copies counts, license, popularity, localized name and description, and creator and updater
     * users from the Work found by the id parsed from dataUrl. If no Work is found, result is left
     * unchanged, including its URL. The name and description lookups take only the work id, not
     * langCode.
     */
    public void updateLinkIdeaItemDataWorkDetail(LinkIdeaItemData result, String dataUrl, String langCode) {

        Long workId = UrlUtil.getIdeaItemDataIdByUrl(dataUrl);
        Work work = getWorkAccessor().findById(workId);

        if (work != null) {
            result.setWorkId(Utils.getWorkId(workId));
            result.setAppCount(work.getAppCount());
            result.setDownloadCount(work.getDownloadCount());
            result.setInstanceCount(work.getInstanceCount());
            result.setLicenseId(work.getLicenseId());
            result.setLikeCount(work.getLikeCount());
            result.setLinkCount(work.getLinkCount());
            result.setName(multiLangLogic.getWorkNameByWorkId(workId));
            result.setPopularity(work.getPopularity());
            result.setUnlikeCount(work.getUnlikeCount());

            result.setWorkCreateDate(work.getCreateDate());
            result.setWorkCreator(userCommonLogic.getUserByUserId(work.getCreatorId(), langCode));
            result.setWorkUpdateDate(work.getUpdateDate());
            result.setWorkUpdator(userCommonLogic.getUserByUserId(work.getUpdaterId(), langCode));

            result.setDataDescription(multiLangLogic.getWorkDescriptionByWorkId(workId));

            result.setUrl(dataUrl);
        }
    }

    /**
     * Loads the idea inside the current transaction and hands it to a task that runs after commit.
     * An IOException is only printed, so a tag failure never rolls back or fails the saved item.
     */
    private void updateIdeaCityTags(final long ideaId) {
        final Idea idea = getIdeaAccessor().findIdea(ideaId);
        transactionAfterCommitExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    linkDataConsumerLogic.updateIdeaCityTagsForWork(idea);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The show order comes from addTo through the inherited getIdeaItemShowOrder, and the initial
     * status from getIdeaItemStatus for this idea and user. Creation and update dates share one
     * timestamp.
     */
    private LinkIdeaItemData addNewIdeaItemData(LinkIdeaItemData linkIdeaItemData, long workId, long loginUserId, AddTo addTo, String langCode) throws IOException {
        if (linkIdeaItemData != null) {
            Idea idea = getIdeaAccessor().findIdea(linkIdeaItemData.getIdeaId().getId());

            IdeaItemUrlData ideaItemUrlData = new IdeaItemUrlData();
            Date date = Calendar.getInstance().getTime();
            ideaItemUrlData.setDataUrl(linkIdeaItemData.getUrl());
            ideaItemUrlData.setWorkId(workId);
            ideaItemUrlData.setDescription(linkIdeaItemData.getDescription());
            ideaItemUrlData.setIdea(idea);
            ideaItemUrlData.setItemType(IdeaItemDiscriminatorTypes.DATA);
            ideaItemUrlData.setShowOrder(getIdeaItemShowOrder(linkIdeaItemData.getIdeaId().getId(), addTo));
            ideaItemUrlData.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemUrlData.setCreatorId(loginUserId);
            ideaItemUrlData.setCreateDate(date);
            ideaItemUrlData.setUpdatorId(loginUserId);
            ideaItemUrlData.setUpdateDate(date);

            // merge returns the stored entity carrying the generated id, which is then copied back
            // to the caller's object.
            ideaItemUrlData = getIdeaItemUrlDataAccessor().merge(ideaItemUrlData);
            linkIdeaItemData.setItemId(ideaItemUrlData.getId());
            updateIdeaCityTags(idea.getId());
            // The returned view is rebuilt from the stored row, so it replaces the object the
            // caller passed in.
            linkIdeaItemData = getLinkIdeaItemData(ideaItemUrlData, langCode);
        }
        return linkIdeaItemData;
    }

    /**
     * Only the URL, work id, description, updater and update date change; status and show order
     * stay as stored. If no row matches the idea and item ids, the caller's object is returned
     * unchanged.
     */
    private LinkIdeaItemData updateIdeaItemData(LinkIdeaItemData linkIdeaItemData, long workId, long loginUserId, String langCode) {
        if (linkIdeaItemData != null) {
            IdeaItemUrlData ideaItemUrlData = getIdeaItemUrlDataAccessor().findIdeaItemUrlData(linkIdeaItemData.getIdeaId().getId(), linkIdeaItemData
                    .getItemId().longValue());

            if (ideaItemUrlData != null) {
                ideaItemUrlData.setDataUrl(linkIdeaItemData.getUrl());
                ideaItemUrlData.setWorkId(workId);
                ideaItemUrlData.setDescription(linkIdeaItemData.getDescription());
                ideaItemUrlData.setUpdatorId(loginUserId);
                ideaItemUrlData.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemUrlData = getIdeaItemUrlDataAccessor().merge(ideaItemUrlData);
                linkIdeaItemData = getLinkIdeaItemData(ideaItemUrlData, langCode);
            }
        }
        return linkIdeaItemData;
    }

    /**
     * The work details are filled first, and the URL is then set again from the row, so it is
     * present even when the linked Work no longer exists.
     */
    private LinkIdeaItemData getLinkIdeaItemData(IdeaItemUrlData ideaItemUrlData, String langCode) {
        LinkIdeaItemData result = new LinkIdeaItemData();
        if (ideaItemUrlData != null) {
            updateLinkIdeaItemDataWorkDetail(result, ideaItemUrlData.getDataUrl(), langCode);
            result.setStatus(ideaItemUrlData.getStatus());
            result.setShowOrder(ideaItemUrlData.getShowOrder());

            result.setCreateDate(ideaItemUrlData.getCreateDate());
            result.setCreator(userCommonLogic.getUserByUserId(ideaItemUrlData.getCreatorId(), langCode));

            result.setDescription(ideaItemUrlData.getDescription());
            result.setIdeaId(ideaItemUrlData.getIdea().getId());
            result.setItemId(ideaItemUrlData.getId());

            result.setUpdateDate(ideaItemUrlData.getUpdateDate());
            result.setUpdator(userCommonLogic.getUserByUserId(ideaItemUrlData.getUpdatorId(), langCode));

            result.setUrl(ideaItemUrlData.getDataUrl());
        }
        return result;
    }

    /**
     * Statistic
     */
    private void updateIdeaItemDataStatistic(long workId, IdeaItemStatus status) {
        // Any status other than APPROVE or REJECTED leaves the statistics untouched.
        if (IdeaItemStatus.APPROVE == status) {
            IdeaItemStatisticManager.acceptDataUrl(workId);
        }
        else if (IdeaItemStatus.REJECTED == status) {
            IdeaItemStatisticManager.rejectDataUrl(workId);
        }
    }

    /*********************************************************************************************
     * Accessors
     *********************************************************************************************/

    private IdeaItemUrlDataAccessor getIdeaItemUrlDataAccessor() {
        // A new accessor is created on each call; none is held by this component.
        return new IdeaItemUrlDataAccessor();
    }

    private WorkAccessor getWorkAccessor() {
        return new WorkAccessor();
    }
}
