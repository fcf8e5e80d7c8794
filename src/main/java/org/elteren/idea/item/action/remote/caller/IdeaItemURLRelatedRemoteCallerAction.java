/*
 * Serves the URL-type idea item endpoints, following the same steps as the shared base routines
 * but without the generic base class, since the logic is chosen per request rather than fixed.
 * Each endpoint checks API access and reads the parameter map. It then lets
 * getSubIdeaItemUrlRelatedLogic pick one of four injected logics from those parameters, calls the
 * matching remote method and writes the JSON outcome. The get endpoint writes a single item
 * itself; the others go through setRemoteCallerOutputStream, and every endpoint returns "json".
 */
package org.elteren.idea.item.action.remote.caller;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.elteren.idea.action.remote.caller.AbstractRemoteCallerAction;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.item.logic.remote.caller.AbstractIdeaItemRelatedRemoteCaller;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlAppRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlDataRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlIdeaRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのURLアイテムRelated RemoteCallerAction
 * 
 * 
 */
public class IdeaItemURLRelatedRemoteCallerAction extends AbstractRemoteCallerAction {
	
    private static final long serialVersionUID = 2263113397210366195L;
    
    /**
     * There are four URL logics. getSubIdeaItemUrlRelatedLogic picks one per request from the
     * parameters, so the same action can reach a different logic on each call.
     */
    @Autowired
	private IdeaItemUrlRelatedRemoteCallerLogic			ideaItemUrlRelatedRemoteCallerLogic;
    @Autowired
    private IdeaItemUrlDataRelatedRemoteCallerLogic		ideaItemUrlDataRelatedRemoteCallerLogic;
    @Autowired
    private IdeaItemUrlAppRelatedRemoteCallerLogic		ideaItemUrlAppRelatedRemoteCallerLogic;
    @Autowired
    private IdeaItemUrlIdeaRelatedRemoteCallerLogic		ideaItemUrlIdeaRelatedRemoteCallerLogic;

    /**
     * @return JSONでのステータス
     */
    public String createIdeaItemUrl(){
        
        if(super.isAPIAccessAllowedToUser()){
            // クエリ文字列
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = null;
            // 新規アイテム追加の通知メール件名を取得
            List<LangValuePair> subjects = super.getNotifyNewIdeaItemAddMailSubjects();
            // The selector never returns null: when none of its three prefix checks matches it
            // falls back to the plain URL logic, so the call below needs no null check.
            AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
            // As in the shared base flow, only create passes the notification mail subjects and
            // gives 201 as its success status, with 400 for failure.
            remoteCallerActionResult = logic.addLinkIdeaItemViaRemoteLink(parameterMap, subjects);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_CREATED, HttpServletResponse.SC_BAD_REQUEST);
        }
        
        return "json";
	}
    /**
     * @return JSONでのステータス
     */
    public String deleteIdeaItemUrl(){
        
        if(super.isAPIAccessAllowedToUser()){
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = null;
            // Each endpoint reruns the selector on its own request, so which logic handles a
            // delete depends only on this request's parameters, not on the logic that created the
            // item.
            AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
            remoteCallerActionResult = logic.deleteLinkIdeaItemViaRemoteLink(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }
    /**
     * @return JSONでのステータス
     */
	public String editIdeaItemUrl(){
	    
	    if(super.isAPIAccessAllowedToUser()){
	        Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
	        RemoteCallerActionResult remoteCallerActionResult = null;
	        AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
	        remoteCallerActionResult = logic.editLinkIdeaItemViaRemoteLink(parameterMap);
	        super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
	    }
	    return "json";
	}
    /**
     * @return JSONでのステータス
     */
	public String getIdeaItemUrl(){
	    
	    if(super.isAPIAccessAllowedToUser()){
	        Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
	        RemoteCallerActionResult remoteCallerActionResult = null;
	        AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
	        remoteCallerActionResult = logic.getIdeaItemViaRemoteApi(parameterMap);
	        // Success here means a null or empty error list; only then is the item list read.
	        if(remoteCallerActionResult.getErrDataRef() == null || remoteCallerActionResult.getErrDataRef().size() <= 0){
                List<LinkIdeaItem> linkIdeaItems = remoteCallerActionResult.getLinkIdeaItems();
                // The item is shown only when exactly one comes back; a null list, zero items or
                // more than one leave the response unwritten while "json" is still returned.
                if(linkIdeaItems != null && linkIdeaItems.size() == 1){
                    Map<String, String> ideaItemMap = null;
                    // 取得されたIdeaItemから、表示用の情報のMapを取得する
                    ideaItemMap = logic.getDisplayingIdeaItem(linkIdeaItems.get(0));
                    JSONObject ideaItemJson = super.getJsonObject(ideaItemMap);
                    // Written directly with the "success" label and status 200, bypassing
                    // setRemoteCallerOutputStream.
                    super.setJsonStreamForRemoteApi(ideaItemJson, "success", HttpServletResponse.SC_OK);
                }
	        }else{
	            // Errors go through the shared helper with 200 and 400, as in the base get
	            // routine.
	            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
	        }
	    }
	    return "json";
	}
    /**
     * @return JSONでのステータス
     */
    public String publishIdeaItemUrl(){
        if(super.isAPIAccessAllowedToUser()){
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = null;
            AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
            // Publish and hide differ only in the logic method called; both pass 200 and 400 as
            // the two statuses to the shared helper.
            remoteCallerActionResult = logic.publishIdeaItemViaRemoteApi(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        
        return "json";
    }
    /**
     * @return JSONでのステータス
     */
    public String hideIdeaItemUrl(){
        if(super.isAPIAccessAllowedToUser()){
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = null;
            AbstractIdeaItemRelatedRemoteCaller<?> logic = getSubIdeaItemUrlRelatedLogic(parameterMap);
            remoteCallerActionResult = logic.hideIdeaItemViaRemoteApi(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        
        return "json";
    }
    
    /**
     * Checks run in a fixed order and the first match wins: isStartsWithAppLinkDataUrl, then
     * isStartsWithLinkDataUrl, then isStartsWithLinkIdeaUrl. A parameter map that passes both the
     * app and the data check therefore goes to the app logic; reordering the branches would change
     * which logic handles such requests.
     */
    private AbstractIdeaItemRelatedRemoteCaller<?> getSubIdeaItemUrlRelatedLogic(Map<String, String[]> parameterMap){
        if(ideaItemUrlAppRelatedRemoteCallerLogic.isStartsWithAppLinkDataUrl(parameterMap)){
            return ideaItemUrlAppRelatedRemoteCallerLogic;
        }else if(ideaItemUrlDataRelatedRemoteCallerLogic.isStartsWithLinkDataUrl(parameterMap)){
            return ideaItemUrlDataRelatedRemoteCallerLogic;
        }else if(ideaItemUrlIdeaRelatedRemoteCallerLogic.isStartsWithLinkIdeaUrl(parameterMap)){
            return ideaItemUrlIdeaRelatedRemoteCallerLogic;
        }
        // Plain URL logic, reached only when all three prefix checks return false.
        return ideaItemUrlRelatedRemoteCallerLogic;
    }
}
