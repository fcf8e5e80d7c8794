/*
 * Validates and stores image items attached to an idea for the remote API, where the image comes
 * either from an uploaded file or from a URL. A caller sets sessionId, uploadedFile and fileName
 * on this bean before the inherited request flow calls getLinkIdeaItem or
 * validateLinkIdeaItemForDelete. Those hooks first copy the upload into a session temp file, then
 * build a LinkIdeaItemImage whose file source and image type depend on whether a file name was
 * given. Problems caught here are recorded in the shared errDataRef map under a numeric code and
 * message key rather than thrown. saveLinkIdeaItemDetails stores the item and, for uploads, merges
 * the temp image into it, while getDisplayingIdeaItem turns a stored image back into response
 * fields.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.file.FileLogic;
import org.elteren.idea.logic.item.IdeaItemImageLogic;
import org.elteren.idea.logic.item.IdeaItemUrlLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemImageType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.file.IdeaTempFile;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes each lookup from the container yield a new instance, so the per-call
 * fields sessionId, uploadedFile and fileName are not shared between lookups.
 */
@Component
@Scope("prototype")
public class IdeaItemImageRelatedRemoteCallerLogic extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemImage> {

	/**
	 * Each short code is paired with a message key, and the code is the key in errDataRef, so a
	 * second failure with the same code in one call replaces the first entry.
	 */
	private final short ERR_CODE_INVALID_IDEA_ITEM_IMG_URL = 2301;
	private final String ERR_CODE_INVALID_IDEA_ITEM_IMG_URL_MSG = "remote.caller.idea.item.image.invalid.idea.item.img.url";
	private final short ERR_CODE_IDEA_ITEM_IMG_NO_IMG_IN_URL = 2302;
	private final String ERR_CODE_IDEA_ITEM_IMG_NO_IMG_IN_URL_MSG = "remote.caller.idea.item.image.no.image.in.url";
	private final short ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG = 2303;
	private final String ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG_MSG = "remote.caller.idea.item.image.error.saving.image";
	private final short ERR_CODE_IDEA_ITEM_IMG_IMG_OR_URL_REQUIRED = 2304;
	private final String ERR_CODE_IDEA_ITEM_IMG_IMG_OR_URL_REQUIRED_MSG = "remote.caller.idea.item.image.img.or.url.required";
	private final short ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE = 2305;
	private final String ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE_MSG = "remote.caller.idea.item.image.invalid.img.file";
	private final short ERR_CODE_IDEA_ITEM_IMG_ERROR_DELETE_IMG = 2306;
	private final String ERR_CODE_IDEA_ITEM_IMG_ERROR_DELETE_IMG_MSG = "remote.caller.idea.item.image.error.delete.image";
	private final short ERR_CODE_IDEA_ITEM_IMG_URL_LENGTH_EXCEED = 2307;
	private final String ERR_CODE_IDEA_ITEM_IMG_URL_LENGTH_EXCEED_MSG = "remote.caller.idea.item.image.url.length.exceed";

	@Autowired
	private FileLogic fileLogic;
	@Autowired
	private IdeaItemImageLogic ideaItemImageLogic;
	@Autowired
	private IdeaItemUrlLogic ideaItemUrlLogic;

	/**
	 * These fields are filled only through the setters below. A blank fileName sends validation
	 * down the URL path instead of the upload path.
	 */
	private String sessionId;
	private File uploadedFile;
	private String fileName;

	private RemoteApiParameterUtil.IdeaItemImageRelatedApiParas ideaItemImageRelatedApiParas = remoteApiParameterUtil.new IdeaItemImageRelatedApiParas();

	/**
	 * The file source and image type are set only when the chosen path gets far enough. In the
	 * upload path they are set even when the image check records an error, so callers must look at
	 * errDataRef, not at the returned object, to know whether validation passed.
	 */
	public LinkIdeaItemImage getLinkIdeaItemImage(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef, String fileName, String sessionId) {
		LinkIdeaItemImage linkIdeaItemImage = new LinkIdeaItemImage();
		validateAndSetFileSource(parameterMap, errDataRef, fileName, sessionId, linkIdeaItemImage);
		linkIdeaItemImage.setDescription(getComment(parameterMap));

		super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemImage);

