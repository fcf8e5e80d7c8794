/*
 * Supplies the common request flow behind the per-type idea item actions: subclasses implement six
 * abstract endpoints and pass their typed logic to the matching protected routine. Each routine
 * writes nothing itself when isAPIAccessAllowedToUser is false. Otherwise it hands the raw request
 * parameter map to the logic and writes the result as a JSON response through the parent action's
 * output helpers. The generic bounds tie the logic type T to the item type H it handles, and every
 * routine returns the view name "json" whatever happens.
 */
package org.elteren.idea.item.action.remote.caller;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.elteren.idea.action.remote.caller.AbstractRemoteCallerAction;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.ideaitem.AbstractLinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.item.logic.remote.caller.AbstractIdeaItemRelatedRemoteCaller;

/**
 * IdeaのItemに対する処理を担う抽象RemoteCallerAction
 * 
 */
public abstract class IdeaItemRelatedRemoteCallerAction<H extends AbstractLinkIdeaItem, T extends AbstractIdeaItemRelatedRemoteCaller<H>> extends AbstractRemoteCallerAction {

    private static final long serialVersionUID = 5252706641766720120L;

    /**
     * @return JSONでのステータス
     */
    public abstract String createIdeaItem();

    /**
     * @return JSONでのステータス
     */
    public abstract String editIdeaItem();

    /**
     * @return JSONでのステータス
     */
    public abstract String deleteIdeaItem();

    /**
     * @return JSONでのステータス
     */
    public abstract String getIdeaItem();

    /**
     * @return JSONでのステータス
     */
    public abstract String publishIdeaItem();

    /**
     * @return JSONでのステータス
     */
    public abstract String hideIdeaItem();

    /**
     * 共通のアイテム生成処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemCreate(T logic) {

        // Create is the only routine that passes the new-item notification mail subjects to the
        // logic. It is also the only one that gives 201 rather than 200 as the success status; 400
        // is the failure status throughout.
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.addLinkIdeaItemViaRemoteLink(parameterMap, super.getNotifyNewIdeaItemAddMailSubjects());
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_CREATED, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * 共通のアイテム編集処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemEdit(T logic) {

        // Edit, delete, publish and hide share this shape and differ only in the logic method they
        // call.
        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.editLinkIdeaItemViaRemoteLink(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * 共通のアイテム削除処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemDelete(T logic) {

        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.deleteLinkIdeaItemViaRemoteLink(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * 共通のアイテム取得処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemGet(T logic) {

        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.getIdeaItemViaRemoteApi(parameterMap);
            // A null or empty error list counts as success; only then is the item list inspected,
            // and the response is built here instead of by setRemoteCallerOutputStream.
            if (remoteCallerActionResult.getErrDataRef() == null || remoteCallerActionResult.getErrDataRef().size() <= 0) {
                List<LinkIdeaItem> linkIdeaItems = remoteCallerActionResult.getLinkIdeaItems();
                // Exactly one item must come back: with a null list, zero items, or two or more,
                // nothing is written to the response, yet "json" is still returned.
                if (linkIdeaItems != null && linkIdeaItems.size() == 1) {
                    // The logic turns the single item into a string map for display, which becomes
                    // a JSON object sent with the "success" label and status 200.
                    Map<String, String> ideaItemMap = logic.getDisplayingIdeaItem(linkIdeaItems.get(0));
                    JSONObject ideaItemJson = super.getJsonObject(ideaItemMap);
                    super.setJsonStreamForRemoteApi(ideaItemJson, "success", HttpServletResponse.SC_OK);
                }
            } else {
                // With error data present the shared output helper writes the response, given 200
                // and 400 like the other routines apart from create.
                super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
            }
        }
        return "json";
    }

    /**
     * 共通のアイテム公開処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemPublish(T logic) {

        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.publishIdeaItemViaRemoteApi(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

    /**
     * 共通のアイテム非公開処理
     * 
     * @param logic
     * @return JSONでのステータス
     */
    protected String performCommonIdeaItemHide(T logic) {

        if (super.isAPIAccessAllowedToUser()) {
            Map<String, String[]> parameterMap = super.getRequest().getParameterMap();
            RemoteCallerActionResult remoteCallerActionResult = logic.hideIdeaItemViaRemoteApi(parameterMap);
            super.setRemoteCallerOutputStream(remoteCallerActionResult, HttpServletResponse.SC_OK, HttpServletResponse.SC_BAD_REQUEST);
        }
        return "json";
    }

}
