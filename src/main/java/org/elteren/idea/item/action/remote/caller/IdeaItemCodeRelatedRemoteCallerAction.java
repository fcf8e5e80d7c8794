/*
 * Connects code-type idea items to the shared remote API flow: each of the six endpoint methods
 * passes the injected code logic to the matching protected routine of the base action. That
 * routine checks API access, reads the request parameters and writes the JSON response. The class
 * keeps no state besides that logic, so how each endpoint behaves is set by the base routines and
 * the logic.
 */
package org.elteren.idea.item.action.remote.caller;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.item.logic.remote.caller.IdeaItemCodeRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのコードアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemCodeRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemCode, IdeaItemCodeRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = 4970406626134560077L;

    /**
     * Injected by Spring and handed unchanged to every base routine, so all six endpoints share
     * this one instance.
     */
    @Autowired
    private IdeaItemCodeRelatedRemoteCallerLogic ideaItemCodeRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        return super.performCommonIdeaItemCreate(ideaItemCodeRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        return super.performCommonIdeaItemEdit(ideaItemCodeRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        return super.performCommonIdeaItemDelete(ideaItemCodeRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemCodeRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemCodeRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemCodeRelatedRemoteCallerLogic);
    }

}
