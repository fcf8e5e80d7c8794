/*
 * Connects text-type idea items to the shared remote API flow: each of the six endpoint methods
 * passes the injected text logic to the matching protected routine of the base action. That
 * routine checks API access, reads the request parameters and writes the JSON response. No state
 * is kept besides that logic, so what each endpoint does is set by the base routines and the
 * logic.
 */
package org.elteren.idea.item.action.remote.caller;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.item.logic.remote.caller.IdeaItemTextRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのTextアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemTextRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemText, IdeaItemTextRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = 7187469828660305788L;

    /**
     * Injected by Spring; all six endpoints pass this one instance unchanged to the base routines.
     */
    @Autowired
    private IdeaItemTextRelatedRemoteCallerLogic ideaItemTextRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        return super.performCommonIdeaItemCreate(ideaItemTextRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        return super.performCommonIdeaItemEdit(ideaItemTextRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        return super.performCommonIdeaItemDelete(ideaItemTextRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemTextRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemTextRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemTextRelatedRemoteCallerLogic);
    }

}
