/*
 * Manages idea items that cite another idea by URL: it loads, creates, updates, reviews and
 * deletes them, and turns each stored item into a LinkIdeaItemIdea filled with the cited idea's
 * title, users, tags, category and grant data. The grant-idea listings fetch an idea's items with
 * a default Index and pass the ids of the ideas those items cite to IdeaAccessor queries that
 * filter, sort and page the grant ideas. Only items whose cited id matches a returned idea are
 * kept. Saving and status changes notify IdeaItemStatisticManager when the status is APPROVE or
 * REJECTED, and a successful delete tells it to drop the cited idea.
 */
package org.elteren.idea.logic.item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaCategory;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.idea.IdeaCategoryLogic;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemIdeaAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.statistic.service.multithread.manager.IdeaItemStatisticManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Relies on members of IdeaItemLogic: authenticationLogic, getIdeaAccessor, getIdeaItemShowOrder,
 * getIdeaItemStatus and setIdeaItemStatusAndLog.
 */
@Component
public class IdeaItemIdeaLogic extends IdeaItemLogic {

	/**
	 * Turns creator and updater ids of both the item and the cited idea into LinkUser objects in
	 * the requested language.
	 */
	@Autowired
	private UserCommonLogic userCommonLogic;
	
	@Autowired
	private MultiLangLogic multiLangLogic;
	
	@Autowired
	private IdeaCategoryLogic ideaCategoryLogic;
	
	@Autowired
	private IdeaTagLogic ideaTagLogic;
	
	/**
	 * When no item matches the idea id and item id pair, an empty LinkIdeaItemIdea is returned
	 * rather than null.
	 */
	public LinkIdeaItemIdea getLinkIdeaItemIdeaById(long ideaId, long ideaItemIdeaId, String langCode) {
		LinkIdeaItemIdea linkIdeaItemIdea = new LinkIdeaItemIdea();
		IdeaItemIdea ideaItemIdea = getIdeaItemIdeaAccessor().findItemIdea(ideaId, ideaItemIdeaId);
		if (ideaItemIdea != null) {
			linkIdeaItemIdea = getLinkIdeaItemIdea(ideaItemIdea, langCode);
		}
		return linkIdeaItemIdea;
	}

	/**
	 * idIdを持つIdeaに関連付けられたGrantIdeaのIdの一覧を取得する
	 */
	public List<Long> getIdeaItemIdListOfGrantIdeas(long ideaId) {
		// All items of the idea are read in ascending id order with a default Index, so the id
		// order of the returned list comes from this query.
		List<IdeaItemIdea> ideaItemIdeas = getIdeaItemIdeaAccessor().findItemIdeaList(ideaId, SortOption.ID.getOption(), SortOrder.ASCENDING, new Index());
		// Unlike the other listings, no user, visibility or end-date filter is passed to the
		// grant-idea query here.
		List<IdeaItemIdea> ideaItemListOfGrantIdeas = this.getAllIdeaItemListOfGrantIdeas(ideaItemIdeas, SortOption.ID, SortOrder.ASCENDING, new Index());
		List<Long> result = new ArrayList<>();
		for (IdeaItemIdea ideaItemIdea : ideaItemListOfGrantIdeas) {
			result.add(ideaItemIdea.getId());
		}
		return result;
	}
	
	/**
	 * idIdを持つIdeaに関連付けられた公開状態にあるGrantIdeaの一覧を取得する<br>
	 * grantEndDate以降に受付が終了するものを取得する
	 */
	public List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(long ideaId, Date grantEndDate, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		// The caller's index is not used for the item query; it is passed on to the grant-idea
		// query, so it pages the matched grant ideas.
		List<IdeaItemIdea> ideaItemIdeas = getIdeaItemIdeaAccessor().findItemIdeaList(ideaId, sortField.getOption(), sortOrder, new Index());
		return getLinkIdeaItemListOfGrantIdeas(ideaItemIdeas, grantEndDate, sortField, sortOrder, index, langCode);
	}
	
	/**
	 * idIdを持つIdeaに関連付けられた自分が作成した非公開状態にあるGrantIdeaの一覧を取得する<br>
	 * grantEndDate以降に受付が終了するものを取得する
	 */
	public List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(long ideaId, long userId, Date grantEndDate, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		// Same as the overload above, but the non-null userId sends the lookup to
		// findUserGrantIdeasByIdeaIdList, together with grantEndDate.
		List<IdeaItemIdea> ideaItemIdeas = getIdeaItemIdeaAccessor().findItemIdeaList(ideaId, sortField.getOption(), sortOrder, new Index());
		return getLinkIdeaItemListOfGrantIdeas(ideaItemIdeas, userId, grantEndDate, sortField, sortOrder, index, langCode);
	}
	