		return linkIdeaItemImage;
	}

	/**
	 * Does nothing for a null upload. The upload is copied into a temp file keyed by fileName and
	 * sessionId, which is where validateUploadedImageFile later looks for it.
	 */
	private void validateAndSaveTempFile(Map<Short, RemoteCallerValidationHolder> errDataRef, File uploadedFile, String fileName, String sessionId) {
		if (uploadedFile != null) {
			try {
				fileLogic.createIdeaItemTempFile(uploadedFile, fileName, sessionId);

				// Reached only after the copy succeeded; on IOException the original stays in
				// place and code 2303 is recorded. The boolean result of delete is not checked.
				uploadedFile.delete();
			} catch (IOException e) {
				errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG), RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG_MSG, getExceptionMessageForOutput(e)));
			}
		}
	}

	private void validateAndSetFileSource(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef, String fileName, String sessionId,
			LinkIdeaItemImage linkIdeaItemImage) {
		if (StringUtils.isBlank(fileName)) { // validate URL image
			String imageUrl = validateAndGetImageUrl(parameterMap, errDataRef);

			// A blank value here means validateAndGetImageUrl has already recorded code 2304 or
			// 2307, so no further URL error is added.
			if (StringUtils.isNotBlank(imageUrl)) {
				try {
					// new URL rejects a string with no protocol, such as "images/cat.png", which
					// lands in the catch below with code 2301.
					boolean result = ideaItemUrlLogic.validateImage(new URL(imageUrl));

					if (!result) {
						errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_NO_IMG_IN_URL), RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_NO_IMG_IN_URL_MSG, imageUrl));
					} else {
						linkIdeaItemImage.setFileSource(imageUrl);
						linkIdeaItemImage.setImageType(IdeaItemImageType.USER_URL);
					}
				} catch (MalformedURLException e) {
					errDataRef.put(Short.valueOf(ERR_CODE_INVALID_IDEA_ITEM_IMG_URL), RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_IDEA_ITEM_IMG_URL_MSG, getExceptionMessageForOutput(e)));
				}
			}
		} else { // validate uploaded image
			// Unlike the URL path, the file source is set regardless of the outcome of the image
			// check.
			validateUploadedImageFile(errDataRef, fileName, sessionId);
			linkIdeaItemImage.setFileSource(fileName);
			linkIdeaItemImage.setImageType(IdeaItemImageType.USER_UPLOAD);
		}
	}

	private String validateAndGetImageUrl(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		String imageUrl = null;
		imageUrl = getImageUrl(parameterMap);

		if (StringUtils.isNotBlank(imageUrl)) {
			// Example: a 1001-character URL records code 2307 with "1000" as its argument and
			// returns null, so the caller skips the URL check entirely.
			if (imageUrl.length() > 1000) {
				errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_URL_LENGTH_EXCEED),
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_URL_LENGTH_EXCEED_MSG, "1000"));
				imageUrl = null;
			}
		} else {
			// Neither a file name nor a URL was supplied, so the item has no image source.
			errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_IMG_OR_URL_REQUIRED), RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_IMG_OR_URL_REQUIRED_MSG));
		}

		return imageUrl;
	}

	/**
	 * When the temp file lookup returns null, no error is recorded here.
	 */
	private void validateUploadedImageFile(Map<Short, RemoteCallerValidationHolder> errDataRef, String fileName, String sessionId) {
		IdeaTempFile ideaTempFile = getTempImageFile(fileName, sessionId);

		if (ideaTempFile != null) {
			// Try-with-resources closes the stream. An IOException from opening or closing it
			// records the same code 2305 as unreadable content.
			try (InputStream input = ideaTempFile.open()) {
				try {
					// ImageIO.read returns null when no registered reader recognises the data. The
					// toString call on that null throws NullPointerException, which the catch
					// turns into code 2305, so non-image bytes are flagged.
					ImageIO.read(input).toString();
				} catch (Exception ex) {
					errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE),
							RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE_MSG, getExceptionMessageForOutput(ex)));
				}
			} catch (IOException e) {
				errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE),
						RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_INVALID_IMAGE_FILE_MSG, getExceptionMessageForOutput(e)));
			}
		}
	}

	private IdeaTempFile getTempImageFile(String fileName, String sessionId) {
		return fileLogic.getIdeaItemTempFile(fileName, sessionId);
	}

	private String getImageUrl(Map<String, String[]> parameterMap) {
		// The same key, item_image_url, is used for the URL field in getDisplayingIdeaItem.
		return RemoteCallerRelatedUtil.getParameterValue(parameterMap, "item_image_url");
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemImage linkIdeaItem) {
		// common validation
		return super.performCommonLinkIdeaItemAddingValidations(parameterMap, errDataRef, linkIdeaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef,
			LinkIdeaItemImage linkIdeaItem) {
		// common validation
		return super.performCommonLinkIdeaItemEditingValidations(parameterMap, errDataRef, linkIdeaItem);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// validate and save temp file
		validateAndSaveTempFile(errDataRef, uploadedFile, fileName, sessionId);

		// common validation
		return super.performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemImage getLinkIdeaItem(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// validate and save temp file, so the image checks below find the upload
		validateAndSaveTempFile(errDataRef, uploadedFile, fileName, sessionId);
		return getLinkIdeaItemImage(parameterMap, errDataRef, fileName, sessionId);
	}

	@Override
	protected LinkIdeaItemImage saveLinkIdeaItemDetails(LinkIdeaItemImage linkIdeaItem, long requestUserId, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The saved item is used from here on because it carries the idea and item ids that the
		// merge step needs.
		LinkIdeaItemImage linkIdeaItemImage = ideaItemImageLogic.saveIdeaItemImage(linkIdeaItem, requestUserId, AddTo.TOP, langCode);

		try {
			// Only an uploaded image has a file to move; an image given by URL has none.
			if (StringUtils.isNotBlank(fileName)) {
				// An IOException here occurs after the item was already saved, so the saved item
				// is still returned while code 2303 is recorded.
				ideaItemImageLogic.mergeIdeaItemImageImage(linkIdeaItemImage.getIdeaId().getId(), linkIdeaItemImage.getItemId(), fileName, sessionId);
			}
		} catch (IOException e) {
			errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG),
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_ERROR_SAVING_IMG_MSG, getExceptionMessageForOutput(e)));
		}

		return linkIdeaItemImage;
	}

	@Override
	protected void deleteLinkIdeaItemDetails(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		try {
			// A failure is recorded as code 2306 rather than propagated.
			ideaItemImageLogic.deleteIdeaItemImage(ideaId, itemId);
		} catch (IOException e) {
			errDataRef.put(Short.valueOf(ERR_CODE_IDEA_ITEM_IMG_ERROR_DELETE_IMG),
					RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_IMG_ERROR_DELETE_IMG_MSG, getExceptionMessageForOutput(e)));
		}
	}

	/**
	 * The three setters must run before the inherited flow reaches getLinkIdeaItem,
	 * validateLinkIdeaItemForDelete or saveLinkIdeaItemDetails, because those methods read the
	 * fields directly.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUploadedFile(File uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// common validation
		return super.performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The image is wrapped in a generic LinkIdeaItem tagged IMAGE so shared code can handle it
		// alongside other item kinds.
		LinkIdeaItemImage linkIdeaItemImage = ideaItemImageLogic.getIdeaItemImageById(ideaId, itemId, langCode);
		LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
		linkIdeaItem.setIdeaItemImage(linkIdeaItemImage);
		linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.IMAGE);

		return linkIdeaItem;
	}

	@Override
	public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
		// Returns null when there is no item or it holds no image, not an empty map.
		Map<String, String> ideaItemMap = null;
		if (linkIdeaItem != null && linkIdeaItem.getIdeaItemImage() != null) {
			LinkIdeaItemImage ideaItem = linkIdeaItem.getIdeaItemImage();

			ideaItemMap = new LinkedHashMap<String, String>();

			super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);
			// For an upload, the URL field is blanked and a download link is built. Example: item
			// 7 with file source a.png gives the system URL followed by
			// "download/image/ideaItem/7/a.png?ideaId=" and the idea's formal id.
			if (ideaItem.getImageType() == IdeaItemImageType.USER_UPLOAD) {
				ideaItemMap.put("item_image_url", StringUtils.EMPTY);
				
				String downloadUrl = SystemProperties.getInstance().getSystemUrl() + "download/image/ideaItem/" + ideaItem.getItemId() + "/" + ideaItem.getFileSource() + "?ideaId="
						+ ideaItem.getIdeaId().getFormalId();

				ideaItemMap.put("item_image", downloadUrl);
			} else if (ideaItem.getImageType() == IdeaItemImageType.USER_URL) {
				ideaItemMap.put("item_image_url", ideaItem.getFileSource());
			}

			// LinkedHashMap keeps insertion order, so comment always follows the common and image
			// fields.
			ideaItemMap.put("comment", ideaItem.getDescription());
		}

		return ideaItemMap;
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
	}

	@Override
	protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
	}

	@Override
	protected LinkIdeaItemImage updateIdeaItemStatus(long ideaId, long itemId, long userId, String langCode, IdeaItemStatus ideaItemStatus) {
		return ideaItemImageLogic.updateIdeaItemImageStatus(ideaId, itemId, ideaItemStatus, null, userId, langCode);
	}

	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// Builds the self link using the API type segment mapped from the IMAGE discriminator.
		return super.getIdeaItemApiReachUrl(ideaId, itemId, RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.IMAGE), 1);
	}

}
