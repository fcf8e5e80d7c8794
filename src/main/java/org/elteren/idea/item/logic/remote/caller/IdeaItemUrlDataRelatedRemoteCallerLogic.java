/*
 * Handles remote-caller requests for links to data entries, following the same hook pattern as the
 * app variant but backed by IdeaItemDataLogic and LinkIdeaItemData. Request parameters become a
 * LinkIdeaItemData. Add and edit run validateWorkDetails on its URL before the parent's common
 * checks, while delete, get, publish and hide use the parent's checks alone. Every hook shares the
 * errDataRef map keyed by short error codes. Besides validation results, the map also receives
 * save and delete failures, because an IOException from IdeaItemDataLogic is caught and turned
 * into entries 2902 and 2903 instead of propagating.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemData;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemDataLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Declared a Spring component, so the IdeaItemDataLogic field below is filled by field injection
 * when Spring builds the bean.
 */
@Component
public class IdeaItemUrlDataRelatedRemoteCallerLogic extends
        AbstractIdeaItemUrlRelatedRemoteCaller<LinkIdeaItemData> {

    // Specific constants for Data Link Add/Edit/Delete
    private final short ERR_CODE_URL_DATA_EXTRACT_FAILURE = 2901;
    /**
     * Message key for code 2901. Both failure branches of validateWorkDetails put this one code,
     * so a later failure replaces an earlier entry rather than adding a second.
     */
    private final String ERR_CODE_URL_DATA_EXTRACT_FAILURE_MSG = "remote.caller.idea.item.url.data.related.extract.failure";
    private final short ERR_CODE_URL_DATA_SAVING_FAILED = 2902;
    /**
     * Key for code 2902, recorded by saveLinkIdeaItemDetails when saving throws IOException; the
     * holder also carries the exception text.
     */
    private final String ERR_CODE_URL_DATA_SAVING_FAILED_MSG = "remote.caller.idea.item.url.data.saving.failure";
    private final short ERR_CODE_URL_DATA_DELETE_FAILED = 2903;
    /**
     * Key for code 2903, recorded by deleteLinkIdeaItemDetails when deleting throws IOException,
     * together with the exception text.
     */
    private final String ERR_CODE_URL_DATA_DELETE_FAILED_MSG = "remote.caller.idea.item.url.data.delete.failure";
    
    /**
     * Only set when Spring creates the bean; no constructor or setter assigns it.
     */
    @Autowired
    private IdeaItemDataLogic   ideaItemDataLogic;
    
    public IdeaItemUrlDataRelatedRemoteCallerLogic(){
        
    }
    
    /*
     * Common method checking the given URL is data link URL Applicable 
     * add/edit/delete, show and using all operations 
     */
    public boolean isStartsWithLinkDataUrl(Map<String, String[]> parameterMap){
        // Read through getLinkDataUrl on every call, a different setting from the
        // getAppLinkDataUrl prefix used for app links.
        String dataUrl = SystemProperties.getInstance().getLinkDataUrl();
        String receivedUrl = super.getUrl(parameterMap);
        
        // Accepted only when the URL is non-blank and begins with that exact, case-sensitive
        // prefix; a blank URL returns false without the prefix being consulted.
        if(StringUtils.isNotBlank(receivedUrl)&&(receivedUrl.startsWith(dataUrl))){
            return true;
        }
        return false;
    }
    
    // Data Link related methods 
    private LinkIdeaItemData getLinkIdeaItemData(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){
        // A fresh item is built per call. Problems go into errDataRef and do not stop
        // construction, so the caller must inspect the map rather than rely on the returned
        // object.
        LinkIdeaItemData linkIdeaItemData =new LinkIdeaItemData();
        String url = super.validateAndGetUrl(parameterMap, errDataRef);
        // Same 200-character limit as app links; its outcome is reported only through errDataRef.
        super.validateUrlLength(url, 200, errDataRef);
        linkIdeaItemData.setUrl(url);
        linkIdeaItemData.setDescription(super.getComment(parameterMap));
        // Fills the item's idea id from the parameter map so later hooks can work on it.
        super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemData);
        return linkIdeaItemData;
    }
    
    /**
     * Records error 2901 when IdeaItemDataLogic rejects a non-blank URL, or when no data id can be
     * extracted from an accepted one. Null or blank URLs add nothing here.
     */
    private void validateWorkDetails(String url, Map<Short, RemoteCallerValidationHolder> errDataRef){
        Long workId = null;
        if(StringUtils.isNotBlank(url)){
            boolean result =ideaItemDataLogic.isValidDataUrl(url);
            if(!result){
                errDataRef.put(ERR_CODE_URL_DATA_EXTRACT_FAILURE, 
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_DATA_EXTRACT_FAILURE_MSG));
            }else{
                // The id is consulted only to see whether extraction succeeded; its value is not
                // kept.
                workId = UrlUtil.getIdeaItemDataIdByUrl(url);
                if(workId == null){
                    errDataRef.put(ERR_CODE_URL_DATA_EXTRACT_FAILURE, 
                            RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_DATA_EXTRACT_FAILURE_MSG));
                }
            }
        }
    }
    // Inherited methods Implementation Start
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemData linkIdeaItem) {
        // Data-specific checks run before the common add checks, and both write into one map keyed
        // by error code. A later put with the same code replaces the earlier entry.
        // Validation of data related details
        validateWorkDetails(linkIdeaItem.getUrl(), errDataRef);
        // Common validation from parent abstract class
        return super.performCommonLinkIdeaItemAddingValidations(parameterMap, errDataRef, linkIdeaItem);
    }

    /**
     * Edit repeats the data URL checks from add before the parent's edit checks, so both paths
     * report the same 2901 error.
     */
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemData linkIdeaItem) {
        // Validation of data related details
        validateWorkDetails(linkIdeaItem.getUrl(), errDataRef);
        return super.performCommonLinkIdeaItemEditingValidations(parameterMap, errDataRef, linkIdeaItem);
    }

    /**
     * Delete takes only the parameter map, so only the parent's common delete checks run.
     */
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.
            performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);
    }

    /**
     * Supplies the parent with the typed item by delegating to getLinkIdeaItemData.
     */
    @Override
    protected LinkIdeaItemData getLinkIdeaItem(Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return getLinkIdeaItemData(parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItemData saveLinkIdeaItemDetails( LinkIdeaItemData linkIdeaItem,
            long requestUserId, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // Starts from the input item so that, if saving throws, the unsaved input is returned
        // together with the 2902 entry rather than null.
        LinkIdeaItemData linkIdeaItemData = linkIdeaItem;
        try {
            linkIdeaItemData = this.ideaItemDataLogic.saveIdeaItemData(linkIdeaItemData, 
                    requestUserId, AddTo.TOP, langCode );
        } catch (IOException e) {
            // Example: a FileNotFoundException with message "x" gives
            // "java.io.FileNotFoundException - x". A null message is concatenated as "null".
            String message = e.getClass().getName()+" - "+e.getMessage();
            errDataRef.put(ERR_CODE_URL_DATA_SAVING_FAILED, 
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_DATA_SAVING_FAILED_MSG,
                            message));
        }
        return linkIdeaItemData;
    }

    @Override
    protected void deleteLinkIdeaItemDetails(long ideaId, long itemId,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // Only IOException is caught. Other exceptions still propagate, and a successful delete
        // leaves errDataRef unchanged.
        try {
            this.ideaItemDataLogic.deleteIdeaItemData(ideaId, itemId);
        } catch (IOException e) {
            String message = e.getClass().getName()+" - "+e.getMessage();
            errDataRef.put(ERR_CODE_URL_DATA_DELETE_FAILED, 
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_URL_DATA_DELETE_FAILED_MSG,
                            message));
        }
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef) {
        return super.
            performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId,
            String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // The fetched data item goes into the DATA slot of a generic LinkIdeaItem, which is the
        // slot getDisplayingIdeaItem reads; a null result is stored as is.
        LinkIdeaItemData linkIdeaItemData = ideaItemDataLogic.getIdeaItemDataById(ideaId,itemId,langCode);
        LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
        linkIdeaItem.setIdeaItemData(linkIdeaItemData);
        linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.DATA);
        return linkIdeaItem;
    }

    /**
     * Returns null when the wrapper or its data part is missing. Otherwise the parent's common
     * facts come first, then URL and COMMENT, in that order, because of the LinkedHashMap.
     */
    @Override
    public Map<String, String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem) {
        Map<String, String> ideaItemMap = null;
        if(linkIdeaItem != null && linkIdeaItem.getIdeaItemData()!=null){
            LinkIdeaItemData ideaItem = linkIdeaItem.getIdeaItemData();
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
     * The fourth argument to updateIdeaItemDataStatus is passed as null. Unlike save and delete,
     * this call sits outside any try/catch, so nothing is written to an error map here.
     */
    @Override
    protected LinkIdeaItemData updateIdeaItemStatus(long ideaId, long itemId,
            long userId, String langCode, IdeaItemStatus ideaItemStatus){
        return this.ideaItemDataLogic.updateIdeaItemDataStatus(ideaId, 
                    itemId, ideaItemStatus, null, userId, langCode);
    }
    /**
     * Uses the item type derived from IdeaItemDiscriminatorTypes.URL and the constant 1, passed
     * unchanged to the parent's getIdeaItemApiReachUrl.
     */
    @Override
    protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
        return super.getIdeaItemApiReachUrl(ideaId, itemId, 
                RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.URL), 
                1);
    }
}
