/*
 * Handles code-type idea items with the same operations as the other item actions: lookups for
 * detail, view and form, saving, review status changes and deletion. Results go into
 * linkIdeaItemCode, and failed checks write an ERROR stream and return json. Saving needs no URL
 * check. Only update refreshes authentication for the item.
 */
package org.elteren.idea.action.item;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemCodeLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemCodeAction extends AbstractIdeaItemAction {

	private static final long serialVersionUID = 7959018961822926854L;
	
	@Autowired private IdeaItemCodeLogic ideaItemCodeLogic;
	
	private LinkIdeaItemCode linkIdeaItemCode;
	
	public LinkIdeaItemCode getLinkIdeaItemCode() {
		return linkIdeaItemCode;
	}

	public void setLinkIdeaItemCode(LinkIdeaItemCode linkIdeaItemCode) {
		this.linkIdeaItemCode = linkIdeaItemCode;
	}

	@Override
	public String detail(){
		linkIdeaItemCode = ideaItemCodeLogic.getLinkIdeaItemCodeById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
		return SUCCESS;
	}
	
	@Override
	public String view(){
		if(isValidItemId()){
			linkIdeaItemCode = ideaItemCodeLogic.getLinkIdeaItemCodeById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// The generic wrapper is tagged CODE and given the item loaded just above.
			getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.CODE);
			getLinkIdeaItem().setIdeaItemCode(linkIdeaItemCode);
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String form(){
		// Editing needs a login and a positive item id; unlike the app form, no authentication
		// refresh follows the lookup.
		if(isLogin() && isValidItemId()){
			linkIdeaItemCode = ideaItemCodeLogic.getLinkIdeaItemCodeById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String update(){
		if(isLogin()){
			// Saves the item set through setLinkIdeaItemCode with the current user and the add-to
			// target, then refreshes authentication from the returned item's creator and auth
			// data.
			linkIdeaItemCode = ideaItemCodeLogic.saveIdeaItemCode(linkIdeaItemCode, getLoginUserId(), getAddTo(), LinkActionContext.getPreferredLanguage().getCode());
			updateIdeaItemAuthentication(linkIdeaItemCode);
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
		setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String accept(){
		JSONObject result = new JSONObject();
		if(hasReviewAuth()){
			linkIdeaItemCode = ideaItemCodeLogic.updateIdeaItemCodeStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.APPROVE, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			// Success follows the status update directly; the returned item is not checked for
			// availability, and authentication is not refreshed.
			return SUCCESS;
		}
		setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String reject(){
		JSONObject result = new JSONObject();
		if(hasReviewAuth()){
			linkIdeaItemCode = ideaItemCodeLogic.updateIdeaItemCodeStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.REJECTED, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			return SUCCESS;
		}
		setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String delete(){
		// The delete call runs only when hasDeleteAuth passes; a denial and a false return both
		// produce the same delete error.
		boolean isDeleted = hasDeleteAuth() && ideaItemCodeLogic.deleteIdeaItemCode(getIdeaId().getId(), getItemId());
		if(isDeleted){
			setStream(super.handleInfo("1", "ok"), "status");
		}else{
			setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.delete")),ERROR);
		}
		return "json";
	}
	
	/**
	 * Passes the item's idea id, auth data and creator id with the current user id.
	 */
	private void updateIdeaItemAuthentication(LinkIdeaItemCode linkIdeaItemCode){
		authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemCode.getIdeaId(), linkIdeaItemCode.getAuth(), linkIdeaItemCode.getCreator().getUserId(), getLoginUserId());
	}
}
