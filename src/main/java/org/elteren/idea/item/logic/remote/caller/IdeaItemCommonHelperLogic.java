/*
 * Routes work to the per-kind item callers. Given an item type string, it picks the matching
 * caller by testing the type predicates in a fixed order. It also classifies a URL request
 * parameter into the data, app or idea sub-type by asking the corresponding callers. Unknown types
 * yield null at each step instead of an exception, so callers must handle a null result.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.util.Map;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemCommonHelperLogic {
	
    /**
     * These are the injected callers; dispatch below only selects one of these fields and never
     * creates a caller itself.
     */
    @Autowired
    private IdeaItemCodeRelatedRemoteCallerLogic ideaItemCodeRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemImageRelatedRemoteCallerLogic ideaItemImageRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemMovieRelatedRemoteCallerLogic ideaItemMovieRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemPaperRelatedRemoteCallerLogic ideaItemPaperRelatedRemoteCallerLogic;

    @Autowired
    private IdeaItemSlideRelatedRemoteCallerLogic ideaItemSlideRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemTextRelatedRemoteCallerLogic ideaItemTextRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemUrlAppRelatedRemoteCallerLogic ideaItemUrlAppRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemUrlDataRelatedRemoteCallerLogic ideaItemUrlDataRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemUrlIdeaRelatedRemoteCallerLogic ideaItemUrlIdeaRelatedRemoteCallerLogic;
    
    @Autowired
    private IdeaItemUrlRelatedRemoteCallerLogic ideaItemUrlRelatedRemoteCallerLogic;
    
	
	
	/**
	 * Returns null when ideaItemType matches no known kind. Otherwise the chosen caller's own
	 * rules apply, including its null result for an absent item.
	 */
	public Map<String,String> getDisplayingIdeaItem(LinkIdeaItem linkIdeaItem, String ideaItemType){
		Map<String,String> result = null;
		AbstractIdeaItemRelatedRemoteCaller<?> logic = getRelevantIdeaItemRemoteCallerLogic(ideaItemType);
		if (logic != null){
			result = logic.getDisplayingIdeaItem(linkIdeaItem);
		}
		return result;
	}
	
	/**
	 * The checks run data, then app, then idea, so if a URL passed more than one prefix test the
	 * earlier kind wins. Null means no sub-type matched.
	 */
	public String getUrlSubType(Map<String, String[]> parameterMap){
		String ideaItemType = null;
		if (ideaItemUrlDataRelatedRemoteCallerLogic.isStartsWithLinkDataUrl(parameterMap)){
			ideaItemType = RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.DATA);
		}else if (ideaItemUrlAppRelatedRemoteCallerLogic.isStartsWithAppLinkDataUrl(parameterMap)){
			ideaItemType = RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.APP);
		}else if (ideaItemUrlIdeaRelatedRemoteCallerLogic.isStartsWithLinkIdeaUrl(parameterMap)){
			ideaItemType = RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.IDEA);
		}
		return ideaItemType;
	}
	
    /**
     * The first predicate that returns true decides, so the order of checks matters whenever two
     * predicates accept the same string. For example, a string accepted by both isUrlType and
     * isUrlAppType resolves to the plain URL caller. Null is returned when no predicate matches.
     */
    private AbstractIdeaItemRelatedRemoteCaller<?> getRelevantIdeaItemRemoteCallerLogic(String ideaItemType){
    	AbstractIdeaItemRelatedRemoteCaller<?> abstractIdeaItemRelatedRemoteCaller = null;
    	
    	if (RemoteApiIdeaItemTypeUtil.isCodeType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemCodeRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isImageType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemImageRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isMovieType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemMovieRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isPaperType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemPaperRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isSlideType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemSlideRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isTextType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemTextRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isUrlType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemUrlRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isUrlAppType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemUrlAppRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isUrlDataType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemUrlDataRelatedRemoteCallerLogic;
    	}else if (RemoteApiIdeaItemTypeUtil.isUrlIdeaType(ideaItemType)){
    		abstractIdeaItemRelatedRemoteCaller = ideaItemUrlIdeaRelatedRemoteCallerLogic;
    	}
    	
    	return abstractIdeaItemRelatedRemoteCaller;
    	
    }
	

}
