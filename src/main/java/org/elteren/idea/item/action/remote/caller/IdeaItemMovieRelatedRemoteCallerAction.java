/*
 * Connects movie-type idea items to the shared remote API flow: each of the six endpoint methods
 * passes the injected movie logic to the matching protected routine of the base action. That
 * routine checks API access, reads the request parameters and writes the JSON response. No state
 * is kept besides that logic, so what each endpoint does is set by the base routines and the
 * logic.
 */
package org.elteren.idea.item.action.remote.caller;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemMovie;
import org.elteren.idea.item.logic.remote.caller.IdeaItemMovieRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * IdeaのMovieアイテムRelated RemoteCallerAction
 * 
 */
public class IdeaItemMovieRelatedRemoteCallerAction extends IdeaItemRelatedRemoteCallerAction<LinkIdeaItemMovie, IdeaItemMovieRelatedRemoteCallerLogic> {

    private static final long serialVersionUID = 3313824079991368825L;

    /**
     * Injected by Spring; all six endpoints pass this one instance unchanged to the base routines.
     */
    @Autowired
    private IdeaItemMovieRelatedRemoteCallerLogic ideaItemMovieRelatedRemoteCallerLogic;

    @Override
    public String createIdeaItem() {
        return super.performCommonIdeaItemCreate(ideaItemMovieRelatedRemoteCallerLogic);
    }

    @Override
    public String editIdeaItem() {
        return super.performCommonIdeaItemEdit(ideaItemMovieRelatedRemoteCallerLogic);
    }

    @Override
    public String deleteIdeaItem() {
        return super.performCommonIdeaItemDelete(ideaItemMovieRelatedRemoteCallerLogic);
    }

    @Override
    public String getIdeaItem() {
        return super.performCommonIdeaItemGet(ideaItemMovieRelatedRemoteCallerLogic);
    }

    @Override
    public String publishIdeaItem() {
        return super.performCommonIdeaItemPublish(ideaItemMovieRelatedRemoteCallerLogic);
    }

    @Override
    public String hideIdeaItem() {
        return super.performCommonIdeaItemHide(ideaItemMovieRelatedRemoteCallerLogic);
    }

}
