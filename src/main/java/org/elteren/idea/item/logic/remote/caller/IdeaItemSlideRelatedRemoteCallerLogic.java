/*
 * Turns remote API request parameters into slide items and applies the slide-specific steps of the
 * item lifecycle that AbstractIdeaItemRelatedRemoteCaller drives. getLinkIdeaItem passes the
 * parameter map to getLinkIdeaItemSlide. That method reads slide_url and slide_title, asks
 * IdeaItemSlideLogic to extract details for the URL, and then fills in the title, description,
 * idea id and URL. No validation step throws: each one records its problem in the caller's
 * errDataRef map, keyed by error code. The add, edit, delete, get, publish and hide checks reuse
 * the base class's common validations, and save, delete, fetch and status changes go to
 * IdeaItemSlideLogic.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemSlideLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemSlideRelatedRemoteCallerLogic
		extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemSlide> {

	@Autowired
	private IdeaItemSlideLogic ideaItemSlideLogic;
	
	//  ~ Constants related to error
	
	private final short ERR_CODE_IDEA_ITEM_SLIDE_URL_REQUIRED = 2601;
	/**
	 * Each short code is paired with a message key. Because errDataRef is keyed by the code,
	 * recording the same code twice keeps only the last holder.
	 */
	private final String ERR_CODE_IDEA_ITEM_SLIDE_URL_REQUIRED_MSG
	= "remote.caller.idea.item.slide.url.required";

	private final short ERR_CODE_IDEA_ITEM_SLIDE_INVALID_URL = 2602;
	private final String ERR_CODE_IDEA_ITEM_SLIDE_INVALID_URL_MSG
	= "remote.caller.idea.item.slide.invalid.url";

	private final short ERR_CODE_IDEA_ITEM_SLIDE_INFO_EXTRACT_FAILURE = 2603;
	private final String ERR_CODE_IDEA_ITEM_SLIDE_INFO_EXTRACT_FAILURE_MSG
	= "remote.caller.idea.item.slide.info.extract.faliour";

	private final short ERR_CODE_IDEA_ITEM_SLIDE_TITLE_REQUIRED = 2604;
	private final String ERR_CODE_IDEA_ITEM_SLIDE_TITLE_REQUIRED_MSG
	= "remote.caller.idea.item.slide.title.required";

	private final short ERR_CODE_IDEA_ITEM_SLIDE_URL_LENGTH_EXCEED = 2605;
	private final String ERR_CODE_IDEA_ITEM_SLIDE_URL_LENGTH_EXCEED_MSG
	= "remote.caller.idea.item.slide.url.length.exceed";
	
	private final short ERR_CODE_IDEA_ITEM_SLIDE_TITLE_LENGTH_EXCEED = 2606;
	private final String ERR_CODE_IDEA_ITEM_SLIDE_TITLE_LENGTH_EXCEED_MSG
	= "remote.caller.idea.item.slide.title.length.exceed";
	

	//  ~ Request parameter values :- 
	
	private RemoteApiParameterUtil.IdeaItemSlideRelatedApiParas ideaItemSlideRelatedApiParas
													= remoteApiParameterUtil.new IdeaItemSlideRelatedApiParas();
	
	
	//  ~ Private methods
	
	
	private LinkIdeaItemSlide getLinkIdeaItemSlide(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// The method stays null when the URL is blank, when extraction returns nothing, or when
		// extraction throws IOException. Callers must read errDataRef to learn which case
		// happened.
		LinkIdeaItemSlide linkIdeaItemSlide = null;
		
		// A URL longer than 600 characters only records a length error and is still returned
		// non-blank, so extraction is attempted for it as well.
		String url = validateAndGetSlideUrl(parameterMap, errDataRef);
		if (StringUtils.isNotBlank(url)) {
			
			try {
				// An IOException from extraction is reported as an invalid URL, while a null
				// result falls through to the extraction-failure branch below.
				linkIdeaItemSlide = ideaItemSlideLogic.extractSlideShareUrlInfo(url);
				
				/* check for title */
				String title = validateAndGetSlideCustomTitle(parameterMap, errDataRef);
				/* check for error */
				if (linkIdeaItemSlide != null) {
					// A title error is recorded only when the request title and the extracted
					// title are both blank. A non-blank request title replaces the extracted one;
					// for example, slide_title "Q3 plan" overrides an extracted "Deck". A
					// whitespace-only request title leaves "Deck" in place.
					if (StringUtils.isBlank(title)
							&& StringUtils.isBlank(linkIdeaItemSlide.getTitle()) ) {
						errDataRef.put(
								ERR_CODE_IDEA_ITEM_SLIDE_TITLE_REQUIRED,
								RemoteCallerRelatedUtil
								.getRemoteCallerValidationHolder(
										ERR_CODE_IDEA_ITEM_SLIDE_TITLE_REQUIRED_MSG	));
					} else if (StringUtils.isNotBlank(title)) {
						linkIdeaItemSlide.setTitle(title);
					}
					
					// The description is taken from the request's comment parameter through the
					// base class, not from the extraction result.
					linkIdeaItemSlide.setDescription(super.getComment(parameterMap));
					
					super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemSlide);
					
					// The stored URL is always the value exactly as the request sent it.
					linkIdeaItemSlide.setUrl(url);
				} else {
					// Extraction produced no object, so the failing URL is included in the holder
					// for the message.
					errDataRef.put(
							ERR_CODE_IDEA_ITEM_SLIDE_INFO_EXTRACT_FAILURE,
							RemoteCallerRelatedUtil
							.getRemoteCallerValidationHolder(
									ERR_CODE_IDEA_ITEM_SLIDE_INFO_EXTRACT_FAILURE_MSG, url));
				}
			} catch (IOException e) {
				// The holder carries both the URL and the base class's rendering of the exception
				// message.
				errDataRef.put(
						ERR_CODE_IDEA_ITEM_SLIDE_INVALID_URL,
						RemoteCallerRelatedUtil
						.getRemoteCallerValidationHolder(
								ERR_CODE_IDEA_ITEM_SLIDE_INVALID_URL_MSG, url,
								super
									.getExceptionMessageForOutput(e)));				
			}
		}	
		// The returned item can be partly filled even when errors were recorded, for example when
		// a title error was added. The caller has to check errDataRef before using it.
		return linkIdeaItemSlide;
	}
	
	/**
	 * The title is returned even when it is too long. A title of 1001 characters records the
	 * length error and is still applied by getLinkIdeaItemSlide, because that method only tests
	 * for blankness.
	 */
	private String validateAndGetSlideCustomTitle(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		String title = getSlideCustomTitle(parameterMap);
		if (StringUtils.isNotBlank(title)) {
			if (title.length() > 1000) {
				errDataRef.put(
						ERR_CODE_IDEA_ITEM_SLIDE_TITLE_LENGTH_EXCEED,
						RemoteCallerRelatedUtil
						.getRemoteCallerValidationHolder(
								ERR_CODE_IDEA_ITEM_SLIDE_TITLE_LENGTH_EXCEED_MSG,
								"1000"));
			}
		}
		return title;
	}

	/**
	 * The slide_title value is read without any checks; validation happens in
	 * validateAndGetSlideCustomTitle.
	 */
	private String getSlideCustomTitle(Map<String, String[]> parameterMap) {
		String title
		= RemoteCallerRelatedUtil.getParameterValue(parameterMap,
				"slide_title");
		return title;
	}

	/**
	 * A missing, empty or whitespace-only slide_url records the required error. Otherwise a URL
	 * over 600 characters records the length error; at 601 characters it fails, at 600 it passes.
	 * The value is returned in every case.
	 */
	private String validateAndGetSlideUrl(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		String url
				= RemoteCallerRelatedUtil.getParameterValue(parameterMap,
						"slide_url");
		if (StringUtils.isBlank(url)) {
			errDataRef.put(
					ERR_CODE_IDEA_ITEM_SLIDE_URL_REQUIRED,
					RemoteCallerRelatedUtil
					.getRemoteCallerValidationHolder(
							ERR_CODE_IDEA_ITEM_SLIDE_URL_REQUIRED_MSG));
		} else if (url.length() > 600) {
			errDataRef.put(
					ERR_CODE_IDEA_ITEM_SLIDE_URL_LENGTH_EXCEED,
					RemoteCallerRelatedUtil
					.getRemoteCallerValidationHolder(
							ERR_CODE_IDEA_ITEM_SLIDE_URL_LENGTH_EXCEED_MSG,
							Integer.valueOf(600)));
		}
		return url;
	}
	

	//  ~ Protected methods
	
	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemSlide linkIdeaItem) {
		
		// Slide items need no add checks beyond the common ones; the URL and title checks already
		// ran while the item was built.
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
				= super.performCommonLinkIdeaItemAddingValidations(parameterMap,
														errDataRef, linkIdeaItem);

		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemSlide linkIdeaItem) {
		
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
					= super.performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);

		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected LinkIdeaItemSlide getLinkIdeaItem(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// This is the base class's hook for building the item from the request, and it reuses the
		// slide-specific parsing above.
		return getLinkIdeaItemSlide(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemSlide saveLinkIdeaItemDetails(LinkIdeaItemSlide linkIdeaItem,
			long requestUserId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// Saved slides are always placed with AddTo.TOP, and errDataRef is not used here.
		return ideaItemSlideLogic.saveIdeaItemSlide(linkIdeaItem, requestUserId,
											AddTo.TOP, langCode);
	}

	@Override
	protected void deleteLinkIdeaItemDetails(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Deletion goes straight to the slide logic and records nothing in errDataRef.
		ideaItemSlideLogic.deleteIdeaItemSlide(ideaId, itemId);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(
			Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
								= super.performCommonLinkIdeaItemGetValidations(parameterMap,
										errDataRef);

		return remoteCallerValidationRelatedObjects;
	}

	@Override
	protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		
		// The fetched slide is wrapped in a generic LinkIdeaItem tagged as SLIDE, so code working
		// with LinkIdeaItem can tell which item type it holds.
		LinkIdeaItemSlide linkIdeaItemSlide = ideaItemSlideLogic.getIdeaItemSlideById(ideaId,
																	itemId, langCode);
		
		LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
		linkIdeaItem.setIdeaItemSlide(linkIdeaItemSlide);
		
		linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.SLIDE);
		
		return linkIdeaItem;
	}

	@Override
	public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
		// The method returns null when there is no wrapper or the wrapper holds no slide. The
		// LinkedHashMap keeps insertion order, so the common facts come first, followed by
		// slide_url, slide_title and comment.
		Map<String, String> ideaItemMap = null;
		
		if (linkIdeaItem != null && linkIdeaItem.getIdeaItemSlide() != null) {
			
			LinkIdeaItemSlide ideaItem = linkIdeaItem.getIdeaItemSlide();
			ideaItemMap = new LinkedHashMap<>();
			
			super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);
			
			ideaItemMap.put("slide_url",
					ideaItem.getUrl());
			ideaItemMap.put("slide_title",
					ideaItem.getTitle());
			// The description goes out under the key comment, the same name as the request
			// parameter it was taken from through getComment.
			ideaItemMap.put("comment",
					ideaItem.getDescription());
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
	protected LinkIdeaItemSlide updateIdeaItemStatus(long ideaId, long itemId, long userId,
			String langCode, IdeaItemStatus ideaItemStatus) {
		
		// Only the slide logic's result is returned; null is passed as its fourth argument.
		LinkIdeaItemSlide linkIdeaItemSlide
			= ideaItemSlideLogic.updateIdeaItemSlideStatus(ideaId, itemId,
						ideaItemStatus, null, userId, langCode);
		return linkIdeaItemSlide;
	}

	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// The self link uses the API item type mapped from SLIDE, so it points at the slide
		// endpoints rather than a generic item path.
		return super.getIdeaItemApiReachUrl(ideaId, itemId,
									RemoteApiIdeaItemTypeUtil
										.getIdeaItemType(IdeaItemDiscriminatorTypes.SLIDE),
										1);
	}
}
