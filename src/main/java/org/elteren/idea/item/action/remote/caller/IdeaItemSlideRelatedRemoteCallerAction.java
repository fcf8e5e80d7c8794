/*
 * Connects slide-type idea items to the shared remote API flow: each of the six endpoint methods
 * passes the injected slide logic to the matching protected routine of the base action. That
 * routine checks API access, reads the request parameters and writes the JSON response. No state
 * is kept besides that logic, so what each endpoint does is set by the base routines and the
 * logic.
 */
package org.elteren.idea.item.action.remote.caller;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.item.logic.remote.caller.IdeaItemSlideRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのスライドアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemSlideRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemSlide, IdeaItemSlideRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = -743699911964160090L;

    /**
     * Injected by Spring; all six endpoints pass this one instance unchanged to the base routines.
     */
    @Autowired
    private IdeaItemSlideRelatedRemoteCallerLogic ideaItemSlideRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        return super.performCommonIdeaItemCreate(ideaItemSlideRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        return super.performCommonIdeaItemEdit(ideaItemSlideRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        return super.performCommonIdeaItemDelete(ideaItemSlideRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemSlideRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemSlideRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemSlideRelatedRemoteCallerLogic);
    }

}
