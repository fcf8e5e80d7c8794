/*
 * Turns stored Idea entities into LinkIdea view objects and writes LinkIdea edits back as Idea
 * entities. Every read asks a new IdeaAccessor for entities, and getLinkIdea converts each one,
 * adding tags, category, collaborators, creator, updater, title and license. Saves pick an update
 * or an add from the incoming id, then convert the merged entity again and refresh the search
 * index. Adds and updates also notify the statistic managers and pass collaborator mail generation
 * to a thread pool. Favourites toggle one like entry together with two counters. Deletion clears
 * relations, merges, deletes when no items remain, and removes the idea's files.
 */
package org.elteren.idea.logic.idea;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.util.LinkCommonStringUtils;
import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.idea.entity.constant.Constant;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.idea.entity.result.idea.LinkLicense;
import org.elteren.idea.entity.result.idea.LinkPopularityInfo;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.type.IdeaSortField;
import org.elteren.idea.entity.type.LinkCategory;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.file.FileLogic;
import org.elteren.idea.logic.license.IdeaLicenseLogic;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.ConvertUtil;
import org.elteren.idea.util.FileUtil;
import org.elteren.idea.util.IdeaCustomizedSearchIndexCreator;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.file.IdeaTempFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.IdeaFileType;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.statistic.entity.param.IdeaStatsParam;
import org.elteren.statistic.service.multithread.manager.CityStatisticManager;
import org.elteren.statistic.service.multithread.manager.IdeaStatisticManager;
import org.elteren.statistic.service.multithread.manager.IdeaStatsParamManager;
import org.elteren.statistic.service.multithread.manager.TagStatisticManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The only fields are injected beans, so one instance can serve concurrent requests; all per-call
 * data lives in parameters and locals.
 */
@Component
public class IdeaLogic {

    @Autowired
    private UserCommonLogic userCommonLogic;

    @Autowired
    private FileLogic fileLogic;

    @Autowired
    protected MultiLangLogic multiLangLogic;

    @Autowired
    protected IdeaTagLogic tagLogic;

    @Autowired
    private IdeaUserLogic ideaUserLogic;

    @Autowired
    protected IdeaCategoryLogic ideaCategoryLogic;

    @Autowired
    private IdeaLicenseLogic licenseLogic;

    /**
     * Runs the collaborator mail tasks on pool threads, so a save returns without waiting for mail
     * generation, and an exception inside a task does not reach the saving caller.
     */
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Saves without mail subjects: null is passed for every subject list, so the mail task
     * receives nulls. A null linkIdea does nothing and returns null.
     */
    @Transactional
    public LinkIdea saveIdea(LinkIdea linkIdea, long loginUserId, String langCode)
            throws IOException {
        LinkIdea updatedLinkIdea = null;
        if (linkIdea != null) {
            Idea updatedIdea = null;
            // The id alone picks the path: 42 goes to updateIdea, while 0 or any negative value
            // goes to addNewIdea.
            if (linkIdea.getIdeaId().getId() > 0) {
                //if existing idea, update it else addNew
                updatedIdea = updateIdea(linkIdea, loginUserId, null, null, null);
            } else {
                updatedIdea = addNewIdea(linkIdea, loginUserId, null);
            }
            // The view is rebuilt from the entity the accessor merged, not from the request, so it
            // shows the tags, collaborators and license as they were stored.
            updatedLinkIdea = getLinkIdea(updatedIdea, langCode);

            // The index entry is keyed by the id read back from the converted result. For a new
            // idea this is the id that the merge in addNewIdea produced.
            SearchIndexCreatorLogicExecutor.updateSearchIndex(new IdeaCustomizedSearchIndexCreator(),
                    updatedLinkIdea.getIdeaId().getId());
        }
        return updatedLinkIdea;
    }

    /**
     * Same flow as the overload above, but it carries mail subjects per language. Only the
     * new-collaborator subjects reach addNewIdea; the accept and reject subjects are used only
     * when an existing idea is updated.
     */
    @Transactional
    public LinkIdea saveIdea(LinkIdea linkIdea, long loginUserId, List<LangValuePair> collaboratorAcceptMailSubjects,
            List<LangValuePair> collaboratorRejectMailSubjects, List<LangValuePair> newCollaboratorMailSubjects,
            String langCode)
            throws IOException {
        LinkIdea updatedLinkIdea = null;
        if (linkIdea != null) {
            Idea updatedIdea = null;
            if (linkIdea.getIdeaId().getId() > 0) {
                //if existing idea, update it else addNew
                updatedIdea = updateIdea(linkIdea, loginUserId, collaboratorAcceptMailSubjects,
                        collaboratorRejectMailSubjects, newCollaboratorMailSubjects);
            } else {
                updatedIdea = addNewIdea(linkIdea, loginUserId, newCollaboratorMailSubjects);
            }
            updatedLinkIdea = getLinkIdea(updatedIdea, langCode);

            SearchIndexCreatorLogicExecutor.updateSearchIndex(new IdeaCustomizedSearchIndexCreator(),
                    updatedLinkIdea.getIdeaId().getId());
        }
        return updatedLinkIdea;
    }

    /**
     * Same as getLinkIdeaById, plus the list of users who liked the idea.
     */
    public LinkIdea getDetailLinkIdeaById(long ideaId, String langCode) {
        Idea idea = getIdeaAccessor().findIdea(ideaId);
        LinkIdea result = getLinkIdea(idea, langCode);
        // The popularity list is attached only when the converted result reports itself available,
        // so the entity's popularity set is read only in that case.
        if (result.isAvailable()) {
            result.setPopularityInfoList(getLinkPopularityInfoList(idea.getPopularityInfo()));
        }
        return result;
    }

    /**
     * idsのアイテムのみ取得する
     *
     * @param ideaId
     * @param langCode
     * @return
     */
    public LinkIdea getLinkIdeaById(long ideaId, String langCode) {
        // Does not load the popularity list; use getDetailLinkIdeaById when likes are needed.
        Idea idea = getIdeaAccessor().findIdea(ideaId);
        return getLinkIdea(idea, langCode);
    }