	/**
	 * idIdを持つIdeaに関連付けられた公開状態にあるGrantIdeaの一覧を取得する
	 */
	public List<LinkIdeaItemIdea> getPublicLinkIdeaItemListOfGrantIdeas(long ideaId, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		List<IdeaItemIdea> ideaItemIdeas = getIdeaItemIdeaAccessor().findItemIdeaList(ideaId, sortField.getOption(), sortOrder, new Index());
		return getLinkIdeaItemListOfGrantIdeas(ideaItemIdeas, sortField, sortOrder, index, langCode);
	}
	
	/**
	 * 対象ユーザが参照できるidIdを持つIdeaに関連付けられた公開状態にあるGrantIdeaの一覧を取得する
	 */
	public List<LinkIdeaItemIdea> getUserAuthorizedLinkIdeaItemListOfGrantIdeas(long ideaId, long userId, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		List<IdeaItemIdea> ideaItemIdeas = getIdeaItemIdeaAccessor().findItemIdeaList(ideaId, sortField.getOption(), sortOrder, new Index());
		return getLinkIdeaItemListOfGrantIdeas(ideaItemIdeas, userId, sortField, sortOrder, index, langCode);
	}
	
	@Transactional
	public LinkIdeaItemIdea saveIdeaItemIdea(LinkIdeaItemIdea linkIdeaItemIdea, long loginUserId, AddTo addTo, String langCode) {
		// A null argument is returned unchanged, with nothing saved.
		if (linkIdeaItemIdea != null) {
			if (linkIdeaItemIdea.isNew()) {
				linkIdeaItemIdea = addNewIdeaItemIdea(linkIdeaItemIdea, loginUserId, addTo, langCode);
			} else {
				linkIdeaItemIdea = updateIdeaItemIdea(linkIdeaItemIdea, loginUserId, langCode);
			}
			// getItemIdeaId holds the id of the cited idea, set in
			// updateLinkIdeaItemIdeaIdeaDetail, so statistics are keyed by the cited idea, as they
			// are in delete and in the status update.
			if (linkIdeaItemIdea.isAvailable()) {
				updateIdeaItemIdeaStatistic(linkIdeaItemIdea.getItemIdeaId().getId(), linkIdeaItemIdea.getStatus());
			}
		}
		return linkIdeaItemIdea;
	}

	@Transactional
	public boolean deleteIdeaItemIdea(long ideaId, long itemId) {
		boolean result = false;
		IdeaItemIdea ideaItemIdea = getIdeaItemIdeaAccessor().findItemIdea(ideaId, itemId);
		if (ideaItemIdea != null) {
			// The cited id is read before the delete because the statistics call below needs it
			// after the row is gone.
			long refIdeaId = ideaItemIdea.getRefIdeaId();
			result = getIdeaItemIdeaAccessor().delete(ideaItemIdea);
			// Statistics change only when the accessor reports that the delete succeeded; a
			// missing item returns false and leaves them alone.
			if (result) {
				IdeaItemStatisticManager.deleteIdeaUrl(refIdeaId);
			}
		}
		return result;
	}

