/*
 * Spring component that plugs link items pointing at another idea into the remote-caller flow of
 * its base class. It builds the item from request parameters and runs an idea-URL check before the
 * base add and edit validations. Save, delete, lookup and status changes go to IdeaItemIdeaLogic.
 * Validation problems are not thrown: each step records them in the errDataRef map, keyed by a
 * short error code, which is passed along the whole call chain. Reads are wrapped in a
 * LinkIdeaItem tagged IDEA and flattened into an ordered string map for display.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemIdeaLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class need to be Spring Component
 * 
 */

@Component
public class IdeaItemUrlIdeaRelatedRemoteCallerLogic
		extends
			AbstractIdeaItemUrlRelatedRemoteCaller<LinkIdeaItemIdea> {

	/**
	 * Both failure branches in validateIdeaDetails use this one code. Map.put replaces the earlier
	 * value, so at most one entry for it ends up in errDataRef.
	 */
	private final short ERR_CODE_URL_IDEA_EXTRACT_FAILURE = 3001;

	private final String ERR_CODE_URL_IDEA_EXTRACT_FAILURE_MSG = "remote.caller.idea.item.url.idea.related.extract.failure";

	@Autowired
	private IdeaItemIdeaLogic ideaItemIdeaLogic;

	/**
	 * True only when the url parameter is non-blank and begins with the configured system URL. For
	 * example, if the system URL is "S", then "S/x" matches and an empty or blank value gives
	 * false.
	 */
	public boolean isStartsWithLinkIdeaUrl(Map<String, String[]> parameterMap) {
		String ideaUrl = SystemProperties.getInstance().getSystemUrl();
		String receivedUrl = super.getUrl(parameterMap);
		if (StringUtils.isNotBlank(receivedUrl) && receivedUrl.startsWith(ideaUrl)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The item is returned even when URL checks failed. Failures only land in errDataRef, so
	 * callers must inspect that map before using the item. URLs longer than 200 characters are
	 * reported by validateUrlLength.
	 */
	private LinkIdeaItemIdea getLinkIdeaItemIdea(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		LinkIdeaItemIdea linkIdeaItemIdea = new LinkIdeaItemIdea();
		String url = super.validateAndGetUrl(parameterMap, errDataRef);
		super.validateUrlLength(url, 200, errDataRef);
		linkIdeaItemIdea.setUrl(url);
		linkIdeaItemIdea.setDescription(super.getComment(parameterMap));
		super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemIdea);
		return linkIdeaItemIdea;
	}

	/**
	 * A blank URL is skipped here entirely. A non-blank one must pass isValidIdeaUrl, and an idea
	 * id must also be extractable from it. Failing either check records the same extract-failure
	 * code.
	 */
	private void validateIdeaDetails(String url, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		Long ideaId = null;
		if (StringUtils.isNotBlank(url)) {
			boolean result = ideaItemIdeaLogic.isValidIdeaUrl(url);
			if (!result) {
				errDataRef.put(ERR_CODE_URL_IDEA_EXTRACT_FAILURE,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_IDEA_EXTRACT_FAILURE_MSG));
			} else {
				ideaId = UrlUtil.getIdeaItemIdeaIdByUrl(url);
				if (ideaId == null) {
					errDataRef.put(ERR_CODE_URL_IDEA_EXTRACT_FAILURE, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_IDEA_EXTRACT_FAILURE_MSG));
				}
			}
		}
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemIdea ideaItem) {
		// The idea-specific check runs before the common add validations, so its error is already
		// in errDataRef when those run.
		validateIdeaDetails(ideaItem.getUrl(), errDataRef);
		return super.performCommonLinkIdeaItemAddingValidations(parameterMap,
				errDataRef, ideaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemIdea ideaItem) {
		// Edit applies the same idea-URL check as add, then the common edit validations.
		validateIdeaDetails(ideaItem.getUrl(), errDataRef);
		return super.performCommonLinkIdeaItemEditingValidations(parameterMap,
				errDataRef, ideaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Delete, get, publish and hide need no item body, so they use only the common base
		// validations and skip the URL check.
		return super.performCommonLinkIdeaItemDeletingValidations(parameterMap,
				errDataRef);
	}

	@Override
	protected LinkIdeaItemIdea getLinkIdeaItem(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Hook the base class calls to build the item from the request. It delegates to the
		// builder above.
		return getLinkIdeaItemIdea(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemIdea saveLinkIdeaItemDetails(LinkIdeaItemIdea ideaItem, long requestUserId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// New idea links are always inserted at the top (AddTo.TOP). The errDataRef argument is
		// not used here.
		return ideaItemIdeaLogic.saveIdeaItemIdea(ideaItem, requestUserId, AddTo.TOP, langCode);
	}

	@Override
	protected void deleteLinkIdeaItemDetails(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		ideaItemIdeaLogic.deleteIdeaItemIdea(ideaId, itemId);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super.performCommonLinkIdeaItemGetValidations(parameterMap,
				errDataRef);
	}

	@Override
	protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Only the idea-link service is queried. The result is wrapped with type IDEA so generic
		// code can tell which payload field is set.
		LinkIdeaItemIdea linkIdeaItemIdea = ideaItemIdeaLogic.getLinkIdeaItemIdeaById(ideaId, itemId, langCode);
		LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
		linkIdeaItem.setIdeaItemIdea(linkIdeaItemIdea);
		linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.IDEA);
		return linkIdeaItem;
	}

	@Override
	public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
		// Returns null, not an empty map, when either the wrapper or its idea payload is missing.
		Map<String, String> ideaItemMap = null;
		if (linkIdeaItem != null && linkIdeaItem.getIdeaItemIdea() != null) {
			LinkIdeaItemIdea ideaItem = linkIdeaItem.getIdeaItemIdea();
			// LinkedHashMap keeps insertion order: common facts first, then url, then comment.
			ideaItemMap = new LinkedHashMap<String, String>();
			super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);
			ideaItemMap.put("url", ideaItem.getUrl());
			ideaItemMap.put("comment", ideaItem.getDescription());
		}
		return ideaItemMap;
	}
	
	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemIdea updateIdeaItemStatus(long ideaId, long itemId, long userId, String langCode, IdeaItemStatus ideaItemStatus) {
		// Status changes pass through to the service with the given status, user and language.
		return ideaItemIdeaLogic.updateIdeaItemIdeaStatus(ideaId, itemId, ideaItemStatus, null, userId, langCode);
	}
	
	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// Builds the item's self link through the base helper, which receives the API type that
		// RemoteApiIdeaItemTypeUtil maps from the URL discriminator.
		return super.getIdeaItemApiReachUrl(ideaId, itemId, RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.URL), 1);
	}	
}
