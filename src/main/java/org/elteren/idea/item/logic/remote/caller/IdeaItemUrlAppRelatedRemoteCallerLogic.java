/*
 * Handles remote-caller requests for links that point to applications. It builds a LinkIdeaItemApp
 * from the request parameter map, validates it, and passes save, delete, fetch and status changes
 * to IdeaItemAppLogic. The protected methods override hooks of the abstract parent, and each takes
 * the same errDataRef map, keyed by short error code, in which problems are recorded instead of
 * thrown. Add and edit first run validateAppDetails on the built item's URL and then the parent's
 * common checks; delete, get, publish and hide use only the common checks.
 * isStartsWithAppLinkDataUrl tells app links apart by the configured URL prefix.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemApp;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemAppLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Declared a Spring component, so the IdeaItemAppLogic field below is filled by field injection
 * when Spring builds the bean.
 */
@Component
public class IdeaItemUrlAppRelatedRemoteCallerLogic extends
        AbstractIdeaItemUrlRelatedRemoteCaller<LinkIdeaItemApp> {

    // Specific constants for Application Link Add/Edit/Delete
    private final short ERR_CODE_URL_APP_EXTRACT_FAILURE = 2801;
    /**
     * Message key paired with code 2801. Both failure branches in validateAppDetails store this
     * same code, so errDataRef holds at most one entry for either failure.
     */
    private final String ERR_CODE_URL_APP_EXTRACT_FAILURE_MSG = "remote.caller.idea.item.url.app.related.extract.failure";


    /**
     * Only set when Spring creates the bean, since no constructor or setter assigns it.
     */
    @Autowired
    private IdeaItemAppLogic   ideaItemAppLogic;
    
    public IdeaItemUrlAppRelatedRemoteCallerLogic(){
        
    }
    
    /*
     * Common method checking the given URL is app link URL Applicable 
     * add/edit/delete, show and using all operations 
     */
    public boolean isStartsWithAppLinkDataUrl(Map<String, String[]> parameterMap){
        // The prefix is read from the SystemProperties singleton on every call rather than kept in
        // a field.
        String appUrl = SystemProperties.getInstance().getAppLinkDataUrl();
        // The URL parameter as extracted by the parent; a blank or missing value makes the method
        // return false below before startsWith is reached.
        String receivedUrl = super.getUrl(parameterMap);
        
        // Case-sensitive prefix test: with a prefix of "/app/", the value "/app/42" matches while
        // "/APP/42" does not.
        if(StringUtils.isNotBlank(receivedUrl)&&(receivedUrl.startsWith(appUrl))){
            return true;
        }
        return false;
    }
    
    // App Link related methods 
    private LinkIdeaItemApp getLinkIdeaItemApp(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){
        // A new item is built on every call. Validation problems are put into errDataRef rather
        // than ending the method here, so the item comes back together with any recorded errors.
        LinkIdeaItemApp linkIdeaItemApp =new LinkIdeaItemApp();
        String url = super.validateAndGetUrl(parameterMap, errDataRef);
        // Checks the URL against a 200-character limit. No result is read here; errDataRef is the
        // only channel passed to the check.
        super.validateUrlLength(url, 200, errDataRef);
        linkIdeaItemApp.setUrl(url);
        // The comment parameter becomes the description, which getDisplayingIdeaItem later emits
        // under the COMMENT key.
        linkIdeaItemApp.setDescription(super.getComment(parameterMap));
        super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemApp);
        return linkIdeaItemApp;
    }
    
    /**
     * Adds error 2801 when IdeaItemAppLogic rejects a non-blank URL, or when no app id can be
     * pulled from an accepted one. A blank or null URL adds nothing here.
     */
    private void validateAppDetails(String url, Map<Short, RemoteCallerValidationHolder> errDataRef){
        Long appId = null;
        if(StringUtils.isNotBlank(url)){
            boolean result =ideaItemAppLogic.isValidApplicationUrl(url);
            if(!result){
                errDataRef.put(ERR_CODE_URL_APP_EXTRACT_FAILURE, 
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_APP_EXTRACT_FAILURE_MSG));
            }else{
                // The extracted id is used only for the null test, so a URL that passes
                // isValidApplicationUrl but yields no id still gets error 2801.
                appId = UrlUtil.getIdeaItemAppIdByUrl(url);
                if(appId == null){
                    errDataRef.put(ERR_CODE_URL_APP_EXTRACT_FAILURE, 
                            RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_APP_EXTRACT_FAILURE_MSG));
                }
            }
        }
    }
    // Inherited methods Implementation Start
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemApp linkIdeaItem) {
        // App-specific checks run before the common add checks, and both write into the same map
        // keyed by error code. A later put under an existing code replaces the earlier entry.
        // Validation of app related details
        validateAppDetails(linkIdeaItem.getUrl(), errDataRef);
        // Common validation from parent abstract class
        return super.performCommonLinkIdeaItemAddingValidations(parameterMap, errDataRef, linkIdeaItem);
    }

    /**
     * Edit runs the same app URL checks as add before the parent's edit checks, so changing a link
     * to a URL that is not an app is reported the same way.
     */
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemApp linkIdeaItem) {
        // Validation of app related details
        validateAppDetails(linkIdeaItem.getUrl(), errDataRef);
        return super.performCommonLinkIdeaItemEditingValidations(parameterMap, errDataRef, linkIdeaItem);
    }

    /**
     * Delete takes no item, so no app-specific checks apply and only the parent's common delete
     * checks run.
     */
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.
            performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);
    }

    /**
     * Builds the typed item for the parent by delegating to getLinkIdeaItemApp, which records URL
     * and length problems in errDataRef.
     */
    @Override
    protected LinkIdeaItemApp getLinkIdeaItem(Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return getLinkIdeaItemApp(parameterMap, errDataRef);
    }

    /**
     * Always saves at AddTo.TOP. Nothing here catches, so a failure in the app logic leaves as an
     * exception and errDataRef is not written.
     */
    @Override
    protected LinkIdeaItemApp saveLinkIdeaItemDetails( LinkIdeaItemApp linkIdeaItem,
            long requestUserId, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return ideaItemAppLogic.saveIdeaItemApp(linkIdeaItem, 
                requestUserId, AddTo.TOP, langCode );
    }

    /**
     * Deletion goes straight to IdeaItemAppLogic with no try/catch, so errDataRef stays untouched
     * here.
     */
    @Override
    protected void deleteLinkIdeaItemDetails(long ideaId, long itemId,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        this.ideaItemAppLogic.deleteIdeaItemApp(ideaId, itemId);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.
            performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
    }

    /**
     * Wraps the fetched app in a generic LinkIdeaItem tagged APP, which is the slot
     * getDisplayingIdeaItem reads. The fetched value is set as is, even when null.
     */
    @Override
    protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId,
            String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        LinkIdeaItemApp linkIdeaItemApp = ideaItemAppLogic.getIdeaItemAppById(ideaId,itemId,langCode);
        LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
        linkIdeaItem.setIdeaItemApp(linkIdeaItemApp);
        linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.APP);
        return linkIdeaItem;
    }

    /**
     * Returns null when the item or its app part is missing. Otherwise the LinkedHashMap keeps
     * insertion order: the parent's common facts first, then URL, then COMMENT.
     */
    @Override
    public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
        Map<String, String> ideaItemMap = null;
        if(linkIdeaItem != null && linkIdeaItem.getIdeaItemApp()!=null){
            LinkIdeaItemApp ideaItem = linkIdeaItem.getIdeaItemApp();
            ideaItemMap = new LinkedHashMap<String, String>();
            super.setCommonIdeaItemDisplayingFacts(ideaItemMap,ideaItem);
            ideaItemMap.put(ideaItemUrlRelatedApiParas.URL, ideaItem.getUrl());
            ideaItemMap.put(ideaItemUrlRelatedApiParas.COMMENT,ideaItem.getDescription());
        }
        return ideaItemMap;
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
    }

    /**
     * Passes null as the fourth argument of updateIdeaItemAppStatus and returns the app item that
     * the logic layer gives back.
     */
    @Override
    protected LinkIdeaItemApp updateIdeaItemStatus(long ideaId, long itemId,
            long userId, String langCode, IdeaItemStatus ideaItemStatus){
        return this.ideaItemAppLogic.updateIdeaItemAppStatus(ideaId, 
                    itemId, ideaItemStatus, null, userId, langCode);
    }
    /**
     * The item type comes from IdeaItemDiscriminatorTypes.URL; it and the trailing 1 are passed
     * unchanged to the parent's getIdeaItemApiReachUrl.
     */
    @Override
    protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
        return super.getIdeaItemApiReachUrl(ideaId, itemId, 
                RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.URL), 
                1);
    }
}
