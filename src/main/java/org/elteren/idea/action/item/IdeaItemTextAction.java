/*
 * Handles requests for a text item of an idea: viewing, opening the edit form, saving, approving,
 * rejecting and deleting it. Every handler except detail first checks a condition from the base
 * action (a valid item id, a login, review rights or delete rights) and then goes through
 * IdeaItemTextLogic. Calls pass the idea id, the item id and the preferred language code, and the
 * returned LinkIdeaItemText is kept in the field that the page reads. After a save or an accepted
 * status change, the returned text's idea id, auth value and creator are handed to the
 * authentication logic. Failed checks stream an error and return "json".
 */
package org.elteren.idea.action.item;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemTextLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemTextAction extends AbstractIdeaItemAction {

    private static final long serialVersionUID = -2310345427174608206L;

    @Autowired
    private IdeaItemTextLogic ideaItemTextLogic;
    
    /**
     * link idea item text.
     */
    private LinkIdeaItemText linkIdeaItemText;
        
    /**
     * {@inheritDoc}
     */
    @Override
    public String detail() {
        // Loads nothing: the field keeps whatever it already holds, which is null unless
        // setLinkIdeaItemText was called first.
        return SUCCESS;
    }
    
    @Override
    public String view() {
    	if (this.isValidItemId()) {
    		this.linkIdeaItemText = 
                   this.ideaItemTextLogic.getIdeaItemTextById(this.getIdeaId().getId(), 
                           this.getItemId(),
                           LinkActionContext.getPreferredLanguage().getCode());
    		// The shared item is tagged as text before the text is attached, so the common item
    		// page reads the text slot.
    		this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.TEXT);
    		this.getLinkIdeaItem().setIdeaItemText(this.linkIdeaItemText);
            return SUCCESS;
        }
    	// Without a valid item id, an empty JSON object is streamed as "error" and the "json"
    	// result is returned.
    	JSONObject result = new JSONObject();
    	setStream(result, "error");
    	return "json";
    }
        
    /**
     * Opens the text form.
     */
    @Override
    public String form() {
        // Edit
        if (this.isLogin() && this.isValidItemId()) {
            // Editing needs both a login and a valid item id; otherwise the request falls through
            // to the error stream.
            this.linkIdeaItemText = 
                    this.ideaItemTextLogic
                         .getIdeaItemTextById(this.getIdeaId().getId(), 
                                 this.getItemId(),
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
            // Saves the text held in the field, as set through setLinkIdeaItemText, with the value
            // of getAddTo, and replaces the field with the object that the logic returns.
            this.linkIdeaItemText =
                    this.ideaItemTextLogic.saveIdeaItemText(
                            this.linkIdeaItemText, this.getLoginUserId(),
                            this.getAddTo(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // Placed after the save because it reads the idea id, auth value and creator from the
            // returned text.
            this.updateIdeaItemAuthentication(this.linkIdeaItemText);
            return SUCCESS;
        }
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
            this.linkIdeaItemText = 
                    this.ideaItemTextLogic.updateIdeaItemTextStatus(
                            this.getIdeaId().getId(), this.getItemId(), 
                            IdeaItemStatus.APPROVE, this.getComment(), 
                            this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // The approval stands only if the returned text is available. Otherwise, as for a
            // caller without review rights, the error stream is sent and authentication is not
            // touched.
            if (this.linkIdeaItemText.isAvailable()) {
                this.updateIdeaItemAuthentication(this.linkIdeaItemText);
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
            // Same flow as accept, with the status set to REJECTED.
            this.linkIdeaItemText =
                    this.ideaItemTextLogic.updateIdeaItemTextStatus(
                            this.getIdeaId().getId(),
                            this.getItemId(), IdeaItemStatus.REJECTED,
                            this.getComment(), this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            if (this.linkIdeaItemText.isAvailable()) {
                this.updateIdeaItemAuthentication(this.linkIdeaItemText);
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
    	/// Delete text record
        boolean isDeleted = hasDeleteAuth() && ideaItemTextLogic.deleteIdeaItemText(this.getIdeaId().getId(), this.getItemId());
        // Because && short-circuits, deleteIdeaItemText runs only with delete rights. A refused
        // delete and a failed delete both stream the same error, and every path returns "json".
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
     * Hands the text's idea id, auth value and creator user id, together with the logged-in user's
     * id, to the inherited authenticationLogic. The text must have a creator for getUserId to be
     * reached.
     */
    private void updateIdeaItemAuthentication(LinkIdeaItemText linkIdeaItemText) {
        authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemText.getIdeaId(),
                linkIdeaItemText.getAuth(), linkIdeaItemText.getCreator().getUserId(), 
                this.getLoginUserId());
    }
    
    /**
     * The page reads the text through this getter after any handler that filled the field.
     */
    public LinkIdeaItemText getLinkIdeaItemText() {
        return linkIdeaItemText;
    }

    public void setLinkIdeaItemText(LinkIdeaItemText linkIdeaItemText) {
        this.linkIdeaItemText = linkIdeaItemText;
    }
}
