/*
 * Handles app-type idea items: loading one for detail, view or the edit form, saving it once its
 * URL passes a check, changing its review status, and deleting it. Each operation stores the
 * loaded or saved item in linkIdeaItemApp for the result to read. Failed checks write an ERROR
 * stream and return the json result instead of SUCCESS. After the form load, a save or a
 * successful status change, the item's idea, auth data and creator go to authenticationLogic
 * together with the current user.
 */
package org.elteren.idea.action.item;

import net.sf.json.JSONObject;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemAppLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemAppAction extends AbstractIdeaItemAction{
	
	private static final long serialVersionUID = 4447585914878003927L;
	
	@Autowired private IdeaItemAppLogic ideaItemAppLogic;
	
	private LinkIdeaItemApp linkIdeaItemApp;
	private LinkIdeaItemUrl linkIdeaItemUrl;
	
	@Override
	public String detail(){
		// Looks up by the ids as set, with no check first; view and form test itemId before their
		// lookups.
		linkIdeaItemApp = ideaItemAppLogic.getIdeaItemAppById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
		return SUCCESS;
	}
	
	@Override
	public String view(){
		if(isValidItemId()){
			linkIdeaItemApp = ideaItemAppLogic.getIdeaItemAppById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// The result carries both the specific item and the generic wrapper tagged APP that
			// holds the same item.
			getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.APP);
			getLinkIdeaItem().setIdeaItemApp(linkIdeaItemApp);
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String form(){
		if(isLogin() && isValidItemId()){
			linkIdeaItemApp = ideaItemAppLogic.getIdeaItemAppById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// Here the form load also refreshes authentication, which the code and data forms do
			// not do.
			updateIdeaItemAuthentication(linkIdeaItemApp);
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String update(){
		if(isLogin()){
			// linkIdeaItemApp must already hold the submitted item, set through
			// setLinkIdeaItemApp, because its URL is checked before anything is saved.
			boolean isValidAppUrl = ideaItemAppLogic.isValidApplicationUrl(linkIdeaItemApp.getUrl());
			if(isValidAppUrl){
				linkIdeaItemApp = ideaItemAppLogic.saveIdeaItemApp(linkIdeaItemApp, getLoginUserId(), getAddTo(), LinkActionContext.getPreferredLanguage().getCode());
				updateIdeaItemAuthentication(linkIdeaItemApp);
				return SUCCESS;
			}
			JSONObject result = new JSONObject();
			// A rejected URL answers with a localized message under msg; a missing login answers
			// with an empty object.
			result.put("msg", getText("idea.item.label.app.form.error.message.invalidurl"));
	        setStream(result, ERROR);
	        return "json";
		}
		JSONObject result = new JSONObject();
		setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String accept(){
		JSONObject result = new JSONObject();
		if(hasReviewAuth()){
			linkIdeaItemApp = ideaItemAppLogic.updateIdeaItemAppStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.APPROVE, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			// The returned item's isAvailable flag decides success; an unavailable result falls
			// through to the same ERROR stream as a failed review check.
			if(linkIdeaItemApp.isAvailable()){
				updateIdeaItemAuthentication(linkIdeaItemApp);
				return SUCCESS;
			}
         }
         setStream(result, ERROR);
         return "json";
	}
	
	@Override
	public String reject(){
		JSONObject result = new JSONObject();
		 if(hasReviewAuth()){
			linkIdeaItemApp = ideaItemAppLogic.updateIdeaItemAppStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.REJECTED, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			if(linkIdeaItemApp.isAvailable()){
				updateIdeaItemAuthentication(linkIdeaItemApp);
				return SUCCESS;
			}
         }
         setStream(result, ERROR);
         return "json";
	}
	
	@Override
	public String delete(){
		// && skips the delete call when hasDeleteAuth fails, so a denial and a false return both
		// report the same delete error.
		boolean isDeleted = hasDeleteAuth() && ideaItemAppLogic.deleteIdeaItemApp(getIdeaId().getId(), getItemId());
		if(isDeleted){
			setStream(super.handleInfo("1", "ok"), "status");
		}else{
			setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.delete")),ERROR);
		}
		return "json";
	}
	
	/**
	 * Hands the item's own idea id, auth data and creator id, plus the current user id, to
	 * authenticationLogic.
	 */
	private void updateIdeaItemAuthentication(LinkIdeaItemApp linkIdeaItemApp){
		authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemApp.getIdeaId(), linkIdeaItemApp.getAuth(), linkIdeaItemApp.getCreator().getUserId(), getLoginUserId());
	}

	public LinkIdeaItemApp getLinkIdeaItemApp() {
		return linkIdeaItemApp;
	}

	public void setLinkIdeaItemApp(LinkIdeaItemApp linkIdeaItemApp) {
		this.linkIdeaItemApp = linkIdeaItemApp;
	}

	public LinkIdeaItemUrl getLinkIdeaItemUrl() {
		return linkIdeaItemUrl;
	}

	public void setLinkIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl) {
		this.linkIdeaItemUrl = linkIdeaItemUrl;
	}
	
}
