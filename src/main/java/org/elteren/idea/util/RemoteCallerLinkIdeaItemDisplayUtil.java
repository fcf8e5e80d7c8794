/*
 * Spring bean that gathers ten remote-caller logic beans in one place, one for each item kind:
 * code, image, movie, paper, slide, text, and four URL kinds for app, data, idea and plain URLs.
 * The fields are filled by field injection when the container creates the bean, so they are null
 * on an instance made with new. Each field is required by default, so a missing bean of any of
 * these types stops the context from starting.
 */
package org.elteren.idea.util;

import org.elteren.idea.item.logic.remote.caller.IdeaItemCodeRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemImageRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemMovieRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemPaperRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemSlideRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemTextRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlAppRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlDataRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlIdeaRelatedRemoteCallerLogic;
import org.elteren.idea.item.logic.remote.caller.IdeaItemUrlRelatedRemoteCallerLogic;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * With the default singleton scope, one instance serves every caller, so it holds only injected
 * references and no per-request state.
 */
@Component
public class RemoteCallerLinkIdeaItemDisplayUtil {

	/**
	 * Resolved by type: a second bean of the same logic type without a qualifier would make this
	 * injection ambiguous.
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

}
