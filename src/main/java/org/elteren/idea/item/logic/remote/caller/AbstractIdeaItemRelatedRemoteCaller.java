/*
 * Handles remote API requests on one kind of linked idea item, with the concrete link item class
 * given as the type argument. Each public operation creates a result with a fresh error map and
 * runs a subclass validator that fills that map. Only when the map is still empty does the
 * operation call the subclass step that persists or loads data, then copy the id, status or link
 * into the result. Subclasses can reuse the protected common validations, which resolve the idea
 * and user through the parent class and then check ownership, membership, status and item type.
 * Failures pile up in the map instead of stopping validation, so one request can report several
 * errors, and new-item mail is sent on a thread pool after a successful add.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.AbstractLinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.logic.item.IdeaItemLogic;
import org.elteren.idea.logic.remote.caller.AbstractRemoteCallerLogic;
import org.elteren.idea.mail.IdeaMailLogic;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public abstract class AbstractIdeaItemRelatedRemoteCaller<T extends AbstractLinkIdeaItem> extends AbstractRemoteCallerLogic {

	// Error Codes for api.
	private final short ERR_CODE_INVALID_ITEM_ID = 3302;
	/**
	 * Each short code is the key under which a failure is stored in the error map, paired with a
	 * message key passed to RemoteCallerRelatedUtil. A second failure with the same code replaces
	 * the earlier entry, so the map holds at most one error per code.
	 */
	private final String ERR_CODE_INVALID_ITEM_ID_MSG = "remote.caller.idea.item.related.invalid.item.id";

	private final short ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA = 3304;
	private final String ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA_MSG = "remote.caller.idea.item.related.idea.item.not.belongs.to.idea";

	private final short ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM = 3305;
	private final String ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM_MSG = "remote.caller.idea.related.user.does.not.having.access.to.idea.item";

	private final short ERR_CODE_ITEM_ID_REQUIRED = 3306;
	private final String ERR_CODE_ITEM_ID_REQUIRED_MSG = "remote.caller.idea.item.related.idea.item.id.required";

	private final short ERR_CODE_ITEM_ID_NOT_BELONGS_TO_REQUEST_TYPE = 3307;
	private final String ERR_CODE_ITEM_ID_NOT_BELONGS_TO_REQUEST_TYPE_MSG = "remote.caller.idea.item.related.item.not.belongs.to.request.type";

	private final short ERR_CODE_ITEM_ALREADY_IN_STATE = 3308;
	private final String ERR_CODE_ITEM_ALREADY_IN_STATE_MSG = "remote.caller.idea.item.related.item.already.in.state";

	private final short ERR_CODE_ITEM_CANNOT_CHANGE_OWN_ITEM_STATUS = 3309;
	private final String ERR_CODE_ITEM_CANNOT_CHANGE_OWN_ITEM_STATUS_MSG = "remote.caller.idea.item.related.cannot.change.own.item.status";

	@Autowired private IdeaItemLogic ideaItemLogic;
	@Autowired private IdeaMailLogic ideaMailLogic;
	@Autowired private ThreadPoolTaskExecutor taskExecutor;

	/**
	 * Maps each item discriminator to the concrete link item class. It is filled once in the
	 * static block and read only by the generic type check, which treats a discriminator missing
	 * from the map as a mismatch.
	 */
	private static final Map<IdeaItemDiscriminatorTypes, Class<?>> ideaItemInfoMap = new HashMap<IdeaItemDiscriminatorTypes, Class<?>>();

	static {
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.APP, LinkIdeaItemApp.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.CODE, LinkIdeaItemCode.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.DATA, LinkIdeaItemData.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.IDEA, LinkIdeaItemIdea.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.IMAGE, LinkIdeaItemImage.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.MOVIE, LinkIdeaItemMovie.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.PAPER, LinkIdeaItemPaper.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.SLIDE, LinkIdeaItemSlide.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.TEXT, LinkIdeaItemText.class);
		ideaItemInfoMap.put(IdeaItemDiscriminatorTypes.URL, LinkIdeaItemUrl.class);
	}

	// Operations
	@SuppressWarnings("unchecked")
	public RemoteCallerActionResult addLinkIdeaItemViaRemoteLink(Map<String, String[]> parameterMap, List<LangValuePair> newIdeaItemAddMailSubjects) {
		// The language code is set before validation so the result carries it even when the
		// request fails.
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		T linkIdeaItem = getLinkIdeaItem(parameterMap, errDataRef);
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForAdd(parameterMap, errDataRef,
				linkIdeaItem);

		// The empty error map is the only guard here, so the validator must record an error
		// whenever it returns no related objects, because their user and idea are read below
		// without a null check.
		if (errDataRef != null && errDataRef.size() == 0) {
			linkIdeaItem = saveLinkIdeaItemDetails(linkIdeaItem, remoteCallerValidationRelatedObjects.getUser().getId(),
					remoteCallerValidationRelatedObjects.getUser().getLangCode(), errDataRef);
			// On add and edit, the result id is the item id. On publish and hide it is the idea's
			// formal id.
			remoteCallerActionResult.setResultId(linkIdeaItem.getItemId().toString());
			remoteCallerActionResult.setLinkIdeaItemStatus(linkIdeaItem.getStatus().getValue());
			remoteCallerActionResult
					.setSelfApiLink(getIdeaItemApiSelfReachLink(linkIdeaItem.getIdeaId(), linkIdeaItem.getItemId()));
			// Mail is queued only after the save and result fields are set, and it runs on another
			// thread.
			notifyNewItemPostViaEmail(remoteCallerValidationRelatedObjects.getIdea().getId(),
					remoteCallerValidationRelatedObjects.getUser().getId(), newIdeaItemAddMailSubjects, remoteCallerValidationRelatedObjects.getUser().getLangCode());
		}

		return remoteCallerActionResult;
	}

	/**
	 * Follows the same path as add, but uses the edit validator and sends no mail.
	 */
	@SuppressWarnings("unchecked")
	public RemoteCallerActionResult editLinkIdeaItemViaRemoteLink(Map<String, String[]> parameterMap) {
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		T linkIdeaItem = getLinkIdeaItem(parameterMap, errDataRef);
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForEdit(parameterMap, errDataRef,
				linkIdeaItem);

		if (errDataRef != null && errDataRef.size() == 0) {
			linkIdeaItem = saveLinkIdeaItemDetails(linkIdeaItem, remoteCallerValidationRelatedObjects.getUser().getId(),
					remoteCallerValidationRelatedObjects.getUser().getLangCode(), errDataRef);
			remoteCallerActionResult.setResultId(linkIdeaItem.getItemId().toString());
			remoteCallerActionResult.setLinkIdeaItemStatus(linkIdeaItem.getStatus().getValue());
			remoteCallerActionResult
					.setSelfApiLink(getIdeaItemApiSelfReachLink(linkIdeaItem.getIdeaId(), linkIdeaItem.getItemId()));
		}

		return remoteCallerActionResult;
	}

	/**
	 * On success the result carries only the language code and an empty error map. The item id to
	 * delete comes from the related objects built by the delete validator, not from a link item
	 * parsed from the request.
	 */
	@SuppressWarnings("unchecked")
	public RemoteCallerActionResult deleteLinkIdeaItemViaRemoteLink(Map<String, String[]> parameterMap) {
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForDelete(parameterMap,
				errDataRef);

		if (errDataRef != null && errDataRef.size() == 0) {
			deleteLinkIdeaItemDetails(remoteCallerValidationRelatedObjects.getIdea().getId(),
					remoteCallerValidationRelatedObjects.getIdeaItemId(), errDataRef);
		}

		return remoteCallerActionResult;
	}

	/**
	 * When the subclass returns no item, the wrapper yields null instead of an empty list, so the
	 * result then has no item list at all.
	 */
	public RemoteCallerActionResult getIdeaItemViaRemoteApi(Map<String, String[]> parameterMap) {
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForGet(parameterMap,
				errDataRef);
		if (errDataRef != null && errDataRef.size() == 0) {
			LinkIdeaItem linkIdeaItem = getExistingLinkIdeaItem(remoteCallerValidationRelatedObjects.getIdea().getId(),
					remoteCallerValidationRelatedObjects.getIdeaItemId(), remoteCallerValidationRelatedObjects.getUser().getLangCode(),
					errDataRef);
			remoteCallerActionResult.setLinkIdeaItems(wrapLinkIdeaItemInList(linkIdeaItem));
		}
		return remoteCallerActionResult;
	}

	/**
	 * The publish validator rejects an item that is already APPROVE, so a successful call always
	 * moves the item into that status.
	 */
	public RemoteCallerActionResult publishIdeaItemViaRemoteApi(Map<String, String[]> parameterMap) {
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForIdeaItemPublish(
				parameterMap, errDataRef);
		if (errDataRef != null && errDataRef.size() == 0) {
			T linkIdeaItem = updateIdeaItemStatus(remoteCallerValidationRelatedObjects.getIdea().getId(),
					remoteCallerValidationRelatedObjects.getIdeaItemId(), remoteCallerValidationRelatedObjects.getUser().getId(),
					remoteCallerValidationRelatedObjects.getUser().getLangCode(), IdeaItemStatus.APPROVE);

			remoteCallerActionResult.setResultId(linkIdeaItem.getIdeaId().getFormalId());
			remoteCallerActionResult.setLinkIdeaItemStatus(linkIdeaItem.getStatus().getValue());
		}
		return remoteCallerActionResult;
	}

	// Hiding sets the idea item back to pending; publishing the idea item makes it approved again.
	public RemoteCallerActionResult hideIdeaItemViaRemoteApi(Map<String, String[]> parameterMap) {
		// The hide validator rejects an item that is already PENDING before this status change
		// runs.
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		remoteCallerActionResult.setLangCode(getRequestUserLangCode(parameterMap));

		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = validateLinkIdeaItemForIdeaItemHide(parameterMap,
				errDataRef);
		if (errDataRef != null && errDataRef.size() == 0) {
			T linkIdeaItem = updateIdeaItemStatus(remoteCallerValidationRelatedObjects.getIdea().getId(),
					remoteCallerValidationRelatedObjects.getIdeaItemId(), remoteCallerValidationRelatedObjects.getUser().getId(),
					remoteCallerValidationRelatedObjects.getUser().getLangCode(), IdeaItemStatus.PENDING);

			remoteCallerActionResult.setResultId(linkIdeaItem.getIdeaId().getFormalId());
			remoteCallerActionResult.setLinkIdeaItemStatus(linkIdeaItem.getStatus().getValue());
		}
		return remoteCallerActionResult;
	}

	public RemoteCallerActionResult rejectIdeaItemViaRemoteApi(Map<String, String[]> parameterMap) {
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		// Not implemented.
		return remoteCallerActionResult;
	}

	// Common Operations
	public abstract Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem);

	/**
	 * The parameters are final so the anonymous Runnable can capture them. The caller returns
	 * before the mail is sent, and an exception thrown inside run goes to the executor, not to the
	 * request result.
	 */
	public void notifyNewItemPostViaEmail(final long ideaId, final long loginUserId, final List<LangValuePair> subjects, final String langCode) {
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ideaMailLogic.notifyNewIdeaItemPost(ideaId, loginUserId, subjects, langCode);
			}
		});
	}

	// Abstract methods

	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, T linkIdeaItem);

	/**
	 * Like the add validator, it returns the idea and user the caller reads after an error-free
	 * pass.
	 */
	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, T linkIdeaItem);

	/**
	 * The returned objects must carry the item id, because the delete step takes it from them.
	 */
	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * Must return objects carrying the idea, user and item id that the item lookup reads.
	 */
	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * The caller reads the idea, user and item id from the returned objects to apply the APPROVE
	 * status.
	 */
	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	protected abstract RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * Builds the item from request parameters before any validation runs. Add and edit then hand
	 * it to their validators, which may set its item id.
	 */
	protected abstract T getLinkIdeaItem(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * Callers read the item id, status and idea id of the returned item, so a successful save has
	 * to return a populated item.
	 */
	protected abstract T saveLinkIdeaItemDetails(T linkIdeaItem, long userId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	protected abstract void deleteLinkIdeaItemDetails(long ideaId, long ideaItemId, Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * Any item returned here is wrapped as the single element of the result list.
	 */
	protected abstract LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long ideaItemId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef);

	/**
	 * Callers read the idea id and status of the returned item to fill the result.
	 */
	protected abstract T updateIdeaItemStatus(long ideaId, long ideaItemId, long userId, String langCode, IdeaItemStatus status);

	protected abstract String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId);

	// Common methods for generic idea item.

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemAddingValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, T linkIdeaItem) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		// Idea and user are both resolved before the null check so that both failures can be
		// recorded in one pass. The parsed link item is not inspected here, and null is returned
		// when either lookup fails.
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (idea != null && user != null) {
			// Validate the idea security type against logged user
			super.validateIdeaSecurityLevelForNonCollaborators(user.getAccount(), errDataRef, idea);
			remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user);
		}
		return remoteCallerValidationRelatedObjects;
	}

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemEditingValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, T linkIdeaItem) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (idea != null && user != null) {
			// The item id has to be parsed and set first, because the following checks read it
			// from the item. When it is missing or invalid it becomes 0, so those checks skip
			// their lookups and only the id error remains.
			validateAndSetItemId(linkIdeaItem, parameterMap, errDataRef);
			validateIdeaItemAccessRightsForModify(idea.getId(), linkIdeaItem.getItemId(), user.getId(), user.getAccount(), errDataRef);
			super.validateIdeaSecurityLevelForNonCollaborators(user.getAccount(), errDataRef, idea);
			// Ownership and membership are checked separately: the ownership check records nothing
			// for an item absent from the idea, and that case is left to this check.
			validateIdeaItemBelongsToIdea(idea.getId(), linkIdeaItem.getItemId(), errDataRef);
			remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user);
		}
		return remoteCallerValidationRelatedObjects;
	}

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemDeletingValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		// Validate idea id
		IdeaId ideaId = super.validateAndGetRequestIdeaId(parameterMap, errDataRef);
		// Validate Item id
		Long itemId = validateAndGetRequestItemId(parameterMap, errDataRef);
		// A missing or invalid item id yields 0, not null, so this branch still runs. The later
		// checks then skip their lookups because they require itemId > 0, and the recorded id
		// error blocks the delete.
		if (ideaId != null && itemId != null) {
			User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
			Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
			if (user != null && idea != null) {
				// Validate that the user has access right to delete an item.
				validateIdeaItemAccessRightsForModify(idea.getId(), itemId, user.getId(), user.getAccount(), errDataRef);
				super.validateIdeaSecurityLevelForNonCollaborators(user.getAccount(), errDataRef, idea);
				validateIdeaItemBelongsToIdea(idea.getId(), itemId, errDataRef);
				// Unlike add and edit, the item id is stored so the delete step can use it.
				remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user, itemId);
			}
		}
		return remoteCallerValidationRelatedObjects;
	}

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemGetValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (idea != null && user != null) {
			// The item lookup records a not-in-idea error itself and returns null, which skips
			// every check below.
			IdeaItem ideaItem = validateAndGetRequestIdeaItem(parameterMap, idea.getId(), errDataRef);
			if (ideaItem != null) {
				validateIdeaItemAccessRightsForView(ideaItem, idea, user.getId(), user.getAccount(), errDataRef);
				super.validateIdeaSecurityLevelForNonCollaborators(user.getAccount(), errDataRef, idea);

				remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user, ideaItem.getId());
				// The type check runs after the related objects are built, so a type mismatch
				// still returns them. The recorded error keeps the caller from loading the item.
				validateIdeaItemInSameTypeAsReceivedGenericType(ideaItem.getItemType(), errDataRef);
			}
		}
		return remoteCallerValidationRelatedObjects;
	}

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemPublishValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (idea != null && user != null) {
			// Validate that the user has access right to publis/ hide idea item.
			super.validateUserAccessRightsToIdea(user.getAccount(), errDataRef, idea);
			IdeaItem ideaItem = validateAndGetRequestIdeaItem(parameterMap, idea.getId(), errDataRef);
			if (ideaItem != null) {
				// Passing APPROVE means an item already approved is rejected, for example as
				// already in state with the item id and "APPROVE".
				validateIdeaItemStatusInSameStatus(ideaItem, IdeaItemStatus.APPROVE, errDataRef);
				// The creator of an item cannot approve that item while also holding rights to the
				// idea.
				validateIdeaItemAccessForPublishHide(idea, ideaItem, user.getId(), user.getAccount(), errDataRef);
				validateIdeaItemInSameTypeAsReceivedGenericType(ideaItem.getItemType(), errDataRef);
				remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user, ideaItem.getId());
			}
		}
		return remoteCallerValidationRelatedObjects;
	}

	protected RemoteCallerValidationRelatedObjects performCommonLinkIdeaItemHideValidations(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Initiate the IdeaId and User
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = null;
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (idea != null && user != null) {
			// Validate that the user has access right to publis/ hide idea item.
			super.validateUserAccessRightsToIdea(user.getAccount(), errDataRef, idea);
			IdeaItem ideaItem = validateAndGetRequestIdeaItem(parameterMap, idea.getId(), errDataRef);
			if (ideaItem != null) {
				validateIdeaItemStatusInSameStatus(ideaItem, IdeaItemStatus.PENDING, errDataRef);
				validateIdeaItemAccessForPublishHide(idea, ideaItem, user.getId(), user.getAccount(), errDataRef);
				validateIdeaItemInSameTypeAsReceivedGenericType(ideaItem.getItemType(), errDataRef);
				remoteCallerValidationRelatedObjects = new RemoteCallerValidationRelatedObjects(idea, user, ideaItem.getId());
			}
		}
		return remoteCallerValidationRelatedObjects;
	}

	@SuppressWarnings("unchecked")
	private void validateIdeaItemInSameTypeAsReceivedGenericType(IdeaItemDiscriminatorTypes ideaItemType,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Reads T from the runtime class's direct superclass, so the cast holds only when the
		// concrete class extends this one directly with a concrete type argument.
		ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
		Class<T> genericClass = (Class<T>) superclass.getActualTypeArguments()[0];
		Class<?> targetClass = ideaItemInfoMap.get(ideaItemType);
		// equals on a null target is false, so a discriminator missing from the map also records
		// the type error.
		if (!genericClass.equals(targetClass)) {
			errDataRef.put(ERR_CODE_ITEM_ID_NOT_BELONGS_TO_REQUEST_TYPE, RemoteCallerRelatedUtil
					.getRemoteCallerValidationHolder(ERR_CODE_ITEM_ID_NOT_BELONGS_TO_REQUEST_TYPE_MSG));
		}
	}

	/**
	 * A null item gives a null list instead of an empty one.
	 */
	private List<LinkIdeaItem> wrapLinkIdeaItemInList(LinkIdeaItem linkIdeaItem) {
		List<LinkIdeaItem> linkIdeaItems = null;
		if (linkIdeaItem != null) {
			linkIdeaItems = new ArrayList<LinkIdeaItem>();
			linkIdeaItems.add(linkIdeaItem);
		}
		return linkIdeaItems;
	}

	/**
	 * Returns the raw "comment" request parameter, which setComment copies into the item
	 * description.
	 */
	protected String getComment(Map<String, String[]> parameterMap) {
		return RemoteCallerRelatedUtil.getParameterValue(parameterMap, "comment");
	}

	/**
	 * Parses "item_id" into the returned value. "42" gives 42 with no error, "abc" records the
	 * invalid-id error and gives 0, and a blank value records the required error and gives 0. A
	 * negative value such as "-5" parses without error, and the positive-id checks elsewhere then
	 * skip it.
	 */
	protected Long validateAndGetRequestItemId(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		Long itemId = 0L;
		String id = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "item_id");
		if (StringUtils.isNotBlank(id)) {
			try {
				itemId = Long.parseLong(id);
			} catch (NumberFormatException e) {
				errDataRef.put(ERR_CODE_INVALID_ITEM_ID,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_ITEM_ID_MSG, id));
			}
		} else {
			errDataRef.put(ERR_CODE_ITEM_ID_REQUIRED,
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_ITEM_ID_REQUIRED_MSG, id));
		}
		return itemId;
	}

	/**
	 * The lookup runs only when both ids are positive. With a non-positive idea id it returns null
	 * without adding an error here. For example, item 7 not found in idea 3 records the
	 * not-in-idea error with 7 and the formal id built from 3.
	 */
	protected IdeaItem validateAndGetRequestIdeaItem(Map<String, String[]> parameterMap, long ideaId,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		IdeaItem ideaItem = null;
		// Validate Item id
		long itemId = validateAndGetRequestItemId(parameterMap, errDataRef);
		if (itemId > 0 && ideaId > 0) {
			ideaItem = ideaItemLogic.getIdeaItem(ideaId, itemId);
			if (ideaItem == null) {
				IdeaId objIdeaId = new IdeaId(ideaId);
				errDataRef.put(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA_MSG, itemId,
								objIdeaId.getFormalId()));
			}
		}

		return ideaItem;
	}

	protected void validateIdeaItemStatusInSameStatus(IdeaItem ideaItem, IdeaItemStatus requestStatus,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Records an error when the item already has the requested status. A null item passes
		// silently.
		if (ideaItem != null && ideaItem.getStatus() == requestStatus) {
			errDataRef.put(ERR_CODE_ITEM_ALREADY_IN_STATE,
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_ITEM_ALREADY_IN_STATE_MSG, ideaItem.getId(),
							requestStatus.name()));
		}
	}

	protected void validateIdeaItemAccessForPublishHide(Idea idea, IdeaItem ideaItem, long userId, String userAccount,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Records an error only when the user both holds rights to the idea and created the item.
		// A creator without idea rights, or any other user, passes this check.
		if (idea != null && ideaItem != null && userId > 0 && StringUtils.isNotBlank(userAccount)) {
			boolean isCurrentUserHasRightsAccessTheIdea = isCurrentUserHasRightsAccessTheIdea(userAccount, idea);
			if (isCurrentUserHasRightsAccessTheIdea && ideaItem.getCreatorId() == userId) {
				errDataRef.put(ERR_CODE_ITEM_CANNOT_CHANGE_OWN_ITEM_STATUS,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_ITEM_CANNOT_CHANGE_OWN_ITEM_STATUS_MSG));
			}
		}
	}

	/**
	 * Overwrites the description even when the "comment" parameter is absent. A null item is
	 * returned unchanged.
	 */
	protected T setComment(T ideaItem, Map<String, String[]> parameterMap) {
		if (ideaItem != null) {
			String comment = getComment(parameterMap);
			ideaItem.setDescription(comment);
		}
		return ideaItem;
	}

	/**
	 * A missing or invalid id leaves the item id set to 0, which later positive-id checks treat as
	 * "skip".
	 */
	protected T validateAndSetItemId(T ideaItem, Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaItem != null) {
			Long id = validateAndGetRequestItemId(parameterMap, errDataRef);
			ideaItem.setItemId(id);
		}
		return ideaItem;
	}

	/**
	 * Non-positive ids skip the lookup. Any item not found under this idea is reported as not
	 * belonging to it.
	 */
	protected void validateIdeaItemBelongsToIdea(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaId > 0 && itemId > 0) {
			IdeaItem ideaItem = ideaItemLogic.getIdeaItem(ideaId, itemId);
			if (ideaItem == null) {
				IdeaId objIdeaId = new IdeaId(ideaId);
				errDataRef.put(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA_MSG, itemId,
								objIdeaId.getFormalId()));
			}
		}
	}

	/**
	 * Takes an item that has already been looked up, so a null item alone counts as not belonging.
	 * The ids are used only to build the message.
	 */
	protected void validateIdeaItemBelongsToIdea(IdeaItem ideaItem, long ideaId, long itemId,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaItem == null) {
			IdeaId objIdeaId = new IdeaId(ideaId);
			errDataRef.put(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA,
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_NOT_BELONGS_TO_IDEA_MSG, itemId,
							objIdeaId.getFormalId()));
		}
	}

	/**
	 * Only the item's creator may modify it. An item not found records nothing here, which is why
	 * edit and delete also run the membership check.
	 */
	protected void validateIdeaItemAccessRightsForModify(long ideaId, long itemId, long userId, String userAccount,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaId > 0 && itemId > 0 && userId > 0 && StringUtils.isNotBlank(userAccount)) {
			IdeaItem ideaItem = ideaItemLogic.getIdeaItem(ideaId, itemId);
			if (ideaItem != null && ideaItem.getCreatorId() != userId) {
				errDataRef.put(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM_MSG,
								userAccount, itemId));
			}
		}
	}

	/**
	 * Same ownership rule, applied to an item that has already been loaded, so there is no second
	 * lookup. The message uses the item's own id.
	 */
	protected void validateIdeaItemAccessRightsForModify(IdeaItem ideaItem, long userId, String userAccount,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaItem != null && userId > 0 && StringUtils.isNotBlank(userAccount)) {

			if (ideaItem != null && ideaItem.getCreatorId() != userId) {
				errDataRef.put(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM,
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM_MSG,
								userAccount, ideaItem.getId()));
			}
		}
	}

	/**
	 * The creator may always view the item. Any other user needs access rights to the whole idea,
	 * otherwise the access error is recorded.
	 */
	protected void validateIdeaItemAccessRightsForView(IdeaItem ideaItem, Idea idea, long userId, String userAccount,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (ideaItem != null && userId > 0 && StringUtils.isNotBlank(userAccount)) {
			if (ideaItem != null && ideaItem.getCreatorId() != userId) {
				boolean isCurrentUserHasRightsAccessTheIdea = isCurrentUserHasRightsAccessTheIdea(userAccount, idea);
				if (!isCurrentUserHasRightsAccessTheIdea) {
					errDataRef.put(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM,
							RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_ITEM_MSG,
									userAccount, ideaItem.getId()));
				}
			}
		}
	}

	/**
	 * Leaves the item's idea id unchanged when the request carries none.
	 */
	protected void setIdeaIdForLinkIdeaItem(Map<String, String[]> parameterMap, T linkIdeaItem) {
		IdeaId ideaId = super.getRequestIdeaId(parameterMap);
		if (ideaId != null) {
			linkIdeaItem.setIdeaId(ideaId.getId());
		}
	}

	/**
	 * Dereferences idea id, status and creator, so the item must already have all three set before
	 * its shared display keys are filled.
	 */
	protected void setCommonIdeaItemDisplayingFacts(Map<String, String> ideaItemMap, T linkIdeaItem) {
		if (ideaItemMap != null && linkIdeaItem != null) {
			ideaItemMap.put("idea_id", linkIdeaItem.getIdeaId().getFormalId());
			ideaItemMap.put("item_id", String.valueOf(linkIdeaItem.getItemId()));
			ideaItemMap.put("item_status", linkIdeaItem.getStatus().getValue());
			ideaItemMap.put("account_name", linkIdeaItem.getCreator().getAccount());
		}
	}

	/**
	 * Returns an empty string unless all four inputs are valid. With apiVersion 2, itemId 15 and
	 * type "image", the system URL is followed by remote/api/v2/ideas/, the idea's formal id, then
	 * /items/15/image.
	 */
	protected String getIdeaItemApiReachUrl(IdeaId ideaId, long itemId, String type, int apiVersion) {
		StringBuilder urlBuilder = new StringBuilder();
		if (ideaId != null && itemId > 0 && StringUtils.isNotBlank(type) && apiVersion > 0) {
			urlBuilder.append(SystemProperties.getInstance().getSystemUrl());
			urlBuilder.append("remote/api/v");
			urlBuilder.append(apiVersion);
			urlBuilder.append("/ideas/");
			urlBuilder.append(ideaId.getFormalId());
			urlBuilder.append("/items/");
			urlBuilder.append(itemId);
			urlBuilder.append("/");
			urlBuilder.append(type);
		}
		return urlBuilder.toString();
	}
}
