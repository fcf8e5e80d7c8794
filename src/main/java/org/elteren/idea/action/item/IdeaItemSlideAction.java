/*
 * Handles requests for a slide item of an idea. Beyond display, editing, saving, approval,
 * rejection and deletion, it also offers a lookup that fetches a slide's thumbnail, title and
 * embed code from its URL and returns them as JSON. Each handler routes through IdeaItemSlideLogic
 * using the idea id, the item id and the preferred language code from LinkActionContext. It stores
 * the result in the single linkIdeaItemSlide field, which the page reads and which update and
 * extractSlideInfo also read as input. Saves and accepted status changes are followed by an
 * authentication update built from the returned slide. Failed checks stream an error and return
 * "json".
 */
package org.elteren.idea.action.item;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemSlideLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemSlideAction extends AbstractIdeaItemAction {

    private static final long serialVersionUID = 4330916563227897151L;

    /**
     * idea slide logic.
     */
    @Autowired
    private IdeaItemSlideLogic ideaItemSlideLogic;

    /**
     * link idea item slide.
     */
    private LinkIdeaItemSlide linkIdeaItemSlide = null;

    /**
     * Extract slide information by slide url.
     */
    public String extractSlideInfo() {
        // Reads the URL from the linkIdeaItemSlide field, so an object carrying the URL must be
        // set through setLinkIdeaItemSlide before this runs. The field starts as null, and a null
        // there ends in the generic Exception branch. On success the field is replaced by the
        // extracted slide.
        try {
            // Result json data
            JSONObject jsonObj = new JSONObject();

            // Data
            linkIdeaItemSlide =
                    ideaItemSlideLogic.extractSlideShareUrlInfo(linkIdeaItemSlide
                            .getUrl());

            // Only three values go into the reply; the key embedCode is filled from
            // getEmbedingCode.
            jsonObj.put("thumbnailUrl", linkIdeaItemSlide.getThumbnailUrl());
            jsonObj.put("title", linkIdeaItemSlide.getTitle());
            jsonObj.put("embedCode", linkIdeaItemSlide.getEmbedingCode());
            setStream(jsonObj, "success");
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is reported with the invalid slide URL message, which is
            // kept apart from the generic failure text.
            setStream(
                    handleError("1",
                            getText("idea.item.label.slide.form.error.message.invalidslideurl")),
                    "error");
        } catch (IOException e) {
            // This branch comes after the FileNotFoundException branch because
            // FileNotFoundException is a subclass of IOException and would otherwise be caught
            // here. Here and in the last branch the stack trace is printed and the generic message
            // is sent.
            e.printStackTrace();
            setStream(
                    handleError("1",
                            getText("idea.label.common.msg.unexpectederr.any.action")),
                    "error");
        } catch (Exception e) {
            e.printStackTrace();
            setStream(
                    handleError("1",
                            getText("idea.label.common.msg.unexpectederr.any.action")),
                    "error");
        }
        // Every outcome returns "json"; the client tells success from failure by the stream name,
        // "success" or "error".
        return "json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String detail() {
        // Unlike form and view, detail does not check isValidItemId, so the item id goes to the
        // logic as it is, and the handler always returns SUCCESS.
        this.linkIdeaItemSlide =
                ideaItemSlideLogic.getIdeaItemSlideById(this.getIdeaId()
                        .getId(), this.getItemId(),
                        LinkActionContext.getPreferredLanguage().getCode());
        return SUCCESS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String form() {
        // Edit
        if (this.isLogin() && this.isValidItemId()) {
            // Editing needs both a login and a valid item id; anything else gets an empty JSON
            // object under "error".
            this.linkIdeaItemSlide =
                    ideaItemSlideLogic.getIdeaItemSlideById(this.getIdeaId()
                            .getId(), this.getItemId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            return SUCCESS;
        }
        // Result json data
        JSONObject result = new JSONObject();
        setStream(result, "error");
        return "json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String update() {
        if (this.isLogin()) {
            // Saves the slide held in the field, as set through setLinkIdeaItemSlide, with the
            // value of getAddTo, then replaces the field with the slide that the logic returns.
            this.linkIdeaItemSlide =
                    this.ideaItemSlideLogic.saveIdeaItemSlide(
                            this.linkIdeaItemSlide, this.getLoginUserId(),
                            this.getAddTo(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // Runs after the save so the authentication update uses the idea id, auth value and
            // creator of the returned slide.
            this.updateIdeaItemAuthentication(linkIdeaItemSlide);
            return SUCCESS;
        }
        // Result json data
        JSONObject result = new JSONObject();
        setStream(result, "error");
        return "json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String accept() {
        // Result json data
        JSONObject result = new JSONObject();
        if (this.hasReviewAuth()) {
            this.linkIdeaItemSlide =
                    this.ideaItemSlideLogic.updateIdeaItemSlideStatus(
                            this.getIdeaId().getId(), this.getItemId(),
                            IdeaItemStatus.APPROVE, this.getComment(),
                            this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // Approval succeeds only if the returned slide is available. An unavailable slide,
            // like a caller without review rights, gets the error stream and no authentication
            // update.
            if (linkIdeaItemSlide.isAvailable()) {
                this.updateIdeaItemAuthentication(linkIdeaItemSlide);
                return SUCCESS;
            }
        }
        setStream(result, "error");
        return "json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String reject() {
        // Result json data
        JSONObject result = new JSONObject();
        if (this.hasReviewAuth()) {
            // Mirrors accept with the status set to REJECTED.
            this.linkIdeaItemSlide =
                    this.ideaItemSlideLogic.updateIdeaItemSlideStatus(
                            this.getIdeaId().getId(), this.getItemId(),
                            IdeaItemStatus.REJECTED, this.getComment(),
                            this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            if (linkIdeaItemSlide.isAvailable()) {
                this.updateIdeaItemAuthentication(linkIdeaItemSlide);
                return SUCCESS;
            }
        }
        setStream(result, "error");
        return "json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String delete() {
    	/// Delete Slide record
        boolean isDeleted =
                hasDeleteAuth() && ideaItemSlideLogic.deleteIdeaItemSlide(
                        this.getIdeaId().getId(), this.getItemId());
        // Because && short-circuits, deleteIdeaItemSlide is never called without delete rights.
        // Both a refused delete and a failed delete produce the same error message.
        if (isDeleted) {
            setStream(super.handleInfo("1", "ok"), "status");
        } else {
            setStream(super.handleError(
                    "1",
                    this.getText("idea.label.common.msg.unexpectederr.delete")),
                    "error");
        }

        // Return json format
        return "json";
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public String view() {
        if (this.isValidItemId()) {
            this.linkIdeaItemSlide =
                    this.ideaItemSlideLogic.getIdeaItemSlideById(this
                            .getIdeaId().getId(), this.getItemId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // Tags the shared item as a slide before attaching it, so the common item page reads
            // the slide slot.
            this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.SLIDE);
            this.getLinkIdeaItem().setIdeaItemSlide(this.linkIdeaItemSlide);
            return SUCCESS;
        }
        JSONObject result = new JSONObject();
        setStream(result, "error");
        return "json";
    }

    public LinkIdeaItemSlide getLinkIdeaItemSlide() {
        return linkIdeaItemSlide;
    }

    public void setLinkIdeaItemSlide(LinkIdeaItemSlide linkIdeaItemSlide) {
        this.linkIdeaItemSlide = linkIdeaItemSlide;
    }

    /**
     * Sends the slide's idea id, auth value and creator user id, plus the logged-in user's id, to
     * the inherited authenticationLogic. The slide must carry a creator here.
     */
    private void updateIdeaItemAuthentication(
            LinkIdeaItemSlide linkIdeaItemSlide) {
        authenticationLogic.updateIdeaItemAuthentication(
                linkIdeaItemSlide.getIdeaId(), linkIdeaItemSlide.getAuth(),
                linkIdeaItemSlide.getCreator().getUserId(),
                this.getLoginUserId());
    }
}
