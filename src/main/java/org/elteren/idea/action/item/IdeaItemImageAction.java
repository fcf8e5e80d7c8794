/*
 * Handles requests for image items on an idea, passing loading, saving, status changes, deletion
 * and the merging of temporary uploads to IdeaItemImageLogic. Results go either to the page
 * ("success"), which reads linkIdeaItemImage through its getter, or to a JSON stream ("json");
 * most refusals here stream an empty JSON object under the error key. update is the main path: it
 * picks the image source from an uploaded temporary file or a URL, saves the item, merges the
 * upload under the current session id, and refreshes the user's permissions.
 */
package org.elteren.idea.action.item;

import java.io.IOException;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemImage;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemImageLogic;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemImageType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Action class of image
 *
 *
 */
public class IdeaItemImageAction extends AbstractIdeaItemAction {

	private static final long serialVersionUID = 1377823981218621660L;

	private static final Logger LOGGER = Logger.getLogger(IdeaItemImageAction.class);

	@Autowired
	private IdeaItemImageLogic ideaItemImageLogic;

	private LinkIdeaItemImage linkIdeaItemImage;

	/**
	 * Reference to an uploaded temporary image; when it is not blank, update uses it in preference
	 * to ideaItemImageUrl.
	 */
	private String ideaItemTempImage;

	/**
	 * External image address, which update uses only when no temporary image is given.
	 */
	private String ideaItemImageUrl;

	@Override
	public String detail() {
		// Returns the page without loading any item.
		return "success";
	}

