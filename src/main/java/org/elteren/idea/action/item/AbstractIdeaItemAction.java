/*
 * Base for the idea item actions: it holds the idea and item ids, a review comment and an add-to
 * target, all set through its setters, and gives lookups for the parent idea and a generic item
 * wrapper. Subclasses implement the seven item operations and read the ids through the getters.
 * The review and delete checks here decide whether accept, reject and delete go ahead.
 */
package org.elteren.idea.action.item;

import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.common.AuthenticationLogic;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.item.IdeaItemLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractIdeaItemAction extends AbstractAction {
	private static final long serialVersionUID = -1509573090226832462L;
	
	@Autowired protected UserCommonLogic userCommonLogic;
	
	@Autowired protected AuthenticationLogic authenticationLogic;
	
	@Autowired protected IdeaLogic ideaLogic;
	
	@Autowired protected IdeaItemLogic ideaItemLogic;
	
	/**
	 * Built from a formal id string in setIdeaId and null until then; subclass calls to
	 * getIdeaId().getId() assume it has been set.
	 */
	private IdeaId ideaId;
	private Long itemId;
	private String comment;
	private LinkIdea linkIdea;
	private LinkIdeaItem linkIdeaItem;
	private AddTo addTo;
	
	public abstract String detail();
	
	public abstract String view();
	
	public abstract String form();
	
	public abstract String update();
	
	public abstract String accept();
	
	public abstract String reject();
	
	public abstract String delete();
	
	public boolean isValidIdeaId(){
		return ideaId!=null;
	}
	
	/**
	 * Only a present, strictly positive id counts: 5 passes, while 0, -3 and null fail.
	 */
	public boolean isValidItemId(){
		return itemId!=null && itemId>0;
	}

	protected boolean hasReviewAuth(){
		// the idea's creator and its accepted collaborators review its items
		return isLogin() && isValidIdeaId() && authenticationLogic.hasIdeaItemReviewAuthentication(ideaId, getLoginUserId());
	 }

	protected boolean hasDeleteAuth(){
		// only the item's creator deletes it
		IdeaItem ideaItem = isLogin() && isValidIdeaId() && isValidItemId() ? ideaItemLogic.getIdeaItem(ideaId.getId(), itemId) : null;
		return ideaItem != null && ideaItem.getCreatorId() == getLoginUserId();
	}

	
	
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public IdeaId getIdeaId() {
		return ideaId;
	}

	/**
	 * Takes the formal string form, so validity afterwards depends only on IdeaId.create returning
	 * non-null.
	 */
	public void setIdeaId(String formalId) {		
		ideaId = IdeaId.create(formalId);
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public LinkIdea getLinkIdea() {
		// Loaded once per action instance in the preferred language and then cached; a value given
		// through setLinkIdea skips the lookup. Needs ideaId set, since its id is read.
		if(linkIdea==null){
			linkIdea = ideaLogic.getLinkIdeaById(ideaId.getId(), LinkActionContext.getPreferredLanguage().getCode());
		}
		return linkIdea;
	}

	public void setLinkIdea(LinkIdea linkIdea) {
		this.linkIdea = linkIdea;
	}

	public LinkIdeaItem getLinkIdeaItem() {
		// Created empty on first access so subclass view methods can set the type and content
		// without a null check.
		if(linkIdeaItem==null){
			linkIdeaItem = new LinkIdeaItem();
		}
		return linkIdeaItem;
	}

	public void setLinkIdeaItem(LinkIdeaItem linkIdeaItem) {
		this.linkIdeaItem = linkIdeaItem;
	}

	public AddTo getAddTo() {
		return addTo;
	}

	public void setAddTo(String addTo) {
		// Converted by AddTo.getValue; subclasses pass the converted value to their save calls.
		this.addTo = AddTo.getValue(addTo);
	}
	
}
