/*
 * Builds, validates and stores URL-type idea items for remote API callers, and records every
 * problem it finds in a shared errDataRef map keyed by short error codes. getLinkIdeaItemUrl reads
 * the target URL from the request parameters and fetches the page content through
 * IdeaItemUrlLogic. It then lets the url_title, url_description and image_url parameters override
 * or supplement the values taken from the page. The remaining overrides connect URL items to the
 * parent's common add, edit, delete, get, publish and hide flows. They hand saving, deleting,
 * lookup and status changes to IdeaItemUrlLogic. Each step receives the same errDataRef, so the
 * caller inspects that map after the whole chain has run.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemUrlLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.UrlCategory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemUrlRelatedRemoteCallerLogic extends AbstractIdeaItemUrlRelatedRemoteCaller<LinkIdeaItemUrl> {

	/**
	 * Codes 3101 to 3106 are each paired with a message key, and errors are stored with Map.put
	 * under their code. A second error of the same kind therefore replaces the earlier entry
	 * instead of being added beside it.
	 */
	private final short ERR_CODE_URL_INVALID = 3101;
	private final String ERR_CODE_URL_INVALID_MSG = "remote.caller.idea.item.url.related.url.invalid";

	private final short ERR_CODE_TITLE_REQUIRED = 3102;
	private final String ERR_CODE_TITLE_REQUIRED_MSG = "remote.caller.idea.item.url.related.title.required";

	private final short ERR_CODE_URL_DESCRIPTION_REQUIRED = 3103;
	private final String ERR_CODE_URL_DESCRIPTION_REQUIRED_MSG = "remote.caller.idea.item.url.related.url.description.required";

	private final short ERR_CODE_IMG_URL_INVALID = 3104;
	private final String ERR_CODE_IMG_URL_INVALID_MSG = "remote.caller.idea.item.url.related.img.url.invalid";

	private final short ERR_CODE_IMG_URL_IMG_NOT_FOUND = 3105;
	private final String ERR_CODE_IMG_URL_IMG_NOT_FOUND_MSG = "remote.caller.idea.item.url.related.img.not.found";

	private final short ERR_CODE_URL_TITLE_LENGTH_EXCEED = 3106;
	private final String ERR_CODE_URL_TITLE_LENGTH_EXCEED_MSG = "remote.caller.idea.item.url.title.length.exceed";

	@Autowired
	private IdeaItemUrlLogic ideaItemUrlLogic;

	/**
	 * The order of steps matters. The URL is read, checked and fetched first. The override steps
	 * run only when the fetch produced an item, because they dereference it. The title override
	 * runs before the title-length check so that the check sees the final title. If the URL is
	 * blank or the fetch fails, null is returned.
	 */
	public LinkIdeaItemUrl getLinkIdeaItemUrl(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		LinkIdeaItemUrl linkIdeaItemUrl = null;
		String url = validateAndGetUrl(parameterMap, errDataRef);

		// This method returns nothing, so a length error it records does not stop the fetch that
		// follows.
		validateUrlLength(url, 600, errDataRef);

		linkIdeaItemUrl = validateAndFetchUrlContent(url, errDataRef);
		if (linkIdeaItemUrl != null) {
			validateAndAdjustTitle(parameterMap, errDataRef, linkIdeaItemUrl);
			validateIdeaUrlItemTitleLength(linkIdeaItemUrl.getTitle(), errDataRef);
			validateAndAdjustUrlDescription(parameterMap, errDataRef, linkIdeaItemUrl);
			validateAndAdjustUrlPicture(parameterMap, errDataRef, linkIdeaItemUrl);
			super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemUrl);
			// The description field holds the caller's comment, while the page's own description
			// stays in extractedDescription.
			linkIdeaItemUrl.setDescription(getComment(parameterMap));
			linkIdeaItemUrl.setUrlCategory(UrlCategory.URL.name());
		}
		return linkIdeaItemUrl;
	}

	private void validateAndAdjustTitle(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemUrl linkIdeaItemUrl) {
		// For example, url_title "My page" replaces an extracted title "Home". A blank url_title
		// keeps "Home". If both are blank, code 3102 is recorded.
		String customTitle = getUrlTitle(parameterMap);

		if (linkIdeaItemUrl != null) {
			// A given custom title replaces the title extracted from the URL.
			if (StringUtils.isNotBlank(customTitle)) {
				linkIdeaItemUrl.setTitle(customTitle);
			}

			// If custom and extracted titles are blank, put a validation error data.
			else if (StringUtils.isBlank(customTitle) && StringUtils.isBlank(linkIdeaItemUrl.getTitle())) {
				errDataRef.put(ERR_CODE_TITLE_REQUIRED, RemoteCallerRelatedUtil
						.getRemoteCallerValidationHolder(ERR_CODE_TITLE_REQUIRED_MSG));
			}
		}
	}

	/**
	 * Only titles longer than 1000 characters fail, so exactly 1000 passes. The limit is passed as
	 * the message argument. Blank or null titles are skipped here because the title-required check
	 * covers them.
	 */
	private void validateIdeaUrlItemTitleLength(String title, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (StringUtils.isNotBlank(title) && title.length() > 1000) {
			errDataRef.put(ERR_CODE_URL_TITLE_LENGTH_EXCEED,
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
							ERR_CODE_URL_TITLE_LENGTH_EXCEED_MSG,
							"1000"));
		}

	}

	/**
	 * A non-blank url_description replaces the extracted description. A blank one keeps the
	 * extracted value, and code 3103 is recorded only when both are blank. The first branch reads
	 * from linkIdeaItemUrl without a null check, so callers must pass a non-null item, as
	 * getLinkIdeaItemUrl does.
	 */
	private void validateAndAdjustUrlDescription(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemUrl linkIdeaItemUrl) {
		String urlDescription = getUrlDescription(parameterMap);

		if (StringUtils.isBlank(urlDescription)) {
			// If custom and extracted descriptions are blank, put a validation error data.
			if (StringUtils.isBlank(linkIdeaItemUrl.getExtractedDescription())) {
				errDataRef.put(ERR_CODE_URL_DESCRIPTION_REQUIRED,
						RemoteCallerRelatedUtil
								.getRemoteCallerValidationHolder(ERR_CODE_URL_DESCRIPTION_REQUIRED_MSG));
			}
		}

		else {
			if (linkIdeaItemUrl != null) {
				linkIdeaItemUrl.setExtractedDescription(urlDescription);
			}
		}
	}

	private void validateAndAdjustUrlPicture(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemUrl linkIdeaItemUrl) {

		// If image_url is malformed, code 3104 is recorded. If IdeaItemUrlLogic rejects the image,
		// code 3105 is recorded. In both error cases the selected image is left as the fetch set
		// it.
		String imageUrl = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "image_url");

		if (StringUtils.isNotBlank(imageUrl)) {
			try {
				boolean result = ideaItemUrlLogic.validateImage(new URL(imageUrl));
				if (!result)
					errDataRef.put(ERR_CODE_IMG_URL_IMG_NOT_FOUND,
							RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
									ERR_CODE_IMG_URL_IMG_NOT_FOUND_MSG));
				else
					linkIdeaItemUrl.setSelectedImageUrl(imageUrl);
			} catch (MalformedURLException e) {
				errDataRef.put(ERR_CODE_IMG_URL_INVALID, RemoteCallerRelatedUtil
						.getRemoteCallerValidationHolder(ERR_CODE_IMG_URL_INVALID_MSG));
			}
		} else if (linkIdeaItemUrl != null && linkIdeaItemUrl.getAvailableImageUrls() != null
				&& linkIdeaItemUrl.getAvailableImageUrls().size() > 0) {
			linkIdeaItemUrl.setSelectedImageUrl(linkIdeaItemUrl.getAvailableImageUrls().get(0));
		}
	}

	private LinkIdeaItemUrl validateAndFetchUrlContent(String url,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		LinkIdeaItemUrl linkIdeaItemUrl = null;
		// A blank URL skips the fetch and returns null without adding an error in this method.
		if (StringUtils.isNotBlank(url)) {
			try {
				linkIdeaItemUrl = ideaItemUrlLogic.extractAndGetUrlContent(url);
			} catch (IOException | URISyntaxException e) {
				errDataRef.put(ERR_CODE_URL_INVALID, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
						ERR_CODE_URL_INVALID_MSG, url));
			}
		}
		return linkIdeaItemUrl;
	}

	/**
	 * These parameter names match the output keys written by getDisplayingIdeaItem, so values can
	 * round-trip between the two.
	 */
	private String getUrlDescription(Map<String, String[]> parameterMap) {
		return RemoteCallerRelatedUtil.getParameterValue(parameterMap, "url_description");
	}

	private String getUrlTitle(Map<String, String[]> parameterMap) {
		return RemoteCallerRelatedUtil.getParameterValue(parameterMap, "url_title");
	}

	/**
	 * The add, edit, delete and get checks use the parent's common validations without any
	 * URL-specific rules.
	 */
	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemUrl linkIdeaItem) {
		return super
				.performCommonLinkIdeaItemAddingValidations(parameterMap, errDataRef, linkIdeaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemUrl linkIdeaItem) {
		return super
				.performCommonLinkIdeaItemEditingValidations(parameterMap, errDataRef, linkIdeaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super
				.performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemUrl getLinkIdeaItem(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return getLinkIdeaItemUrl(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemUrl saveLinkIdeaItemDetails(LinkIdeaItemUrl linkIdeaItem, long requestUserId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// errDataRef is not used here. The item is saved with AddTo.TOP as its placement argument.
		return ideaItemUrlLogic.saveIdeaItemUrl(linkIdeaItem, requestUserId, AddTo.TOP, langCode);

	}

	@Override
	protected void deleteLinkIdeaItemDetails(long ideaId, long itemId,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		ideaItemUrlLogic.deleteIdeaItemUrl(ideaId, itemId);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super
				.performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The lookup result is wrapped as it is, even if null, and tagged with the URL
		// discriminator so that common code can handle it as a generic LinkIdeaItem.
		LinkIdeaItemUrl linkIdeaItemUrl = ideaItemUrlLogic.getIdeaItemUrlById(ideaId, itemId, langCode);
		LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
		linkIdeaItem.setIdeaItemUrl(linkIdeaItemUrl);
		linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.URL);
		return linkIdeaItem;
	}

	@Override
	public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
		// Returns null when either the item or its URL part is missing.
		Map<String, String> ideaItemMap = null;
		if (linkIdeaItem != null && linkIdeaItem.getIdeaItemUrl() != null) {
			LinkIdeaItemUrl ideaItem = linkIdeaItem.getIdeaItemUrl();

			// LinkedHashMap keeps insertion order, so the common facts come first and the
			// URL-specific keys follow.
			ideaItemMap = new LinkedHashMap<>();

			super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);

			// Put the url specific fields to the ideaItemMap
			ideaItemMap.put("url", ideaItem.getUrl());
			ideaItemMap.put("url_title", ideaItem.getTitle());
			ideaItemMap.put("url_description", ideaItem.getExtractedDescription());
			ideaItemMap.put("image_url", ideaItem.getSelectedImageUrl());
			ideaItemMap.put("comment", ideaItem.getDescription());

		}

		return ideaItemMap;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(
			Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// This specific item do not have specific logic to perform for idea item
		// publishing.
		return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(
			Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// This specific item do not have specific logic to perform for idea item
		// hiding.
		return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemUrl updateIdeaItemStatus(long ideaId, long itemId, long userId, String langCode,
			IdeaItemStatus ideaItemStatus) {

		// The status change is handed to IdeaItemUrlLogic, with null as the argument between the
		// status and the user id.
		return ideaItemUrlLogic.updateIdeaItemUrlStatus(ideaId, itemId, ideaItemStatus, null,
				userId, langCode);
	}

	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// The self link is built from the API type segment mapped from the URL discriminator.
		return super.getIdeaItemApiReachUrl(ideaId, itemId,
				RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.URL), 1);
	}
}