	/**
	 * 特定のIdeaItemIdeaStatusを更新する
	 */
	@Transactional
	public LinkIdeaItemIdea updateIdeaItemIdeaStatus(long ideaId, long itemId, IdeaItemStatus status, String comment, long loginUserId, String langCode) {
		LinkIdeaItemIdea linkIdeaItemIdea = new LinkIdeaItemIdea();
		// Without review rights nothing is loaded or changed, and an empty LinkIdeaItemIdea is
		// returned.
		boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);
		if (reviewAuth) {
			IdeaItemIdea ideaItemIdea= getIdeaItemIdeaAccessor().findItemIdea(ideaId, itemId);
			// The superclass helper applies the new status with the reviewer id and comment before
			// the merge persists it.
			setIdeaItemStatusAndLog(ideaItemIdea, status, loginUserId, comment);
			ideaItemIdea = getIdeaItemIdeaAccessor().merge(ideaItemIdea);
			// Statistics are updated only when merge returns an entity; getLinkIdeaItemIdea turns
			// a null entity into an empty result.
			if (ideaItemIdea != null) {
				updateIdeaItemIdeaStatistic(ideaItemIdea.getRefIdeaId(), status);
			}
			linkIdeaItemIdea = getLinkIdeaItemIdea(ideaItemIdea, langCode);
		}
		return linkIdeaItemIdea;
	}

	/**
	 * Passing a null idea makes the overload below look up the cited idea from the URL.
	 */
	public void updateLinkIdeaItemIdeaIdeaDetail(final LinkIdeaItemIdea result, final String ideaUrl, final String langCode) {
		updateLinkIdeaItemIdeaIdeaDetail(result, ideaUrl, null, langCode);
	}
	
	public void updateLinkIdeaItemIdeaIdeaDetail(final LinkIdeaItemIdea result, final String refIdeaUrl, Idea refIdea, final String langCode) {
		// When no idea is given, its id is parsed from the URL. If the URL yields no id or no idea
		// is found, result is left unchanged.
		if (refIdea == null) {
			Long ideaId = UrlUtil.getIdeaItemIdeaIdByUrl(refIdeaUrl);
			refIdea = ideaId == null ? null : getIdeaAccessor().findIdea(ideaId);
		}
		if (refIdea != null) {
			IdeaId refIdeaId = new IdeaId(refIdea.getId());
			String refIdeaTitle = multiLangLogic.getIdeaTitle(refIdea.getTitles());
			String refIdeaDescription = multiLangLogic.getIdeaDescription(refIdea.getDescriptions());
			LinkUser refIdeaCreator = userCommonLogic.getUserByUserId(refIdea.getCreatorId(), langCode);
			LinkUser refIdeaUpdater = userCommonLogic.getUserByUserId(refIdea.getUpdatorId(), langCode);
			// Only the normal tags are kept, and the category tags, the category and the status
			// tags are all derived from them.
			List<LinkTag> normalTags = ideaTagLogic.getNormalLinkTags(refIdea.getTags());
			List<LinkCategoryTag> refIdeaCategoryTags = ideaCategoryLogic.getLinkCategoryTagListByTagList(normalTags);
			// The category is resolved in the preferred language from LinkActionContext, not in
			// the langCode argument, which is used here only for the users.
			LinkIdeaCategory refIdeaCategory = ideaCategoryLogic.getLinkIdeaCategoryByTagList(refIdeaCategoryTags, CategoryType.getDefaultCategory(), LinkActionContext.getPreferredLanguage().getCode());
			List<LinkStatusTag> refIdeaStatusTags = ideaCategoryLogic.getLinkStatusTagListByTagList(normalTags);
			// The cited idea's own id goes into itemIdeaId, which saveIdeaItemIdea later reads for
			// statistics.
			result.setItemIdeaId(refIdeaId);
			result.setTitle(refIdeaTitle);
			result.setPopularity(refIdea.getPopularity());
			result.setSecurityLevel(refIdea.getSecurityLevel());
			result.setCategoryTags(refIdeaCategoryTags);
			result.setCategory(refIdeaCategory);
			result.setIdeaCreateDate(refIdea.getCreateDate());
			result.setIdeaCreator(refIdeaCreator);
			result.setIdeaUpdateDate(refIdea.getUpdateDate());
			result.setIdeaUpdator(refIdeaUpdater);
			result.setUrl(refIdeaUrl);

			// A nested LinkIdea repeats the cited idea's details, adding the description, tags,
			// status tags, like count and grant fields.
			LinkIdea linkRefIdea = new LinkIdea();
			linkRefIdea.setIdeaId(refIdeaId.getId());
			linkRefIdea.setTitle(refIdeaTitle);
			linkRefIdea.setDescription(refIdeaDescription);
			linkRefIdea.setTags(normalTags);
			linkRefIdea.setCategoryTags(refIdeaCategoryTags);
			linkRefIdea.setCategory(refIdeaCategory);
			linkRefIdea.setStatusTags(refIdeaStatusTags);
			linkRefIdea.setLikeCount(refIdea.getLikeCount());
			linkRefIdea.setEventDate(refIdea.getEventDate());
			linkRefIdea.setGrantStartDate(refIdea.getGrantStartDate());
			linkRefIdea.setGrantEndDate(refIdea.getGrantEndDate());
			// Grant occasion and security level are stored by their value and are left unset when
			// the entity has none.
			if (refIdea.getGrantOccasion() != null) {
				linkRefIdea.setGrantOccasion(refIdea.getGrantOccasion().getValue());
			}
			linkRefIdea.setGrantUpperLimit(refIdea.getGrantUpperLimit());
			linkRefIdea.setPopularity(refIdea.getPopularity());
			if (refIdea.getSecurityLevel() != null) {
				linkRefIdea.setSecurityLevel(refIdea.getSecurityLevel().getValue());
			}
			linkRefIdea.setCreator(refIdeaCreator);
			linkRefIdea.setCreateDate(refIdea.getCreateDate());
			linkRefIdea.setUpdator(refIdeaUpdater);
			linkRefIdea.setUpdateDate(refIdea.getUpdateDate());
			result.setRefIdea(linkRefIdea);
		}
	}
	
	/**
	 * url must be non-null. It returns true when url starts with the system URL, an id can be
	 * parsed from it, and the idea is either not found or has PUBLIC security. For example, a
	 * system URL with an id whose idea has a non-PUBLIC level gives false, and a URL on another
	 * host gives false without any lookup.
	 */
	public boolean isValidIdeaUrl(String url) {
		String ideaUrl = SystemProperties.getInstance().getSystemUrl();
		if (url.startsWith(ideaUrl)) {
			Long ideaId = UrlUtil.getIdeaItemIdeaIdByUrl(url);
			if (ideaId != null) {
				Idea idea = getIdeaAccessor().findIdea(ideaId);
				if (idea != null && idea.getSecurityLevel() != SecurityLevel.PUBLIC) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * IdeaItemIdeaのURLからIdeaのIDを取得する
	 */
	public IdeaId getIdeaIdByIdeaItemIdeaUrl(String url) {
		// Runs the same prefix and parse checks as isValidIdeaUrl but does no database lookup, so
		// the idea may not exist; null means the URL did not qualify.
		String ideaUrl = SystemProperties.getInstance().getSystemUrl();
		if (url.startsWith(ideaUrl)) {
			Long ideaId = UrlUtil.getIdeaItemIdeaIdByUrl(url);
			if (ideaId != null) {
				return new IdeaId(ideaId);
			}
		}
		return null;
	}
	
	/**
	 * A null userId selects the public grant-idea query, with the end date still applied.
	 */
	private List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, Date grantEndDate, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		return getLinkIdeaItemListOfGrantIdeas(ideaItemIdeas, null, grantEndDate, sortField, sortOrder, index, langCode);
	}
	
	/**
	 * The result follows the order of ideaItemIdeas, not the order of the sorted idea list. Paging
	 * counts ideas, not items: if items cite ideas 5, 7 and 5 and the page returns only idea 5,
	 * both items citing 5 are kept.
	 */
	private List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, Long userId, Date grantEndDate, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		List<LinkIdeaItemIdea> result = new ArrayList<>();
		List<Long> ideaIdList = new ArrayList<>();
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			ideaIdList.add(ideaItemIdea.getRefIdeaId());
		}
		IdeaAccessor ideaAccessor = new IdeaAccessor();
		List<Idea> ideaList = new ArrayList<>();
		if (userId != null) {
			// With a user, the user query applies, restricted by grantEndDate; otherwise the
			// public one does.
			ideaList = ideaAccessor.findUserGrantIdeasByIdeaIdList(ideaIdList, userId, grantEndDate, sortField.getOption(), sortOrder, index);
		} else {
			ideaList = ideaAccessor.findPublicGrantIdeasByIdeaIdList(ideaIdList, grantEndDate, sortField.getOption(), sortOrder, index);
		}
		// Nested matching costs items times ideas comparisons, and an item is added once for each
		// returned idea with its cited id.
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			for (Idea idea : ideaList) {
				if (ideaItemIdea.getRefIdeaId() == idea.getId()) {
					result.add(getLinkIdeaItemIdea(ideaItemIdea, idea, langCode));
				}
			}
		}
		return result;
	}
	
	/**
	 * Public listing without an end date; the helper gets a null userId.
	 */
	private List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		List<LinkIdeaItemIdea> result = new ArrayList<>();
		List<IdeaItemIdea> ideaItemGrantIdeas = getIdeaItemListOfGrantIdeas(ideaItemIdeas, null, sortField, sortOrder, index);
		for (IdeaItemIdea ideaItemIdea : ideaItemGrantIdeas) {
			result.add(getLinkIdeaItemIdea(ideaItemIdea, langCode));
		}
		return result;
	}
	
	/**
	 * The primitive userId is boxed into a non-null Long, so the helper always takes its user
	 * query.
	 */
	private List<LinkIdeaItemIdea> getLinkIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, long userId, SortOption sortField, SortOrder sortOrder, Index index, String langCode) {
		List<LinkIdeaItemIdea> result = new ArrayList<>();
		List<IdeaItemIdea> ideaItemGrantIdeas = getIdeaItemListOfGrantIdeas(ideaItemIdeas, userId, sortField, sortOrder, index);
		for (IdeaItemIdea ideaItemIdea : ideaItemGrantIdeas) {
			result.add(getLinkIdeaItemIdea(ideaItemIdea, langCode));
		}
		return result;
	}
	
	/**
	 * A null userId selects public grant ideas, and any other value selects that user's grant
	 * ideas. The index pages the grant ideas, and no end date is applied. Item order is kept as
	 * given.
	 */
	private List<IdeaItemIdea> getIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, Long userId, SortOption sortField, SortOrder sortOrder, Index index) {
		List<IdeaItemIdea> result = new ArrayList<>();
		List<Long> ideaIdList = new ArrayList<>();
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			ideaIdList.add(ideaItemIdea.getRefIdeaId());
		}
		IdeaAccessor ideaAccessor = new IdeaAccessor();
		List<Idea> ideaList = new ArrayList<>();
		if (userId != null) {
			ideaList = ideaAccessor.findUserGrantIdeasByIdeaIdList(ideaIdList, userId, sortField.getOption(), sortOrder, index);
		} else {
			ideaList = ideaAccessor.findPublicGrantIdeasByIdeaIdList(ideaIdList, sortField.getOption(), sortOrder, index);
		}
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			for (Idea idea : ideaList) {
				if (ideaItemIdea.getRefIdeaId() == idea.getId()) {
					result.add(ideaItemIdea);
				}
			}
		}
		return result;
	}
	
	/**
	 * Matches items against findAllGrantIdeasByIdeaIdList, which takes no user or visibility
	 * argument; item order is kept as given.
	 */
	private List<IdeaItemIdea> getAllIdeaItemListOfGrantIdeas(List<IdeaItemIdea> ideaItemIdeas, SortOption sortField, SortOrder sortOrder, Index index) {
		List<IdeaItemIdea> result = new ArrayList<>();
		List<Long> ideaIdList = new ArrayList<>();
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			ideaIdList.add(ideaItemIdea.getRefIdeaId());
		}
		IdeaAccessor ideaAccessor = new IdeaAccessor();
		List<Idea> ideaList = ideaAccessor.findAllGrantIdeasByIdeaIdList(ideaIdList, sortField.getOption(), sortOrder, index);
		for (IdeaItemIdea ideaItemIdea : ideaItemIdeas) {
			for (Idea idea : ideaList) {
				if (ideaItemIdea.getRefIdeaId() == idea.getId()) {
					result.add(ideaItemIdea);
				}
			}
		}
		return result;
	}

	private LinkIdeaItemIdea addNewIdeaItemIdea(LinkIdeaItemIdea linkIdeaItemIdea, long loginUserId, AddTo addTo, String langCode) {
		if (linkIdeaItemIdea != null) {
			// The parent idea comes from the link's ideaId. It is used both as the item's owner
			// and to decide the initial status.
			Idea idea = getIdeaAccessor().findIdea(linkIdeaItemIdea.getIdeaId().getId());
			// Create and update dates share one timestamp, so a new item starts with both equal.
			Date date = Calendar.getInstance().getTime();
			IdeaItemIdea ideaItemIdea = new IdeaItemIdea();
			ideaItemIdea.setCreateDate(date);
			ideaItemIdea.setCreatorId(loginUserId);
			ideaItemIdea.setDescription(linkIdeaItemIdea.getDescription());
			ideaItemIdea.setIdea(idea);
			ideaItemIdea.setIdeaUrl(linkIdeaItemIdea.getUrl());
			ideaItemIdea.setItemType(IdeaItemDiscriminatorTypes.IDEA);
			// The position in the parent's item list comes from the superclass, using addTo.
			ideaItemIdea.setShowOrder(getIdeaItemShowOrder(linkIdeaItemIdea.getIdeaId().getId(), addTo));
			// The initial status is chosen by the superclass from the parent idea and the login
			// user, not taken from the incoming link.
			ideaItemIdea.setStatus(super.getIdeaItemStatus(idea, loginUserId));
			ideaItemIdea.setUpdateDate(date);
			ideaItemIdea.setUpdatorId(loginUserId);
			// The cited idea's id is parsed from the URL; this is the id later used for statistics
			// and for grant-idea matching.
			ideaItemIdea.setRefIdeaId(UrlUtil.getIdeaItemIdeaIdByUrl(linkIdeaItemIdea.getUrl()));
			ideaItemIdea = getIdeaItemIdeaAccessor().merge(ideaItemIdea, false);
			// The merged entity is reloaded into a fresh link object, so callers get stored values
			// plus the cited idea's details.
			linkIdeaItemIdea = getLinkIdeaItemIdea(ideaItemIdea, langCode);
		}
		return linkIdeaItemIdea;
	}
	
	private LinkIdeaItemIdea updateIdeaItemIdea(LinkIdeaItemIdea linkIdeaItemIdea, long loginUserId, String langCode) {
		if (linkIdeaItemIdea != null) {
			// The stored item is found by parent idea id and item id from the incoming link.
			IdeaItemIdea ideaItemIdea = getIdeaItemIdeaAccessor().findItemIdea(linkIdeaItemIdea.getIdeaId().getId(), linkIdeaItemIdea.getItemId());
			// Only description, URL (with the idea it cites) and updater data change here. Status
			// and show order are left as stored, and status goes through updateIdeaItemIdeaStatus.
			ideaItemIdea.setDescription(linkIdeaItemIdea.getDescription());
			ideaItemIdea.setIdeaUrl(linkIdeaItemIdea.getUrl());
			ideaItemIdea.setRefIdeaId(UrlUtil.getIdeaItemIdeaIdByUrl(linkIdeaItemIdea.getUrl()));
			ideaItemIdea.setUpdateDate(Calendar.getInstance().getTime());
			ideaItemIdea.setUpdatorId(loginUserId);
			ideaItemIdea = getIdeaItemIdeaAccessor().merge(ideaItemIdea, false);
			linkIdeaItemIdea = getLinkIdeaItemIdea(ideaItemIdea, langCode);
		}
		return linkIdeaItemIdea;
	}
	
	private LinkIdeaItemIdea getLinkIdeaItemIdea(IdeaItemIdea ideaItemIdea, String langCode) {
		return getLinkIdeaItemIdea(ideaItemIdea, null, langCode);
	}
	
	private LinkIdeaItemIdea getLinkIdeaItemIdea(IdeaItemIdea ideaItemIdea, Idea idea, String langCode) {
		// A null entity gives an empty result, which the status update relies on.
		LinkIdeaItemIdea result = new LinkIdeaItemIdea();
		if (ideaItemIdea != null) {
			// The cited idea's fields are filled first, and the item's own fields below are set
			// afterwards.
			updateLinkIdeaItemIdeaIdeaDetail(result, ideaItemIdea.getIdeaUrl(), langCode);
			
			result.setStatus(ideaItemIdea.getStatus());
			result.setShowOrder(ideaItemIdea.getShowOrder());
			result.setCreateDate(ideaItemIdea.getCreateDate());
			result.setCreator(userCommonLogic.getUserByUserId(ideaItemIdea.getCreatorId(), langCode));
			result.setDescription(ideaItemIdea.getDescription());
			// ideaId is the parent idea that owns the item, unlike itemIdeaId, which names the
			// cited idea.
			result.setIdeaId(ideaItemIdea.getIdea().getId());
			result.setItemId(ideaItemIdea.getId());
			result.setUpdateDate(ideaItemIdea.getUpdateDate());
			result.setUpdator(userCommonLogic.getUserByUserId(ideaItemIdea.getUpdatorId(), langCode));
			// The URL is set again from the item, the same value the detail step used.
			result.setUrl(ideaItemIdea.getIdeaUrl());
		}
		return result;
	}

	/**
	 * Only APPROVE and REJECTED change statistics; any other status leaves them alone.
	 */
	private void updateIdeaItemIdeaStatistic(long refIdeaId, IdeaItemStatus status) {
		if (IdeaItemStatus.APPROVE == status) {
			IdeaItemStatisticManager.acceptIdeaUrl(refIdeaId);
		} else if (IdeaItemStatus.REJECTED == status) {
			IdeaItemStatisticManager.rejectIdeaUrl(refIdeaId);
		}
	}

	
	/**
	 * Each call builds a new accessor, so no accessor state is shared between calls.
	 */
	private IdeaItemIdeaAccessor getIdeaItemIdeaAccessor() {
        return new IdeaItemIdeaAccessor();
    }

}
