/*
 * Builds and manages plain text items for the remote API on top of
 * AbstractIdeaItemRelatedRemoteCaller. getLinkIdeaItem reads the text parameter, records a
 * required error in errDataRef when the text is blank, and attaches the idea id from the request.
 * Every lifecycle check uses the base class's common validations without adding anything
 * text-specific. Saving, deleting, fetching and status updates are passed to IdeaItemTextLogic,
 * and getDisplayingIdeaItem turns a stored text item into an ordered string map.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemTextLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemTextRelatedRemoteCallerLogic
		extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemText> {

	/**
	 * The error code is the key in errDataRef, and the message key is resolved into the holder by
	 * RemoteCallerRelatedUtil.
	 */
	private final short ERR_CODE_TEXT_REQUIRED = 2701;
	private final String ERR_CODE_TEXT_REQUIRED_MSG
	= "remote.caller.idea.item.text.text.required";
	
	@Autowired
	private IdeaItemTextLogic ideaItemTextLogic;
	
	//  ~ Request parameter values :- 
	
	
	private RemoteApiParameterUtil.IdeaItemTextRelatedApiParas ideaItemTextRelatedApiParas
											= remoteApiParameterUtil.new IdeaItemTextRelatedApiParas();
	
	/**
	 * The method always returns a new item, even when the text is blank. Callers must check
	 * errDataRef rather than testing for null, and the item's text may itself be null.
	 */
	public LinkIdeaItemText getLinkIdeaItemText(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		LinkIdeaItemText  linkIdeaItemText = new LinkIdeaItemText();
		
		linkIdeaItemText.setText(validateAndGetItemText(parameterMap, errDataRef));
		
		super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemText);
		
		return linkIdeaItemText;
	}

	private String validateAndGetItemText(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		String text
			= RemoteCallerRelatedUtil
						.getParameterValue(parameterMap,
										"text");
		// Blank covers null, empty and whitespace-only text. The value is still returned, so a
		// text of "   " is stored on the item as is.
		if (StringUtils.isBlank(text)) {
			errDataRef.put(
					ERR_CODE_TEXT_REQUIRED,
					RemoteCallerRelatedUtil
					.getRemoteCallerValidationHolder(
							ERR_CODE_TEXT_REQUIRED_MSG	));
		}
		return text;
	}

	//  ~ Protected methods
	
	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemText linkIdeaItem) {
		
		// Text items have no add rules of their own; the only required-field check ran while the
		// item was built.
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
				= super.performCommonLinkIdeaItemAddingValidations(parameterMap,
														errDataRef, linkIdeaItem);

		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemText linkIdeaItem) {
		
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
			= super.performCommonLinkIdeaItemEditingValidations(parameterMap,
												errDataRef, linkIdeaItem);
		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
			= super.performCommonLinkIdeaItemDeletingValidations(parameterMap,
									errDataRef);
		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected LinkIdeaItemText getLinkIdeaItem(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// This is the base class's hook for building the item from the request, and it delegates
		// to the public builder above.
		return getLinkIdeaItemText(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemText saveLinkIdeaItemDetails(LinkIdeaItemText abstractLinkIdeaItem,
			long requestUserId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// New text items are always placed with AddTo.TOP, and errDataRef is not used.
		return ideaItemTextLogic.saveIdeaItemText(abstractLinkIdeaItem,
				requestUserId, AddTo.TOP, langCode);
	}

	@Override
	protected void deleteLinkIdeaItemDetails(long ideaId, long itemId,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// Deletion records nothing in errDataRef, so any failure has to surface from
		// IdeaItemTextLogic itself.
		ideaItemTextLogic.deleteIdeaItemText(ideaId, itemId);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
			= super.performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
		
		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// The text item is wrapped in a generic LinkIdeaItem tagged as TEXT, so code working with
		// LinkIdeaItem can tell the item type.
		LinkIdeaItemText linkIdeaItemText = ideaItemTextLogic.getIdeaItemTextById(ideaId, itemId,
											langCode);
		LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
		linkIdeaItem.setIdeaItemText(linkIdeaItemText);
		linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.TEXT);
		
		return linkIdeaItem;
	}

	@Override
	public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
		// The method returns null when there is no wrapper or no text item. The common facts are
		// added first, and the LinkedHashMap keeps text as the last key.
		Map<String, String> ideaItemMap = null;
		
		if (linkIdeaItem != null && linkIdeaItem.getIdeaItemText() != null) {
			
			LinkIdeaItemText ideaItem = linkIdeaItem.getIdeaItemText();
			ideaItemMap = new LinkedHashMap<>();
			
			super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);
			
			ideaItemMap.put("text",
					ideaItem.getText());
		}
		return ideaItemMap;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {

		return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemText updateIdeaItemStatus(long ideaId, long itemId, long userId,
			String langCode, IdeaItemStatus ideaItemStatus) {
		
		// Only the text logic's result is returned; null is passed as its fourth argument.
		return ideaItemTextLogic.updateIdeaItemTextStatus(ideaId, itemId,
										ideaItemStatus, null, userId, langCode);
	}

	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// The self link uses the API item type mapped from TEXT, so it points at the text
		// endpoints.
		return super.getIdeaItemApiReachUrl(ideaId, itemId,
									RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.TEXT),
										1);
	}
}
