/*
 * Handles requests for a paper item that belongs to an idea: showing it, opening its edit form,
 * saving it, approving or rejecting it, and deleting it. Each handler first checks a condition
 * from the base action (a valid item id, a login, review rights or delete rights). It then calls
 * IdeaItemPaperLogic with the idea id, the item id and the preferred language code, and keeps the
 * returned LinkIdeaItemPaper in a single field that the page reads through the getter. Saves and
 * status changes then pass that object on to the inherited authentication logic. A failed check
 * streams an error and returns "json" instead of SUCCESS.
 */
package org.elteren.idea.action.item;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemPaperLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemPaperAction extends AbstractIdeaItemAction {
    
    private static final long serialVersionUID = -7115284586038888379L;

    /**
     * Injected by Spring; every load, save, status change and delete for papers in this action
     * goes through it.
     */
    @Autowired
    private IdeaItemPaperLogic ideaItemPaperLogic;
    
    /**
     * LinkIdeaItemPaper.
     */
    private LinkIdeaItemPaper linkIdeaItemPaper;
        
    /**
     * {@inheritDoc}
     */
    @Override
    public String detail() {
        // Without a valid item id the handler still returns SUCCESS, but with an empty paper, so
        // the page gets a non-null object instead of a lookup result.
        if (isValidItemId()) {
            this.linkIdeaItemPaper = 
            		this.ideaItemPaperLogic.getIdeaItemPaperById(
            				this.getIdeaId().getId(), this.getItemId(), 
            				LinkActionContext.getPreferredLanguage().getCode());
	    } else {
	        this.linkIdeaItemPaper = new LinkIdeaItemPaper();
	    }
        return SUCCESS;
    }
    
    @Override
    public String view() {
    	if (this.isValidItemId()) {
    		this.linkIdeaItemPaper = 
                  ideaItemPaperLogic.getIdeaItemPaperById(getIdeaId().getId(), 
                          this.getItemId(),
                          LinkActionContext.getPreferredLanguage().getCode());
    		// The shared item is tagged as a paper before the paper is attached, so the common
    		// item page knows which item slot to read.
    		this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.PAPER);
    		this.getLinkIdeaItem().setIdeaItemPaper(this.linkIdeaItemPaper);  		
            return SUCCESS;
        }
    	// An invalid item id gets an empty JSON object streamed under the name "error", and the
    	// result name "json" replaces SUCCESS.
    	JSONObject result = new JSONObject();    	
    	setStream(result, "error");
    	return "json";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String form() {
        // Edit
        if (this.isLogin() && this.isValidItemId()) {
            // Editing needs both a login and a valid item id; if either is missing, the request
            // falls through to the error stream below.
            this.linkIdeaItemPaper = 
                  ideaItemPaperLogic.getIdeaItemPaperById(getIdeaId().getId(), 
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
            // Saves the paper object that the field holds when the handler runs, which is set
            // through setLinkIdeaItemPaper, together with the value of getAddTo. The field is then
            // replaced by the object that the logic returns.
            this.linkIdeaItemPaper =
                    this.ideaItemPaperLogic.saveIdeaItemPaper(
                            this.linkIdeaItemPaper, this.getLoginUserId(),
                            this.getAddTo(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // Runs after the save because it reads the idea id, auth value and creator from the
            // returned paper, not from the one that was submitted.
            this.updateIdeaItemAuthentication(linkIdeaItemPaper);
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
            this.linkIdeaItemPaper = 
                    this.ideaItemPaperLogic.updateIdeaItemPaperStatus(
                            this.getIdeaId().getId(), this.getItemId(), 
                            IdeaItemStatus.APPROVE, this.getComment(), 
                            this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            // The approval counts only when the returned paper reports itself available.
            // Otherwise, as for a caller without review rights, the error stream is sent and
            // authentication is not updated.
            if (linkIdeaItemPaper.isAvailable()) {
                this.updateIdeaItemAuthentication(linkIdeaItemPaper);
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
            // Same flow as accept, but it sets the status to REJECTED.
            this.linkIdeaItemPaper =
                    this.ideaItemPaperLogic.updateIdeaItemPaperStatus(
                            this.getIdeaId().getId(), this.getItemId(), 
                            IdeaItemStatus.REJECTED, this.getComment(), 
                            this.getLoginUserId(),
                            LinkActionContext.getPreferredLanguage().getCode());
            if (linkIdeaItemPaper.isAvailable()) {
                this.updateIdeaItemAuthentication(linkIdeaItemPaper);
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
    	/// Delete paper record
        boolean isDeleted = hasDeleteAuth() && ideaItemPaperLogic.deleteIdeaItemPaper(this.getIdeaId()
                .getId(), this.getItemId());
        // Because && short-circuits, the delete is never attempted without delete rights. A
        // refused delete and a failed delete end in the same error message, and both outcomes
        // return "json".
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
     * Passes the paper's idea id, auth value and creator user id, plus the logged-in user's id, to
     * the inherited authenticationLogic. The paper must have a creator, or getUserId cannot be
     * called.
     */
    private void updateIdeaItemAuthentication(LinkIdeaItemPaper linkIdeaItemPaper) {      
        authenticationLogic.updateIdeaItemAuthentication(
                linkIdeaItemPaper.getIdeaId(), linkIdeaItemPaper.getAuth(),
                linkIdeaItemPaper.getCreator().getUserId(), this.getLoginUserId());
    }
    
    /**
     * The page reads the paper through this getter after any of the non-delete handlers has filled
     * the field.
     */
    public LinkIdeaItemPaper getLinkIdeaItemPaper() {
        return linkIdeaItemPaper;
    }

    public void setLinkIdeaItemPaper(LinkIdeaItemPaper linkIdeaItemPaper) {
        this.linkIdeaItemPaper = linkIdeaItemPaper;
    }
    
}
