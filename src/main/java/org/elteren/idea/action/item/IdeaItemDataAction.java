/*
 * Handles data-type idea items: lookups for detail, view and form, saving after a data URL check,
 * review status changes and deletion. The loaded or saved item is kept in linkIdeaItemData, and
 * each failure path writes an ERROR stream and returns json. Save and delete can throw IOException
 * from the logic layer. Both catch it, log only its message and report a localized error rather
 * than passing the exception on.
 */
package org.elteren.idea.action.item;

import java.io.IOException;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemDataLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemDataAction extends AbstractIdeaItemAction{

	private static final long serialVersionUID = -849508464179086579L;
	
	private static final Logger LOGGER = Logger.getLogger(IdeaItemDataAction.class);
	@Autowired private IdeaItemDataLogic ideaItemDataLogic;
	
	private LinkIdeaItemData linkIdeaItemData;
	private LinkIdeaItemUrl linkIdeaItemUrl;
	
	@Override
	public String detail(){
		linkIdeaItemData = ideaItemDataLogic.getIdeaItemDataById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
		return SUCCESS;
	}
	
	@Override
	public String view(){
		if(isValidItemId()){
			linkIdeaItemData = ideaItemDataLogic.getIdeaItemDataById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// Tags the shared LinkIdeaItem as DATA and attaches the item just loaded.
			getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.DATA);
			getLinkIdeaItem().setIdeaItemData(linkIdeaItemData);
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String form(){
		if(isLogin() && isValidItemId()){
			linkIdeaItemData = ideaItemDataLogic.getIdeaItemDataById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			return SUCCESS;
		}
		JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
	}
	
	@Override
	public String update(){
		if(isLogin()){
			// linkIdeaItemData must hold the submitted item before this call, since its URL is
			// checked before any save.
			boolean isValidDataUrl = ideaItemDataLogic.isValidDataUrl(linkIdeaItemData.getUrl());
			if(isValidDataUrl){
				// The save and the authentication refresh share one try, so an IOException from
				// saving skips the refresh and returns the generic action error.
				try {
					linkIdeaItemData = ideaItemDataLogic.saveIdeaItemData(linkIdeaItemData, getLoginUserId(), getAddTo(), LinkActionContext.getPreferredLanguage().getCode());
					updateIdeaItemAuthentication(linkIdeaItemData);
				} catch (IOException e) {
					LOGGER.error(e.getMessage());
					setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.any.action")), ERROR);
					return "json";
				}
				return SUCCESS;
			}
			JSONObject result = new JSONObject();
			// An invalid URL yields a localized message under msg, while a missing login yields an
			// empty object.
			result.put("msg", getText("idea.item.label.data.form.error.message.invalidurl"));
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
			linkIdeaItemData = ideaItemDataLogic.updateIdeaItemDataStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.APPROVE, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			// Availability of the returned item decides success, and only then is authentication
			// refreshed.
			if(linkIdeaItemData.isAvailable()){
				updateIdeaItemAuthentication(linkIdeaItemData);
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
			linkIdeaItemData = ideaItemDataLogic.updateIdeaItemDataStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.REJECTED, 
					getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			if(linkIdeaItemData.isAvailable()){
				updateIdeaItemAuthentication(linkIdeaItemData);
				return SUCCESS;
			}
         }
         setStream(result, ERROR);
         return "json";
	}
	
	@Override
	public String delete(){
		boolean result;
		try {
			// hasDeleteAuth short-circuits the delete, so a denied user never reaches the call
			// that can throw IOException.
			result = hasDeleteAuth() && ideaItemDataLogic.deleteIdeaItemData(getIdeaId().getId(), getItemId());
			if(result){
				setStream(super.handleInfo("1", "ok"), "status");
			}else{
				setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.delete")),ERROR);
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage());
			// An IOException reports the same message as a denied or failed delete, so the
			// response looks the same in all three cases.
			setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.delete")),ERROR);
		}
		return "json";
	}
	
	/**
	 * Passes the item's idea id, auth data and creator id with the current user id to
	 * authenticationLogic.
	 */
	private void updateIdeaItemAuthentication(LinkIdeaItemData linkIdeaItemData){
		authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemData.getIdeaId(), linkIdeaItemData.getAuth(), linkIdeaItemData.getCreator().getUserId(), getLoginUserId());
	}

	public LinkIdeaItemData getLinkIdeaItemData() {
		return linkIdeaItemData;
	}

	public void setLinkIdeaItemData(LinkIdeaItemData linkIdeaItemData) {
		this.linkIdeaItemData = linkIdeaItemData;
	}

	public LinkIdeaItemUrl getLinkIdeaItemUrl() {
		return linkIdeaItemUrl;
	}

	public void setLinkIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl) {
		this.linkIdeaItemUrl = linkIdeaItemUrl;
	}

}