	@Override
	public String view() {

		if (this.isValidItemId()) {
			this.linkIdeaItemImage = this.ideaItemImageLogic.getIdeaItemImageById(this.getIdeaId().getId(), this.getItemId(),
					LinkActionContext.getPreferredLanguage().getCode());

			// Tags the shared item holder as an image item and attaches the loaded image for the
			// common item view.
			this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.IMAGE);
			this.getLinkIdeaItem().setIdeaItemImage(this.linkIdeaItemImage);
			return "success";
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}
	}

	@Override
	public String form() {
		// Requires both a login and a valid item id; otherwise an empty error JSON is streamed.
		if (this.isLogin()&&this.isValidItemId()) {
			this.linkIdeaItemImage = this.ideaItemImageLogic.getIdeaItemImageById(this.getIdeaId().getId(), this.getItemId(),
					LinkActionContext.getPreferredLanguage().getCode());

			return "success";
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}

	}

	@Override
	public String update() {
		try {
			if (this.isLogin()) {
				// If neither a temporary image nor a URL is given, the file source and image type
				// keep whatever the submitted item already holds.
				if (StringUtils.isNotBlank(this.getIdeaItemTempImage()) ) {
					this.linkIdeaItemImage.setFileSource(this.getIdeaItemTempImage());
					this.linkIdeaItemImage.setImageType(IdeaItemImageType.USER_UPLOAD);
				} else if (StringUtils.isNotBlank(this.getIdeaItemImageUrl())) {

					// A URL that UrlUtil rejects stops the update before saving, with an empty
					// error JSON.
					boolean isNotUrl = UrlUtil.isNotUrl(this.getIdeaItemImageUrl());

					if (isNotUrl) {
						JSONObject result = new JSONObject();
						this.setStream(result, "error");
						return "json";
					}

					this.linkIdeaItemImage.setFileSource(this.getIdeaItemImageUrl());
					this.linkIdeaItemImage.setImageType(IdeaItemImageType.USER_URL);
				}

				this.linkIdeaItemImage = this.ideaItemImageLogic.saveIdeaItemImage(this.linkIdeaItemImage, this.getLoginUserId(),
						this.getAddTo(), LinkActionContext.getPreferredLanguage().getCode());

				// The temporary upload is merged only after a successful save, because the merge
				// uses the saved image's idea id and item id.
				if (this.linkIdeaItemImage.isAvailable()
						&& StringUtils.isNotBlank(this.getIdeaItemTempImage())

						) {

					// getSession(true) creates a session if none exists, so a session id is always
					// available for the merge.
					HttpSession session = this.getRequest().getSession(true);

					this.ideaItemImageLogic.mergeIdeaItemImageImage(this.linkIdeaItemImage.getIdeaId().getId(),
							this.linkIdeaItemImage.getItemId(),
							this.getIdeaItemTempImage(), session.getId());
				}

	            // Runs after every save, whether or not the saved image is available.
	            updateIdeaItemAuthentication(linkIdeaItemImage);
				return "success";
			} else {
				JSONObject result = new JSONObject();
				this.setStream(result, "error");
				return "json";
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage());
			return "failed";
		}
	}

	//レビュー済み処理
	@Override
	public String accept() {

		JSONObject result = new JSONObject();

		// Without review rights, or when the approved image comes back unavailable, an empty error
		// JSON is streamed.
		if (this.hasReviewAuth()) {
			this.linkIdeaItemImage = this.ideaItemImageLogic.updateIdeaItemImageStatus(this.getIdeaId().getId(), this.getItemId(),
					IdeaItemStatus.APPROVE, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());

			if (this.linkIdeaItemImage.isAvailable()) {
	            updateIdeaItemAuthentication(linkIdeaItemImage);
				return "success";
			}
		}
		this.setStream(result, "error");

		return "json";
	}

	//レビュー未完了処理
	@Override
	public String reject() {

		JSONObject result = new JSONObject();

		// Same flow as accept, but sets the REJECTED status with the reviewer's comment.
		if (this.hasReviewAuth()) {
			this.linkIdeaItemImage = this.ideaItemImageLogic.updateIdeaItemImageStatus(this.getIdeaId().getId(), this.getItemId(),
					IdeaItemStatus.REJECTED, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());

			if (this.linkIdeaItemImage.isAvailable()) {
	            updateIdeaItemAuthentication(linkIdeaItemImage);
				return "success";
			}
		}
		this.setStream(result, "error");

		return "json";
	}

	@Override
	public String delete() {
		try {
			// The && skips the delete call when the user lacks delete rights; no item is loaded
			// before deleting.
			boolean isDeleted = this.hasDeleteAuth() && this.ideaItemImageLogic.deleteIdeaItemImage(this.getIdeaId().getId(),this.getItemId());
			if (isDeleted) {
				this.setStream(super.handleInfo("1", "ok"), "status");
			} else {
				this.setStream(super.handleError("1",
						this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
			}
		} catch (IOException e) {
			// An IOException from the delete is logged and reported with the same localized delete
			// error as a refused delete.
			LOGGER.error(e.getMessage());
			this.setStream(super.handleError("1",
					this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
		}

		return "json";
	}

    /**
     * Pushes the image's idea id, auth value and creator's user id, together with the current user
     * id, to the inherited authenticationLogic.
     */
    private void updateIdeaItemAuthentication(LinkIdeaItemImage linkIdeaItemImage) {
        authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemImage.getIdeaId(),
                linkIdeaItemImage.getAuth(),
                linkIdeaItemImage.getCreator().getUserId(), this.getLoginUserId());
    }

    /**
	 * @return the linkIdeaItemImage
	 */
	public LinkIdeaItemImage getLinkIdeaItemImage() {
		return this.linkIdeaItemImage;
	}

	/**
	 * @param linkIdeaItemImage the linkIdeaItemImage to set
	 */
	public void setLinkIdeaItemImage(LinkIdeaItemImage linkIdeaItemImage) {
		this.linkIdeaItemImage = linkIdeaItemImage;
	}

	/**
	 * @return the ideaItemTempImage
	 */
	public String getIdeaItemTempImage() {
		return this.ideaItemTempImage;
	}

	/**
	 * @param ideaItemTempImage the ideaItemTempImage to set
	 */
	public void setIdeaItemTempImage(String ideaItemTempImage) {
		this.ideaItemTempImage = ideaItemTempImage;
	}

	/**
	 * @return the ideaItemImageUrl
	 */
	public String getIdeaItemImageUrl() {
		return this.ideaItemImageUrl;
	}

	/**
	 * @param ideaItemImageUrl the ideaItemImageUrl to set
	 */
	public void setIdeaItemImageUrl(String ideaItemImageUrl) {
		this.ideaItemImageUrl = ideaItemImageUrl;
	}

}
