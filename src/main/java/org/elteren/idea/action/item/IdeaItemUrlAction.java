/*
 * Handles a URL-type idea item: viewing, editing, saving, accepting, rejecting and deleting it,
 * and reading a submitted URL to work out which kind of item it points at. Each handler checks
 * login or permissions first. On success it returns a result name for a view, which reads the
 * fields below through their getters. On refusal or failure it writes a JSON object with an error
 * status to the stream and returns "json". The request binds checkUrl and linkIdeaItemUrl through
 * their setters before the handler runs, and the handler overwrites one of the entity fields with
 * the item the logic layer loads or builds.
 */
package org.elteren.idea.action.item;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemAppLogic;
import org.elteren.idea.logic.item.IdeaItemDataLogic;
import org.elteren.idea.logic.item.IdeaItemIdeaLogic;
import org.elteren.idea.logic.item.IdeaItemUrlLogic;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.UrlCategory;
import org.springframework.beans.factory.annotation.Autowired;

public class IdeaItemUrlAction extends AbstractIdeaItemAction {
    private static final long serialVersionUID = 6860339586692642212L;
    private static final Logger LOGGER = Logger.getLogger(IdeaItemUrlAction.class);

    @Autowired
    private IdeaItemUrlLogic ideaItemUrlLogic;
    @Autowired
    private IdeaItemDataLogic ideaItemDataLogic;
    @Autowired
    private IdeaItemAppLogic ideaItemAppLogic;
    @Autowired
    private IdeaItemIdeaLogic ideaItemIdeaLogic;

    /**
     * Only the field that matches the chosen branch is filled during one request; the others stay
     * null for the view.
     */
    private LinkIdeaItemData linkIdeaItemData;
    private LinkIdeaItemUrl linkIdeaItemUrl;
    private LinkIdeaItemApp linkIdeaItemApp;
    private LinkIdeaItemIdea linkIdeaItemIdea;
    /**
     * The URL sent by the client for extractUrlContent, bound through setCheckUrl.
     */
    private String checkUrl;

    @Override
    public String detail(){
        return "success";
    }

    @Override
    public String view() {
        // When the item id is invalid, nothing is loaded and an empty JSON object is streamed with
        // the ERROR status.
        if (isValidItemId()) {
            linkIdeaItemUrl = ideaItemUrlLogic.getIdeaItemUrlById(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
            // Marking the shared link item as URL lets the view render the URL variant of the
            // item.
            getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.URL);
            getLinkIdeaItem().setIdeaItemUrl(linkIdeaItemUrl);
            return SUCCESS;
        }
        JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
    }

    /**
     * Requires login. The URL is checked against data, application and idea patterns in that
     * order, and the first match wins. For example, a URL that counts as both a data URL and an
     * idea URL returns "success-data". A URL that matches none is fetched as a generic web page.
     */
    public String extractUrlContent(){
        if(isLogin()){
            // Every branch below reassigns this, so the empty string is never returned.
            String result = "";
            // All three checks run before any branching, even though at most one result is used.
            boolean isValidDataUrl = ideaItemDataLogic.isValidDataUrl(checkUrl);
            boolean isValidAppUrl = ideaItemAppLogic.isValidApplicationUrl(checkUrl);
            boolean isValidIdeaUrl = ideaItemIdeaLogic.isValidIdeaUrl(checkUrl);

            try {
                if(isValidDataUrl){
                    result = prepareIdeaItemDataOutput();
                }else if(isValidAppUrl){
                    result = prepareIdeaItemAppOutput();
                }else if(isValidIdeaUrl){
                    result = prepareIdeaItemIdeaOutput();
                }else{
                    result = prepareIdeaItemUrlOutput();
                }
            } catch (IOException | URISyntaxException e) {
                LOGGER.error(e.getMessage());
                JSONObject errObj = handleError("1", getText("idea.item.label.url.form.error.message.extract.invalidurl"));
                setStream(errObj, "error");
                return "json";
            }

            return result;
        }

        JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
    }
    
