/*
 * Handles the code-snippet kind of idea item for the remote API. It builds a LinkIdeaItemCode from
 * request parameters and runs the shared add, edit, delete, get, publish and hide validations
 * inherited from the base caller. Saving, deleting, lookup and status changes are handed to
 * IdeaItemCodeLogic. Validation problems are collected in an error map keyed by short codes rather
 * than thrown. Display output is a flat, ordered map from parameter names to values, built from a
 * stored item.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemCodeLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemCodeRelatedRemoteCallerLogic extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemCode> {
    
    @Autowired
    private IdeaItemCodeLogic ideaItemCodeLogic;
    
    /**
     * Error code and message key recorded when the code parameter is blank. Entries are keyed by
     * number, so a second blank check in the same request replaces the entry rather than
     * duplicating it.
     */
    private final short ERR_CODE_IDEA_ITEM_CODE_CODE_REQUIRED = 2201;
    private final String ERR_CODE_IDEA_ITEM_CODE_CODE_REQUIRED_MSG = "remote.caller.idea.item.code.required";
    
    
    /**
     * Created at field initialisation from the inherited remoteApiParameterUtil, which must
     * therefore already be set when this component is constructed. It supplies the CODE and
     * COMMENT parameter names used for both input and display.
     */
    private RemoteApiParameterUtil.IdeaItemCodeRelatedApiParas ideaItemCodeRelatedApiParas = remoteApiParameterUtil.new IdeaItemCodeRelatedApiParas();
    
    
    
    
    
    @Override
    public Map<String,String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem){
        // Null, not an empty map, signals that there is no code item to show, for example when
        // getExistingLinkIdeaItem wrapped a null lookup result.
        Map<String,String> itemCodeMap = null;
        if (linkIdeaItem != null && linkIdeaItem.getIdeaItemCode() != null){
            // LinkedHashMap keeps insertion order, so the common facts come first, then the code,
            // then the comment.
            itemCodeMap = new LinkedHashMap<String,String>();
            super.setCommonIdeaItemDisplayingFacts(itemCodeMap, linkIdeaItem.getIdeaItemCode());
            itemCodeMap.put(ideaItemCodeRelatedApiParas.CODE,  linkIdeaItem.getIdeaItemCode().getCodeSegment());
            itemCodeMap.put(ideaItemCodeRelatedApiParas.COMMENT, linkIdeaItem.getIdeaItemCode().getDescription());
        }
        return itemCodeMap;
        
    }
    
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemCode linkIdeaItem){

        final RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects = 
                super.performCommonLinkIdeaItemAddingValidations(parameterMap, errDataRef, linkIdeaItem);
        
        
        return remoteCallerValidationRelatedObjects;
    }
    
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef, LinkIdeaItemCode linkIdeaItem){

        return super.performCommonLinkIdeaItemEditingValidations(parameterMap, errDataRef, linkIdeaItem);
    }
    
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){

        return super.performCommonLinkIdeaItemDeletingValidations(parameterMap, errDataRef);
    }
    
    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){

        return super.performCommonLinkIdeaItemGetValidations(parameterMap, errDataRef);
    }



    @Override
    protected LinkIdeaItemCode getLinkIdeaItem(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        
        // The item is built even when the code is missing: the blank value is stored and the error
        // sits in errDataRef for the caller to act on. The comment parameter becomes the
        // description.
        LinkIdeaItemCode linkIdeaItemCode = new LinkIdeaItemCode();
        
        linkIdeaItemCode.setCodeSegment(validateAndGetCode(parameterMap, errDataRef));
        super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemCode);
        linkIdeaItemCode.setDescription(super.getComment(parameterMap));
        return linkIdeaItemCode;
    }
    



    
    @Override
    protected LinkIdeaItemCode saveLinkIdeaItemDetails(LinkIdeaItemCode linkIdeaItem,
                                                 long requestUserId,
                                                 String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // New code items are always placed at the top. errDataRef is not passed on, so this step
        // adds nothing to it; the outcome is only what saveIdeaItemCode returns or throws.
        return ideaItemCodeLogic.saveIdeaItemCode(linkIdeaItem, requestUserId, AddTo.TOP, langCode);
    }
    

    @Override
    protected void deleteLinkIdeaItemDetails(long ideaId, long itemId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        ideaItemCodeLogic.deleteIdeaItemCode(ideaId, itemId);
    }
    
    
    @Override
    protected LinkIdeaItem getExistingLinkIdeaItem(long ideaId, long itemId, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // The looked-up code is wrapped in a generic LinkIdeaItem tagged CODE, so
        // getDisplayingIdeaItem and the base class can treat it like other item kinds. The wrapper
        // is returned even if the lookup yields null.
        LinkIdeaItemCode linkIdeaItemCode = ideaItemCodeLogic.getLinkIdeaItemCodeById(ideaId, itemId, langCode);
        LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
        linkIdeaItem.setIdeaItemCode(linkIdeaItemCode);
        linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.CODE);
        return linkIdeaItem;
    }
    
    
    /**
     * Blank covers null, empty and whitespace-only values. The value is returned exactly as read,
     * not trimmed.
     */
    private String validateAndGetCode(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef){
        String code = RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaItemCodeRelatedApiParas.CODE);  
        if (StringUtils.isBlank(code)){
            errDataRef.put(ERR_CODE_IDEA_ITEM_CODE_CODE_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ITEM_CODE_CODE_REQUIRED_MSG));
        }
        return code;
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

	@Override
	protected LinkIdeaItemCode updateIdeaItemStatus(long ideaId,
			long itemId, long userId, String langCode,
			IdeaItemStatus ideaItemStatus) {
        // Passes null for the fourth argument of updateIdeaItemCodeStatus and forwards the user id
        // and language code unchanged.
        return ideaItemCodeLogic.updateIdeaItemCodeStatus(ideaId, itemId, ideaItemStatus, null, userId, langCode);
	}

	@Override
	protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {
		// The type segment is derived from the CODE discriminator through
		// RemoteApiIdeaItemTypeUtil rather than written as a literal.
		return super.getIdeaItemApiReachUrl( ideaId, itemId, 
				RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.CODE), 1);
	}
    
    
    
}