    /**
     * Passes the idea id, the option value of sortOption, the order and the page index to the
     * accessor unchanged, then converts each returned entity with getLinkIdea. A null sortOption
     * throws before any query.
     */
    public List<LinkIdea> getLatestLinkIdeaList(long ideaId, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        List<Idea> ideas = getIdeaAccessor().getAuthorizedLatestIdeaList(ideaId,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * 新着アイデア・ソート順取得
     * @param langCode
     * @param sortOption
     * @param index
     * @return
     */
    public List<LinkIdea> getLinkIdeaList(String langCode, SortOption sortOption, SortOrder sortOrder,
            Index index) {
        // Applies no tag, category or user filter; only the accessor's authorized-idea rule and
        // the paging in index limit the result.
        List<Idea> ideas = getIdeaAccessor()
                .getAuthorizedIdeaList(sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * カテゴリタイプ別 最新順に対するアイデア・ソート順取得
     * @param type
     * @param langCode
     * @param sortOption
     * @param index
     * @return
     */
    public List<LinkIdea> getLatestLinkIdeaListByCategoryType(CategoryType type, String langCode,
            SortOption sortOption, Index index) {
        // EVENT and GRANT ideas are filtered by the current time. With SOON_EVENT, events are
        // sorted ascending so the nearest comes first; every other event option and every grant or
        // other category sorts descending. The event date is truncated to the day further down,
        // but the grant date is not.
        if (CategoryType.EVENT == type) {
            Calendar cal = Calendar.getInstance();
            if (SortOption.SOON_EVENT == sortOption) {
                return getAuthorizedEventIdeas(cal.getTime(), langCode,
                        sortOption, SortOrder.ASCENDING, index);
            } else {
                return getAuthorizedEventIdeas(cal.getTime(), langCode,
                        sortOption, SortOrder.DESCENDING, index);
            }
        } else if (CategoryType.GRANT == type) {
            Calendar cal = Calendar.getInstance();
            return getAuthorizedGrantIdeas(cal.getTime(), langCode,
                    sortOption, SortOrder.DESCENDING, index);
        } else {
            return getAuthorizedIdeasByCategory(type, langCode,
                    sortOption, SortOrder.DESCENDING, index);
        }
    }

    /**
     * @param loginUserId 
     * @param type
     * @param langCode
     * @param sortOption
     * @param index
     * @return
     *  リクエストのユーザーが許可したアイデアを新着順、ソート順取得
     */
    public List<LinkIdea> getUserAuthorizedLatestLinkIdeaListByCategoryType(long loginUserId,
            CategoryType type, String langCode, SortOption sortOption, Index index) {
        // Mirrors getLatestLinkIdeaListByCategoryType, but every branch also passes loginUserId to
        // the accessor. The event overload takes the date after the language code, and the grant
        // and category overloads take the user id first.
        if (CategoryType.EVENT == type) {
            Calendar cal = Calendar.getInstance();
            if (SortOption.SOON_EVENT == sortOption) {
                return getAuthorizedEventIdeas(loginUserId, langCode,
                        cal.getTime(), sortOption, SortOrder.ASCENDING, index);
            } else {
                return getAuthorizedEventIdeas(loginUserId, langCode,
                        cal.getTime(), sortOption, SortOrder.DESCENDING, index);
            }
        } else if (CategoryType.GRANT == type) {
            Calendar cal = Calendar.getInstance();
            return getAuthorizedGrantIdeas(loginUserId, cal.getTime(), langCode,
                    sortOption, SortOrder.DESCENDING, index);
        } else {
            return getAuthorizedIdeasByCategory(type, loginUserId, langCode,
                    sortOption, SortOrder.DESCENDING, index);
        }
    }

    public List<LinkIdea> getLinkIdeaList(long tagId, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Same query as the unfiltered list, narrowed to ideas carrying the given tag id.
        List<Idea> ideas = getIdeaAccessor()
                .getAuthorizedIdeaList(tagId, sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * 
     * @param loginUserId
     * @param tagId
     * @param langCode
     * @param index
     * @return
     * ユーザーが参加するアイデアを取得
     */
    public List<LinkIdea> getUserLinkIdeaList(long loginUserId, long tagId, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Passes both the login user and the tag id to the accessor, so the result is limited by
        // both.
        List<Idea> ideas = getIdeaAccessor().getUserAuthorizedIdeaList(loginUserId,
                tagId, sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * 
     * @param loginUserId
     * @param langCode
     * @param index
     * @return
     * ユーザーが参加するアイデアを取得
     */
    public List<LinkIdea> getUserLinkIdeaList(long loginUserId, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Same as the tag-scoped overload above, without the tag filter.
        List<Idea> ideas = getIdeaAccessor().getUserAuthorizedIdeaList(loginUserId,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * @param userId
     * @param linkCategory
     * @param langCode
     * @param index
     * @return
     * ユーザID＆アイデア着目度カテゴリーで必要なデータを取得するメソッド
     */
    public List<LinkIdea> getUserLinkIdeaList(long userId, LinkCategory linkCategory, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        //アイデアの着目度カテゴリーで、アイデアを取得する
        List<Idea> ideas = new ArrayList<Idea>();
        // A null or unhandled linkCategory matches no branch, so the initial empty list is
        // converted and an empty result comes back rather than an error.
        if (LinkCategory.CREATE == linkCategory) {
            //アイデアの作成者の場合
            ideas = getIdeaAccessor().findUserCreatedIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        } else if (LinkCategory.FAVORITE == linkCategory) {
            //アイデアのお気に入りの場合
            ideas = getIdeaAccessor().findUserFavoriteIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        } else if (LinkCategory.COLLABORATE == linkCategory) {
            //アイデアの参加者の場合
            ideas = getIdeaAccessor().findUserCollaboratedIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        }
        // Each entity is converted with getLinkIdea in the order the accessor returned it.
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * Public counterpart of getUserLinkIdeaList by LinkCategory: each branch calls the accessor's
     * Public finder, and an unmatched category likewise yields an empty list.
     */
    public List<LinkIdea> getUserPublicLinkIdeaList(long userId, LinkCategory linkCategory, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        List<Idea> ideas = new ArrayList<Idea>();
        if (LinkCategory.CREATE == linkCategory) {
            //アイデアの作成者の場合
            ideas = getIdeaAccessor().findUserPublicIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        } else if (LinkCategory.FAVORITE == linkCategory) {
            //アイデアのお気に入りの場合
            ideas = getIdeaAccessor().findUserFavoritePublicIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        } else if (LinkCategory.COLLABORATE == linkCategory) {
            //アイデアの参加者の場合
            ideas = getIdeaAccessor().findUserCollaboratedPublicIdeas(userId,
                    sortOption.getOption(), sortOrder, index);
        }
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * @param ideaId
     * @param langCode
     * @param index
     * @return
     * 関連アイデアを取得する
     */
    public List<LinkIdea> findRelatedIdeaList(long ideaId, String langCode,
            IdeaSortField sortingField, SortOrder sortOrder, Index index) {
        // Only the APPROVE item status is passed to the accessor. Sorting uses the field name of
        // sortingField rather than a SortOption value, unlike the other list methods.
        List<Idea> ideas = getIdeaAccessor().findRelatedIdeas(ideaId,
                IdeaItemStatus.APPROVE, sortingField.getFieldName(), 
                sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * The full image and the thumbnail have the same file name, formalId plus .png, and are told
     * apart by IdeaFileType. The thumbnail is resized to THUMBNAIL_IMAGE_SIZE. The temp directory is
     * removed last, after both writes have read from it. If a write throws, the temp directory is
     * left in place.
     */
    public void mergeIdeaImage(long id, String fileName, String sessionId) throws IOException,
            ImageNotFoundException {
        // Wrapped in IdeaId only to obtain the formal id that both output file names are built
        // from.
        IdeaId ideaId = new IdeaId(id);
        IdeaTempFile ideaTempFile = fileLogic.getIdeaTempFile(fileName, sessionId);

        // Both writes read from the same temp file, so the temp file must still exist when the
        // thumbnail is written below.
        IdeaFile ideaImageFile = IdeaFileAccessor.getIdeaFile(id, ideaId.getFormalId() + "."
                + "png", IdeaFileType.IMAGE);
        FileUtil.writeImage(ideaTempFile, ideaImageFile, "png");

        IdeaFile ideaImageThumbnail = IdeaFileAccessor.getIdeaFile(id, ideaId.getFormalId() + "."
                + "png", IdeaFileType.THUMBNAIL);
        FileUtil.writeResizeImage(ideaTempFile, ideaImageThumbnail,
                Constant.THUMBNAIL_IMAGE_SIZE);

        // The cleanup is keyed by session id alone, not by fileName.
        fileLogic.deleteIdeaTempDirectory(sessionId);
    }

    @Transactional
    public LinkIdea mergeFavorite(long ideaId, long loginUserId, String langCode) {
        boolean found = false;
        // The method dereferences the entity straight away, so an id that finds nothing fails here
        // rather than returning an empty view.
        Idea idea = getIdeaAccessor().findIdea(ideaId);
        LinkedHashSet<IdeaPopularity> popularityInfo = idea.getPopularityInfo();
        // A missing or empty set is replaced with a new one. The new set is attached to the idea
        // only in the add branch below, because the remove branch cannot find anything in an empty
        // set.
        if (popularityInfo == null || popularityInfo.size() == 0) {
            popularityInfo = new LinkedHashSet<IdeaPopularity>();
        }

        Iterator<IdeaPopularity> popularityInfoItr = popularityInfo.iterator();
        while (popularityInfoItr.hasNext()) {
            IdeaPopularity ideaPopularity = popularityInfoItr.next();
            // Users are matched by id. The loop stops at the first match, so if the set held two
            // entries for one user, each call removes only one of them.
            if (ideaPopularity.getUser().getId() == loginUserId) {
                //if found favorite then delete it
                popularityInfoItr.remove();
                found = true;
                break;
            }
        }
        // Toggle example: likeCount 5 and popularity 12. If the user had liked the idea, both
        // counters drop to 4 and 11 and the entry goes; otherwise a LIKE entry is added and they
        // rise to 6 and 13.
        if (found) {
            idea.setLikeCount(idea.getLikeCount() - 1);
            idea.setPopularity(idea.getPopularity() - 1);
            idea = getIdeaAccessor().merge(idea, false);
        } else {
            //if not found favorite the merge it
            User user = getUserAccessor().findByUserId(loginUserId);

            // The new entry links to both the idea and the user, and is stamped with the current
            // time as its creation date.
            IdeaPopularity ideaPopularity = new IdeaPopularity();
            ideaPopularity.setIdea(idea);
            ideaPopularity.setUser(user);
            ideaPopularity.setPreferenceType(PreferenceType.LIKE);
            ideaPopularity.setCreateDate(Calendar.getInstance().getTime());

            popularityInfo.add(ideaPopularity);
            idea.setPopularityInfo(popularityInfo);

            idea.setLikeCount(idea.getLikeCount() + 1);
            idea.setPopularity(idea.getPopularity() + 1);
            idea = getIdeaAccessor().merge(idea, false);
        }

        //統計情報の更新が必要
        IdeaStatisticManager.rateIdea(ideaId);

        // The idea statistics are refreshed after either branch. The view is then built from the
        // entity the merge returned, not from the one loaded at the start.
        return getLinkIdea(idea, langCode);
    }

    /**
     * 1　IDでアイデアを取得
     * 2　参加者を削除
     * 3　タグを削除
     * 4　アイデアのmerge
     * 5　アイテムが残っていない場合、アイデアを削除
     * @param ideaId
     * @return
     * @throws IOException
     */
    @Transactional
    public boolean deleteIdea(long ideaId) throws IOException {
        // Stays false when no idea is found or when items survive the merge, so false does not
        // always mean nothing changed.
        boolean isDeleted = false;
        Idea idea = getIdeaAccessor().findIdea(ideaId);
        if (idea != null) {
            // The stats parameter is taken before tags, items and collaborators are cleared, so it
            // is built from the idea as it was stored.
            IdeaStatsParam ideaStatsParam = IdeaStatsParamManager.getIdeaStatsParam(idea);
            LinkedHashSet<IdeaUser> ideaUsers = idea.getCollaborators();
            idea.setIdeaItems(null);
            idea.setTags(null);
            idea.setCollaborators(null);
            // Merging with the relations set to null persists their removal before the delete
            // check. The check below reads the items from the entity that the merge returned.
            idea = getIdeaAccessor().merge(idea);
            // The idea row is deleted only when that returned entity has no items, null or empty.
            // Otherwise the idea stays, stripped of its tags and collaborators, and false is
            // returned.
            if (idea.getIdeaItems() == null || idea.getIdeaItems().size() == 0) {
                isDeleted = getIdeaAccessor().delete(idea);
            }
            if (isDeleted) {
                //アイデアの統計情報の削除が必要
                IdeaStatisticManager.deleteIdea(ideaStatsParam);
            }
            // The idea's file directory is removed whenever the idea was found, whether or not the
            // row itself was deleted above.
            fileLogic.deleteIdeaDirectory(ideaId);
        }
        return isDeleted;
    }

    /**
     * A null idea gives a new, unfilled LinkIdea instead of null, so callers can test isAvailable
     * on the result.
     */
    public LinkIdea getLinkIdea(Idea idea, String langCode) {
        LinkIdea result = new LinkIdea();
        if (idea != null) {
            result = ConvertUtil.getLinkIdeaBaseByIdea(idea, result);
            // Normal tags must be set first: the category tags, the status tags and then the
            // category itself are all derived from result.getTags() on the lines below.
            result.setTags(tagLogic.getNormalLinkTags(idea.getTags()));
            result.setCategoryTags(ideaCategoryLogic.getLinkCategoryTagListByTagList(result
                    .getTags()));
            result.setStatusTags(ideaCategoryLogic.getLinkStatusTagListByTagList(result.getTags()));
            // City tags are read from the raw entity tags with the language code, not from the
            // normal tags already set.
            result.setCityTags(tagLogic.getCityLinkTags(idea.getTags(), langCode));
            // When the category tags name no category, the default CategoryType is passed as the
            // fallback.
            result.setCategory(ideaCategoryLogic.getLinkIdeaCategoryByTagList(
                    result.getCategoryTags(), CategoryType.getDefaultCategory(), langCode));
            result.setCollaboratorList(getLinkUserListByIdeaUserList(idea.getCollaborators(),
                    langCode));
            // Creator and updater are looked up by id, one call each, in the requested language.
            // The creator account needs a separate lookup.
            result.setCreator(userCommonLogic.getUserByUserId(idea.getCreatorId(), langCode));
            result.setUpdator(userCommonLogic.getUserByUserId(idea.getUpdatorId(), langCode));
            result.setTitle(multiLangLogic.getIdeaTitle(idea.getTitles(), langCode));
            result.setCreatorAccount(userCommonLogic.getUserAccountById(idea.getCreatorId()));

            // The stored license database id is turned into a LinkLicense view by the license
            // logic.
            LinkLicense ideaLicense = licenseLogic.getIdeaLicenseByLicenseDbId(idea.getLicenseDbId());
            result.setIdeaLicense(ideaLicense);
        }
        return result;
    }

    /**
     * カテゴリ別のアイデアを取得し、ソートする
     * ログインユーザとは無関係
     */
    public List<LinkIdea> getAuthorizedIdeasByCategory(CategoryType categoryType, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        List<Idea> ideas = getIdeaAccessor().findAuthorizedIdeasByCategory(categoryType,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * Same as the overload above, but the user id is also passed to the accessor, as its first
     * argument.
     */
    public List<LinkIdea> getAuthorizedIdeasByCategory(CategoryType categoryType, Long userId,
            String langCode, SortOption sortOption, SortOrder sortOrder, Index index) {
        List<Idea> ideas = getIdeaAccessor().findAuthorizedIdeasByCategory(userId, categoryType,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedEventIdeas(Date eventDate, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Truncating to the day makes the comparison ignore the time: a call at 14:35 on a day
        // queries with midnight of that same day.
        eventDate = DateUtils.truncate(eventDate, Calendar.DATE);
        List<Idea> ideas = getIdeaAccessor().findAuthorizedEventIdeas(eventDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedEventIdeas(Long userId, String langCode, Date eventDate,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Truncated to midnight, as in the overload above, before the user-scoped query.
        eventDate = DateUtils.truncate(eventDate, Calendar.DATE);
        List<Idea> ideas = getIdeaAccessor().findAuthorizedEventIdeas(userId, eventDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedPastEventIdeas(Date eventDate, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Past events use the same day truncation as upcoming ones, so both queries split at the
        // same midnight.
        eventDate = DateUtils.truncate(eventDate, Calendar.DATE);
        List<Idea> ideas = getIdeaAccessor().findAuthorizedPastEventIdeas(eventDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedPastEventIdeas(Long userId, Date eventDate,
            String langCode, SortOption sortOption, SortOrder sortOrder, Index index) {
        // Day truncation, as in the other event queries, before the user-scoped past-event query.
        eventDate = DateUtils.truncate(eventDate, Calendar.DATE);
        List<Idea> ideas = getIdeaAccessor().findAuthorizedPastEventIdeas(userId, eventDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedGrantIdeas(Date grantEndDate, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Unlike the event queries, the grant end date is passed with its time of day as given.
        List<Idea> ideas = getIdeaAccessor().findAuthorizedGrantIdeas(grantEndDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedGrantIdeas(Long userId, Date grantEndDate,
            String langCode, SortOption sortOption, SortOrder sortOrder, Index index) {
        // User-scoped grant query; as in the other grant queries, the date is not truncated.
        List<Idea> ideas = getIdeaAccessor().findAuthorizedGrantIdeas(userId, grantEndDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedPastGrantIdeas(Date grantEndDate, String langCode,
            SortOption sortOption, SortOrder sortOrder, Index index) {
        // Past-grant query with the end date passed as given, time of day included.
        List<Idea> ideas = getIdeaAccessor().findAuthorizedPastGrantIdeas(grantEndDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    public List<LinkIdea> getAuthorizedPastGrantIdeas(Long userId, Date grantEndDate,
            String langCode, SortOption sortOption, SortOrder sortOrder, Index index) {
        // User-scoped past-grant query; the date is not truncated.
        List<Idea> ideas = getIdeaAccessor().findAuthorizedPastGrantIdeas(userId, grantEndDate,
                sortOption.getOption(), sortOrder, index);
        return getLinkIdeaList(ideas, langCode);
    }

    /**
     * pickup group idea list
     * @param langCode
     * @return
     */
    public List<LinkIdea> getPickupGroupIdeaList(String langCode, SortOption option) {
        List<LinkIdea> pickUpIdeas = new ArrayList<LinkIdea>();
        // The configured pick-up ids come from the SystemProperties singleton. A null or empty
        // configuration returns an empty list without a query.
        List<Long> ideaIds = SystemProperties.getInstance().getPickUpGroupIdeaIds();
        if (ideaIds != null && ideaIds.size() > 0) {
            List<Long> ids = new ArrayList<Long>();
            for (Long ideaId : ideaIds) {
                ids.add(ideaId);
            }
            // The page size equals the number of configured ids, so one page can hold them all:
            // with 3 ids the Index is new Index(3). Only PUBLIC ideas are returned, so a
            // configured non-public idea is left out.
            List<Idea> ideas = getIdeaAccessor().findByIds(ids, SecurityLevel.PUBLIC,
                    option.getOption(), SortOrder.DESCENDING, new Index(ids.size()));
            pickUpIdeas = getLinkIdeaList(ideas, langCode);
        }
        return pickUpIdeas;
    }

    public Idea getIdea(long ideaId) {
        return getIdeaAccessor().findIdea(ideaId);
    }

    public boolean isIdeaExists(long ideaId) {
        // Existence is checked by loading the whole entity through getIdea.
        Idea idea = getIdea(ideaId);
        if (idea == null) {
            return false;
        }
        return true;
    }

    private Idea addNewIdea(LinkIdea linkIdea, long loginUserId,
            List<LangValuePair> addNewCollaboratorMailSubjects) throws IOException {
        // Works on the caller's LinkIdea: the category and status tags are appended to its tag
        // list, and later its id is set. getCategory and getTags must not be null.
        if (linkIdea != null) {
            // The category becomes a CATEGORY-type tag in the submitted tag list, so
            // getModifiedTags stores it together with the other tags and hasCategoryTag below can
            // find it.
            LinkTag categoryTag = new LinkTag();
            categoryTag.setTagId(linkIdea.getCategory().getId());
            categoryTag.setTagName(linkIdea.getCategory().getName());
            categoryTag.setTagType(TagCategory.CATEGORY.name());
            linkIdea.getTags().add(categoryTag);

            // Each status tag is turned into a STATUS-type tag in the same list. A null status
            // list adds nothing.
            if (linkIdea.getStatusTags() != null) {
                for (LinkStatusTag linkStatusTag : linkIdea.getStatusTags()) {
                    LinkTag statusTag = new LinkTag();
                    statusTag.setTagId(linkStatusTag.getTagId());
                    statusTag.setTagName(linkStatusTag.getTagName());
                    statusTag.setTagType(TagCategory.STATUS.name());
                    linkIdea.getTags().add(statusTag);
                }
            }

            Idea idea = new Idea();
            idea.setTitles(getIdeaTitles(linkIdea.getTitles()));
            idea.setDescriptions(getIdeaDescriptions(linkIdea.getDescriptions()));
            // Both checks see the category tag appended above, so the chosen category decides
            // whether the event and grant fields are copied.
            boolean hasCategoryTagEvent = hasCategoryTag(linkIdea.getTags(), CategoryType.EVENT);
            boolean hasCategoryTagGrant = hasCategoryTag(linkIdea.getTags(), CategoryType.GRANT);

            if (hasCategoryTagEvent) {
                idea.setEventDate(linkIdea.getEventDate());
            }
            if (hasCategoryTagGrant) {
                // When getValue returns no type for the submitted occasion, the grant is stored as
                // a period with start and end dates. Otherwise only the occasion is stored. The
                // upper limit is copied in both cases.
                GrantOccasionType occasionType = GrantOccasionType.getValue(linkIdea
                        .getGrantOccasion());
                if (occasionType == null) {
                    //period
                    idea.setGrantStartDate(linkIdea.getGrantStartDate());
                    idea.setGrantEndDate(linkIdea.getGrantEndDate());
                } else {
                    //accurence
                    idea.setGrantOccasion(occasionType);
                }
                idea.setGrantUpperLimit(linkIdea.getGrantUpperLimit());
            }

            idea.setCreateDate(new Date());
            idea.setCreatorId(loginUserId);
            idea.setUpdateDate(new Date());
            idea.setUpdatorId(loginUserId);
            // The existing tags of a freshly built Idea are passed as the base set, so every
            // submitted tag and city tag is treated as new for this idea.
            idea.setTags(tagLogic.getModifiedTags(linkIdea.getTags(), linkIdea.getCityTags(),
                    idea.getTags(), loginUserId));
            // cloneLinkIdeaUserList is called before the submitted list goes to
            // getModifiedIdeaUsers; the mail task receives that clone.
            List<LinkIdeaUser> clonedIdeaUsers = ideaUserLogic
                    .cloneLinkIdeaUserList(linkIdea.getCollaboratorList());
            idea.setCollaborators(ideaUserLogic.getModifiedIdeaUsers(
                    linkIdea.getCollaboratorList(), idea.getCollaborators(), loginUserId));
            idea.setSecurityLevel(linkIdea.getSecurityLevel());
            idea.setUrl(linkIdea.getUserDefinedIdeaUrl());
            long licenseDbId = licenseLogic.getIdeaLicenseId(linkIdea.getIdeaLicense());
            idea.setLicenseDbId(licenseDbId);

            // The id that the merge returns is written back into linkIdea before getIdeaDetailUrl
            // is read from it for the mail link.
            idea = getIdeaAccessor().merge(idea, false);
            linkIdea.setIdeaId(idea.getId());

            //新規アイデアの統計情報を作成する
            IdeaStatisticManager.mergeIdea(idea.getId());

            // null is passed for the existing accounts because a new idea has no earlier
            // collaborators. The link is the system URL followed by the idea's detail path.
            generateNewIdeaAddRelatedEmails(clonedIdeaUsers, null,
                    SystemProperties.getInstance().getSystemUrl() + linkIdea.getIdeaDetailUrl(), loginUserId,
                    addNewCollaboratorMailSubjects);

            // Returned after the mail task has been queued, not after it has run.
            return idea;
        }
        return null;
    }

    private Idea updateIdea(LinkIdea linkIdea, long loginUserId,
            List<LangValuePair> collaboratorAcceptMailSubjects,
            List<LangValuePair> collaboratorRejectMailSubjects,
            List<LangValuePair> newCollaboratorMailSubjects) {
        // Returns null when linkIdea is null or when no stored idea has its id; saveIdea then
        // converts null into an empty LinkIdea.
        if (linkIdea != null) {
            Idea idea = getIdeaAccessor().findIdea(linkIdea.getIdeaId().getId());
            if (idea != null) {
                // The stored tags are held here because setTags replaces them below. They give the
                // old tag and city ids for the statistics and act as the base set for
                // getModifiedTags.
                LinkedHashSet<IdeaTag> ideaTags = idea.getTags();

                //統計情報の更新のために、登場する可能性のあるタグリストとタグ都市リストを準備する
                List<Long> oTagList = IdeaStatsParamManager.getTagIdListByIdeaTagList(ideaTags);
                // Collected before the tags change, so the city idea counts can be recomputed for
                // cities the idea may be leaving.
                List<Long> oCityIdList = IdeaStatsParamManager
                        .getCityIdListByIdeaTagList(ideaTags);

                // Category and status tags are appended to the submitted tag list, just as in
                // addNewIdea.
                LinkTag categoryTag = new LinkTag();
                categoryTag.setTagId(linkIdea.getCategory().getId());
                categoryTag.setTagName(linkIdea.getCategory().getName());
                categoryTag.setTagType(TagCategory.CATEGORY.name());
                linkIdea.getTags().add(categoryTag);

                if (linkIdea.getStatusTags() != null) {
                    for (LinkStatusTag linkStatusTag : linkIdea.getStatusTags()) {
                        LinkTag statusTag = new LinkTag();
                        statusTag.setTagId(linkStatusTag.getTagId());
                        statusTag.setTagName(linkStatusTag.getTagName());
                        statusTag.setTagType(TagCategory.STATUS.name());
                        linkIdea.getTags().add(statusTag);
                    }
                }

                // Titles and descriptions are merged by language code into the stored sets; the
                // merge helpers also consume entries from the submitted lists.
                LinkedHashSet<IdeaTitle> updatedIdeaTitles = getUpdatedIdeaTitles(
                        linkIdea.getTitles(), idea.getTitles());
                LinkedHashSet<IdeaDescription> updatedIdeaDescriptions = getUpdatedIdeaDescriptions(
                        linkIdea.getDescriptions(), idea.getDescriptions());
                idea.setTitles(updatedIdeaTitles);
                idea.setDescriptions(updatedIdeaDescriptions);
                boolean hasCategoryTagEvent = hasCategoryTag(linkIdea.getTags(), CategoryType.EVENT);
                boolean hasCategoryTagGrant = hasCategoryTag(linkIdea.getTags(), CategoryType.GRANT);

                // The event date is cleared when the idea is no longer in the EVENT category, so a
                // stale date does not stay behind.
                if (hasCategoryTagEvent) {
                    idea.setEventDate(linkIdea.getEventDate());
                } else {
                    idea.setEventDate(null);
                }
                // Only one grant shape is kept: a period clears the occasion, an occasion clears
                // both dates, and losing the GRANT category clears all three and sets the upper
                // limit to 0.
                if (hasCategoryTagGrant) {
                    GrantOccasionType occasionType = GrantOccasionType.getValue(linkIdea
                            .getGrantOccasion());
                    if (occasionType == null) {
                        //period
                        idea.setGrantStartDate(linkIdea.getGrantStartDate());
                        idea.setGrantEndDate(linkIdea.getGrantEndDate());
                        idea.setGrantOccasion(null);
                    } else {
                        //accurence
                        idea.setGrantStartDate(null);
                        idea.setGrantEndDate(null);
                        idea.setGrantOccasion(occasionType);
                    }
                    idea.setGrantUpperLimit(linkIdea.getGrantUpperLimit());
                } else {
                    idea.setGrantStartDate(null);
                    idea.setGrantEndDate(null);
                    idea.setGrantOccasion(null);
                    idea.setGrantUpperLimit(0L);
                }

                // The existing accounts and link users are read before setCollaborators replaces
                // the set, so the mail task can compare the old collaborators with the new ones.
                List<String> existingCollaboratorAccounts = ideaUserLogic
                        .getUserAccounts(idea.getCollaborators());
                List<LinkIdeaUser> clonedIdeaUsers = ideaUserLogic
                        .cloneLinkIdeaUserList(linkIdea.getCollaboratorList());
                List<LinkIdeaUser> existingLinkIdeaUsers = ideaUserLogic.getLinkIdeaUsers(idea
                        .getCollaborators());

                // The tags held before the update form the base set, so getModifiedTags compares
                // the submitted tags with the ones stored.
                idea.setTags(tagLogic.getModifiedTags(linkIdea.getTags(), linkIdea.getCityTags(),
                        ideaTags, loginUserId));
                idea.setCollaborators(ideaUserLogic.getModifiedIdeaUsers(
                        linkIdea.getCollaboratorList(), idea.getCollaborators(), loginUserId));
                idea.setSecurityLevel(linkIdea.getSecurityLevel());
                idea.setUpdateDate(new Date());
                idea.setUpdatorId(loginUserId);

                long licenseDbId = licenseLogic.getIdeaLicenseId(linkIdea.getIdeaLicense());
                idea.setLicenseDbId(licenseDbId);

                // The url is set on the entity that the merge returned, after the merge call.
                idea = getIdeaAccessor().merge(idea, false);
                idea.setUrl(linkIdea.getUserDefinedIdeaUrl());

                // The mail link is the system URL followed by the idea's detail path.
                String ideaDetailPageUrl = SystemProperties.getInstance().getSystemUrl()
                        + linkIdea.getIdeaDetailUrl();
                // Queued on the thread pool; the statistics calls below do not wait for the mails.
                generateIdeaUpdateRelatedEmails(clonedIdeaUsers, existingCollaboratorAccounts,
                        existingLinkIdeaUsers, ideaDetailPageUrl, loginUserId,
                        newCollaboratorMailSubjects, collaboratorAcceptMailSubjects,
                        collaboratorRejectMailSubjects);

                //アイデアの統計情報を更新
                IdeaStatisticManager.mergeIdea(idea.getId());

                //타그 통계정보를 갱신한다.
                TagStatisticManager.mergeTagCount(oTagList);
                //도시 통계정보를 갱신한다.
                CityStatisticManager.mergeCityIdeaCount(oCityIdList);

                // The idea statistics and the tag and city counts have been refreshed from the old
                // id lists before the entity is returned.
                return idea;
            }
        }
        return null;
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them. Both mail steps run in
     * one task, the new-collaborator mails first and then the accept or reject mails.
     */
    private void generateIdeaUpdateRelatedEmails(
            final List<LinkIdeaUser> currentCollaboratorList,
            final List<String> existingUserAccounts,
            final List<LinkIdeaUser> existingLinkIdeaUser,
            final String ideaDetailPageUrl,
            final long loginUserId,
            final List<LangValuePair> newCollaboratorMailSubjects,
            final List<LangValuePair> collaboratorAcceptMailSubjects,
            final List<LangValuePair> collaboratorRejectMailSubjects) {
        taskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Compares the current collaborators with the earlier accounts to find the users
                // who were newly added.
                ideaUserLogic.generateMailsForNewlyAddedCollaborators(currentCollaboratorList,
                        existingUserAccounts,
                        ideaDetailPageUrl, loginUserId, newCollaboratorMailSubjects);

                // Compares the current collaborator entries with the earlier ones to find changes
                // of state, choosing accept or reject subjects.
                ideaUserLogic.generateMailsForCollaboratorStateChanges(currentCollaboratorList,
                        existingLinkIdeaUser,
                        ideaDetailPageUrl, loginUserId, collaboratorAcceptMailSubjects,
                        collaboratorRejectMailSubjects);
            }

        });
    }

    /**
     * A single task that sends only the new-collaborator mails. Callers pass null as
     * existingUserAccounts for a new idea.
     */
    private void generateNewIdeaAddRelatedEmails(
            final List<LinkIdeaUser> currentCollaboratorList,
            final List<String> existingUserAccounts,
            final String ideaDetailPageUrl,
            final long loginUserId,
            final List<LangValuePair> newCollaboratorMailSubjects) {
        taskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ideaUserLogic.generateMailsForNewlyAddedCollaborators(currentCollaboratorList,
                        existingUserAccounts,
                        ideaDetailPageUrl, loginUserId, newCollaboratorMailSubjects);
            }

        });
    }

    /**
     * Merges by language code. A null submitted list keeps the stored titles, and a null stored
     * set returns null without creating any. Example: stored {en, ja} and submitted [ja:"X",
     * fr:"Y"] give ja updated to "X", en removed and fr added. Matched entries are removed from
     * the caller's list.
     */
    private LinkedHashSet<IdeaTitle> getUpdatedIdeaTitles(List<LinkIdeaTitle> linkIdeaTitles,
            LinkedHashSet<IdeaTitle> ideaTitles) {
        if (linkIdeaTitles == null) {
            return ideaTitles;
        }
        if (ideaTitles != null) {
            boolean isFound = false;
            // Null entries are removed once, before the loop, so getLangInfo is never called on
            // null below.
            linkIdeaTitles.removeAll(Collections.singletonList(null));
            Iterator<IdeaTitle> itIdeaTitle = ideaTitles.iterator();
            while (itIdeaTitle.hasNext()) {
                isFound = false;
                IdeaTitle ideaTitle = itIdeaTitle.next();
                Iterator<LinkIdeaTitle> itLinkIdeaTitle = linkIdeaTitles.iterator();
                while (itLinkIdeaTitle.hasNext()) {
                    LinkIdeaTitle linkIdeaTitle = itLinkIdeaTitle.next();
                    // Stops at the first submitted entry with the same language. A second entry
                    // for that language stays in the list and is later added as a new title.
                    if (ideaTitle.getLangCode().equals(linkIdeaTitle.getLangInfo().getLangCode())) {
                        isFound = true;
                        ideaTitle.setTitle(LinkCommonStringUtils.removeInvalidXMLChars(linkIdeaTitle
                                .getLangInfo().getValue()));
                        itLinkIdeaTitle.remove();
                        break;
                    }
                }

                // Stored titles whose language was not submitted are dropped through the iterator,
                // which avoids a ConcurrentModificationException.
                if (!isFound) {
                    itIdeaTitle.remove();
                }
            }

            // Whatever was left in the submitted list matched no stored language and is turned
            // into new IdeaTitle entities.
            if (linkIdeaTitles.size() > 0) {
                LinkedHashSet<IdeaTitle> newIdeaTitles = getIdeaTitles(linkIdeaTitles);
                ideaTitles.addAll(newIdeaTitles);
            }
        }
        return ideaTitles;
    }

    /**
     * Same merge as getUpdatedIdeaTitles, applied to descriptions: null submitted keeps the stored
     * set, a null stored set returns null, unmatched stored entries are removed and leftovers are
     * added.
     */
    private LinkedHashSet<IdeaDescription> getUpdatedIdeaDescriptions(
            List<LinkIdeaDescription> linkIdeaDescriptions,
            LinkedHashSet<IdeaDescription> ideaDescriptions) {
        if (linkIdeaDescriptions == null) {
            return ideaDescriptions;
        }
        if (ideaDescriptions != null) {
            boolean isFound = false;
            Iterator<IdeaDescription> itIdeaDescription = ideaDescriptions.iterator();
            while (itIdeaDescription.hasNext()) {
                isFound = false;
                // Removes nulls on each outer pass; when the stored set is empty this loop never
                // runs, and getIdeaDescriptions removes the nulls instead.
                linkIdeaDescriptions.removeAll(Collections.singletonList(null));
                IdeaDescription ideaDescription = itIdeaDescription.next();
                Iterator<LinkIdeaDescription> itLinkIdeaDescription = linkIdeaDescriptions
                        .iterator();
                while (itLinkIdeaDescription.hasNext()) {
                    LinkIdeaDescription linkIdeaDescription = itLinkIdeaDescription.next();
                    // The first submitted entry with the same language wins; any later duplicate
                    // for that language is added as a new description.
                    if (ideaDescription.getLangCode().equals(
                            linkIdeaDescription.getLangInfo().getLangCode())) {
                        isFound = true;
                        ideaDescription.setDescription(LinkCommonStringUtils
                                .removeInvalidXMLChars(linkIdeaDescription.getLangInfo().getValue()));
                        itLinkIdeaDescription.remove();
                        break;
                    }
                }

                if (!isFound) {
                    itIdeaDescription.remove();
                }
            }

            // Submitted descriptions left over after matching have languages the idea did not yet
            // have.
            if (linkIdeaDescriptions.size() > 0) {
                LinkedHashSet<IdeaDescription> newIdeaDescriptions = getIdeaDescriptions(linkIdeaDescriptions);
                ideaDescriptions.addAll(newIdeaDescriptions);
            }
        }
        return ideaDescriptions;
    }

    /**
     * Builds IdeaTitle entities both for a new idea and for languages that getUpdatedIdeaTitles
     * did not match.
     */
    private LinkedHashSet<IdeaTitle> getIdeaTitles(List<LinkIdeaTitle> linkIdeaTitles) {
        // A null list gives null, not an empty set. Null entries are removed from the caller's
        // list, the given ids are kept, and the texts pass through removeInvalidXMLChars.
        LinkedHashSet<IdeaTitle> ideaTitles = null;
        if (linkIdeaTitles != null) {
            linkIdeaTitles.removeAll(Collections.singletonList(null));
            ideaTitles = new LinkedHashSet<IdeaTitle>();
            for (LinkIdeaTitle linkIdeaTitle : linkIdeaTitles) {
                IdeaTitle ideaTitle = new IdeaTitle();
                ideaTitle.setId(linkIdeaTitle.getId());
                ideaTitle.setLangCode(linkIdeaTitle.getLangInfo().getLangCode());
                ideaTitle.setTitle(LinkCommonStringUtils.removeInvalidXMLChars(linkIdeaTitle
                        .getLangInfo().getValue()));
                ideaTitles.add(ideaTitle);
            }
        }
        return ideaTitles;
    }

    /**
     * Same rules as getIdeaTitles: a null list gives null, nulls are removed from the caller's
     * list, ids are kept and the texts pass through removeInvalidXMLChars.
     */
    private LinkedHashSet<IdeaDescription> getIdeaDescriptions(
            List<LinkIdeaDescription> linkIdeaDescriptions) {
        LinkedHashSet<IdeaDescription> ideaDescriptions = null;
        if (linkIdeaDescriptions != null) {
            linkIdeaDescriptions.removeAll(Collections.singletonList(null));
            ideaDescriptions = new LinkedHashSet<IdeaDescription>();
            for (LinkIdeaDescription linkIdeaDescription : linkIdeaDescriptions) {
                IdeaDescription ideaDescription = new IdeaDescription();
                ideaDescription.setId(linkIdeaDescription.getId());
                ideaDescription.setLangCode(linkIdeaDescription.getLangInfo().getLangCode());
                ideaDescription.setDescription(LinkCommonStringUtils
                        .removeInvalidXMLChars(linkIdeaDescription.getLangInfo().getValue()));
                ideaDescriptions.add(ideaDescription);
            }
        }
        return ideaDescriptions;
    }

    /**
     * デフォルトカテゴリアイデアを作成するときに使用
     * @param langCode
     * @return
     */
    public LinkIdea getDefaultIdea(String langCode) {
        // A fresh LinkIdea supplies its own category tags, and the default CategoryType is passed
        // as the fallback category.
        LinkIdea result = new LinkIdea();
        result.setCategory(ideaCategoryLogic.getLinkIdeaCategoryByTagList(result.getCategoryTags(),
                CategoryType.getDefaultCategory(), langCode));
        return result;
    }

    /**
     * title,ideaCategoryを指定してデフォルトアイデアを作成する
     * @param title
     * @param ideaCategory
     * @param langCode
     * @return result
     */
    public LinkIdea getDefaultIdea(String title, CategoryType ideaCategory, String langCode) {
        LinkIdea result = new LinkIdea();
        // A null or empty title leaves the titles unset. Otherwise the title is wrapped by
        // getLangValuePair into a list with one entry.
        if (StringUtils.isNotEmpty(title)) {
            LinkIdeaTitle ideaTitle = new LinkIdeaTitle();
            ideaTitle.setLangInfo(MultiLangLogic.getLangValuePair(title));
            List<LinkIdeaTitle> titles = new ArrayList<LinkIdeaTitle>();
            titles.add(ideaTitle);
            result.setTitles(titles);
        }
        // A null category falls back to the default CategoryType, as in the single-argument
        // overload.
        if (ideaCategory != null) {
            result.setCategory(ideaCategoryLogic.getLinkIdeaCategoryByTagList(
                    result.getCategoryTags(), ideaCategory, langCode));
        } else {
            result.setCategory(ideaCategoryLogic.getLinkIdeaCategoryByTagList(
                    result.getCategoryTags(), CategoryType.getDefaultCategory(), langCode));
        }
        return result;
    }

    private List<LinkIdeaUser> getLinkUserListByIdeaUserList(LinkedHashSet<IdeaUser> ideaUsers,
            String langCode) {
        List<LinkIdeaUser> result = new ArrayList<LinkIdeaUser>();
        // A null or empty collaborator set gives an empty list.
        if (ideaUsers != null && ideaUsers.size() > 0) {
            for (IdeaUser ideaUser : ideaUsers) {
                User user = ideaUser.getUser();
                LinkUser linkUser = userCommonLogic.getLinkUserByUser(user, langCode);
                // Users whose LinkUser is not available are skipped, so the list can be shorter
                // than the collaborator set.
                if (linkUser.isAvailable()) {
                    LinkIdeaUser linkIdeaUser = ideaUserLogic.getLinkIdeaUser(linkUser,
                            ideaUser.getStatus());
                    result.add(linkIdeaUser);
                }
            }
        }
        return result;
    }

    private List<LinkIdea> getLinkIdeaList(List<Idea> ideaList, String langCode) {
        List<LinkIdea> result = new ArrayList<LinkIdea>();
        // A null list gives an empty result. The order of ideaList is kept, and each idea is
        // converted on its own.
        if (ideaList != null) {
            for (Idea idea : ideaList) {
                LinkIdea linkIdea = getLinkIdea(idea, langCode);
                result.add(linkIdea);
            }
        }
        return result;
    }

    private List<LinkPopularityInfo> getLinkPopularityInfoList(
            LinkedHashSet<IdeaPopularity> ideaPopularityList) {
        List<LinkPopularityInfo> result = new ArrayList<LinkPopularityInfo>();
        if (ideaPopularityList != null) {
            // Each like produces one entry, and each entry triggers a name lookup by user id
            // through multiLangLogic.
            for (IdeaPopularity ideaPopularity : ideaPopularityList) {
                LinkPopularityInfo linkPopularityInfo = new LinkPopularityInfo();
                linkPopularityInfo.setUserId(ideaPopularity.getUser().getId());
                linkPopularityInfo.setUserAccount(ideaPopularity.getUser().getAccount());
                linkPopularityInfo.setUserName(multiLangLogic.getUserNameByUserId(ideaPopularity
                        .getUser().getId()));
                result.add(linkPopularityInfo);
            }
        }
        return result;
    }

    /**
     * @param ideaTags
     * @param categoryType
     * @return
     * タグの中にカテゴリーのタグがあるかどうか？カテゴリー名の末尾がカテゴリーIDかで判断する
     */
    private boolean hasCategoryTag(List<LinkTag> ideaTags, CategoryType categoryType) {
        ideaTags.removeAll(Collections.singletonList(null));
        for (LinkTag ideaTag : ideaTags) {
            if (ideaTag.isCategoryTagType()
                    && ideaTag.getTagName().endsWith(categoryType.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new accessor is created on every call. The method is protected so a subclass can supply a
     * different accessor.
     */
    protected IdeaAccessor getIdeaAccessor() {
        return new IdeaAccessor();
    }

    /**
     * A new accessor is created on every call; only mergeFavorite uses it, to look up the liking
     * user.
     */
    private UserAccessor getUserAccessor() {
        return new UserAccessor();
    }
}