    /**
     * Each prepare method builds a new entity, lets its logic service fill it from checkUrl in the
     * preferred language, and records the item type on the link item. The returned name picks the
     * view.
     */
    private String prepareIdeaItemDataOutput(){
        linkIdeaItemData = new LinkIdeaItemData();
        ideaItemDataLogic.updateLinkIdeaItemDataWorkDetail(linkIdeaItemData, checkUrl, LinkActionContext.getPreferredLanguage().getCode());
        getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.DATA);
        getLinkIdeaItem().setIdeaItemData(linkIdeaItemData);
        return "success-data";
    }
    
    private String prepareIdeaItemAppOutput(){
        linkIdeaItemApp = new LinkIdeaItemApp();
        ideaItemAppLogic.updateLinkIdeaItemAppApplicationDetail(linkIdeaItemApp, checkUrl, LinkActionContext.getPreferredLanguage().getCode());
        getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.APP);
        getLinkIdeaItem().setIdeaItemApp(linkIdeaItemApp);
        return "success-app";
    }
    
    private String prepareIdeaItemIdeaOutput(){
        linkIdeaItemIdea = new LinkIdeaItemIdea();
        ideaItemIdeaLogic.updateLinkIdeaItemIdeaIdeaDetail(linkIdeaItemIdea, checkUrl, LinkActionContext.getPreferredLanguage().getCode());
        getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.IDEA);
        getLinkIdeaItem().setIdeaItemIdea(linkIdeaItemIdea);
        return "success-idea";
    }
    
    private String prepareIdeaItemUrlOutput() throws MalformedURLException, IOException, URISyntaxException{
        // Unlike the other branches, this one does not set the type on the shared link item. It
        // only stores the fetched result and forces its category to URL.
        linkIdeaItemUrl = ideaItemUrlLogic.extractAndGetUrlContent(checkUrl);
        linkIdeaItemUrl.setUrlCategory(UrlCategory.URL.getValue());
        return "success-url";
    }

    @Override
    public String form() {
        // Needs both login and a valid item id. The item is loaded together with its available
        // images, and a fetch or URI error returns the edit-specific message as error code "1".
        if(isLogin() && isValidItemId()){
             JSONObject errObj= null;
            try {
                linkIdeaItemUrl = ideaItemUrlLogic.getIdeaItemUrlByIdWithAvailableImages(getIdeaId().getId(), getItemId(), LinkActionContext.getPreferredLanguage().getCode());
                return SUCCESS;      
            } catch (IOException | URISyntaxException e) {
                LOGGER.error(e.getMessage());
                errObj = handleError("1", getText("idea.item.label.url.form.error.message.edit.invalidurl"));
                setStream(errObj, "error");
                return "json";
            }
         }
        
        JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
    }

    @Override
    public String update() {
        if(isLogin()){
            // The request-bound item is replaced by what the save returns, so the authentication
            // update uses the saved values.
            linkIdeaItemUrl = ideaItemUrlLogic.saveIdeaItemUrl(linkIdeaItemUrl ,getLoginUserId(), getAddTo(), LinkActionContext.getPreferredLanguage().getCode());
            updateIdeaItemAuthentication(linkIdeaItemUrl);
            return SUCCESS;
        }
        JSONObject result = new JSONObject();
        setStream(result, ERROR);
        return "json";
    }

    @Override
    public String accept() {
        JSONObject result = new JSONObject();
        // Only reviewers reach the status change. The handler reports SUCCESS only if the returned
        // item is available. Otherwise it falls through to the ERROR stream even though the
        // approve call has already been made.
        if (hasReviewAuth()) {
            linkIdeaItemUrl = ideaItemUrlLogic.updateIdeaItemUrlStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.APPROVE, getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
            if(linkIdeaItemUrl.isAvailable()){
                updateIdeaItemAuthentication(linkIdeaItemUrl);
                return SUCCESS;
            }
        }
        setStream(result, ERROR);
        return "json";
    }

    @Override
    public String reject() {
        JSONObject result = new JSONObject();
        if(hasReviewAuth()){
            // Same flow as accept, but the status is set to REJECTED.
            linkIdeaItemUrl = ideaItemUrlLogic.updateIdeaItemUrlStatus(getIdeaId().getId(), getItemId(), IdeaItemStatus.REJECTED, getComment(), getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
            if(linkIdeaItemUrl.isAvailable()){
                updateIdeaItemAuthentication(linkIdeaItemUrl);
                return SUCCESS;
            }
        }
        setStream(result, ERROR);
        return "json";
    }

    @Override
    public String delete(){
        // The && short-circuits, so deleteIdeaItemUrl is never called without delete permission.
        // Either way the client gets JSON: an "ok" info with status "status", or the delete error
        // text.
        boolean isDeleted = hasDeleteAuth() && ideaItemUrlLogic.deleteIdeaItemUrl(getIdeaId().getId(), getItemId());
        if(isDeleted){
            setStream(super.handleInfo("1", "ok"), "status");
        }else{
           setStream(super.handleError("1", getText("idea.label.common.msg.unexpectederr.delete")), ERROR); 
        }
        return "json";
    }

    /**
     * Sends the item's idea id, its auth value, its creator's user id and the logged-in user, so
     * the item must have a non-null creator.
     */
    private void updateIdeaItemAuthentication(LinkIdeaItemUrl linkIdeaItemUrl){
        authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemUrl.getIdeaId(), linkIdeaItemUrl.getAuth(), linkIdeaItemUrl.getCreator().getUserId(), getLoginUserId());
    }

    public LinkIdeaItemUrl getLinkIdeaItemUrl() {
        return linkIdeaItemUrl;
    }

    public void setLinkIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl) {
        this.linkIdeaItemUrl = linkIdeaItemUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public LinkIdeaItemData getLinkIdeaItemData() {
        return linkIdeaItemData;
    }

    public void setLinkIdeaItemData(LinkIdeaItemData linkIdeaItemData) {
        this.linkIdeaItemData = linkIdeaItemData;
    }

    public LinkIdeaItemApp getLinkIdeaItemApp() {
        return linkIdeaItemApp;
    }

    public void setLinkIdeaItemApp(LinkIdeaItemApp linkIdeaItemApp) {
        this.linkIdeaItemApp = linkIdeaItemApp;
    }

    public LinkIdeaItemIdea getLinkIdeaItemIdea() {
        return linkIdeaItemIdea;
    }

    public void setLinkIdeaItemIdea(LinkIdeaItemIdea linkIdeaItemIdea) {
        this.linkIdeaItemIdea = linkIdeaItemIdea;
    }
}
