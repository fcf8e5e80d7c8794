/*
 * Connects paper-type idea items to the shared remote API flow: each of the six endpoint methods
 * passes the injected paper logic to the matching protected routine of the base action. That
 * routine checks API access, reads the request parameters and writes the JSON response. No state
 * is kept besides that logic, so what each endpoint does is set by the base routines and the
 * logic.
 */
package org.elteren.idea.item.action.remote.caller;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.item.logic.remote.caller.IdeaItemPaperRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのPaperアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemPaperRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemPaper, IdeaItemPaperRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = -6611508395320497771L;

    /**
     * Injected by Spring; all six endpoints pass this one instance unchanged to the base routines.
     */
    @Autowired
    private IdeaItemPaperRelatedRemoteCallerLogic ideaItemPaperRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        return super.performCommonIdeaItemCreate(ideaItemPaperRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        return super.performCommonIdeaItemEdit(ideaItemPaperRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        return super.performCommonIdeaItemDelete(ideaItemPaperRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemPaperRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemPaperRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemPaperRelatedRemoteCallerLogic);
    }

}
