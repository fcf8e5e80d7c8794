/*
 * Fills the permission flags of an idea item's LinkIdeaItemAuth for the logged-in user. The
 * item-level paths end in the five-argument updateIdeaItemUserAuthentication, which sets edit and
 * delete item rights to whether the user wrote the item, and review rights from a given flag or,
 * when that flag is null, from an idea lookup. The public entry points differ in how they choose
 * that flag, and isIdeaCreatorOrCollaborator decides idea-level rights by loading the idea.
 */
package org.elteren.idea.logic.common;

import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemAuth;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.springframework.stereotype.Component;

@Component
public class AuthenticationLogic {

	public void updateIdeaItemAuthenticationForIdeaAuthorizers(List<LinkIdeaItem> ideaItemList, long loginUserId) {
		for (LinkIdeaItem linkIdeaItem : ideaItemList) {
			// The review flag is whether someone else wrote the item: the user may edit reviews of
			// others' items and only view reviews of their own.
			updateIdeaItemUserAuthentication(linkIdeaItem, loginUserId, linkIdeaItem.getCreator().getUserId() != loginUserId);
		}
	}

	public void updateIdeaItemAuthenticationForIdeaItemAuthorizers(List<LinkIdeaItem> ideaItemList, long loginUserId) {
		for (LinkIdeaItem linkIdeaItem : ideaItemList) {
			// A false flag gives editReview false and viewReview true for every item.
			updateIdeaItemUserAuthentication(linkIdeaItem, loginUserId, false);
		}
	}

	public void updateIdeaItemListUserAuthentication(List<LinkIdeaItem> ideaItemList, long loginUserId) {
		boolean itemReviewAuth = false;
		// The first item's idea decides the review flag for the whole list, so one idea lookup
		// serves all items; an empty list changes nothing.
		if (ideaItemList.size() > 0) {
			IdeaId ideaId = ideaItemList.get(0).getIdeaId();
			itemReviewAuth = hasIdeaItemReviewAuthentication(ideaId, loginUserId);
		}
		for (LinkIdeaItem linkIdeaItem : ideaItemList) {
			updateIdeaItemUserAuthentication(linkIdeaItem, loginUserId, itemReviewAuth);
		}
	}
	
	public void updateIdeaItemUserAuthentication(LinkIdeaItem linkIdeaItem, long loginUserId) {
		updateIdeaItemUserAuthentication(linkIdeaItem, loginUserId, null);
	}
	
	public void updateIdeaItemUserAuthentication(LinkIdeaItem linkIdeaItem, long loginUserId, Boolean itemReviewAuth) {
		// A null item, or an item without a creator, is left unchanged.
		if (linkIdeaItem != null) {
			IdeaId ideaId = linkIdeaItem.getIdeaId();
			LinkIdeaItemAuth ideaItemAuth = linkIdeaItem.getAuth();

			if (linkIdeaItem.getCreator() != null) {
				Long itemCreatorId = linkIdeaItem.getCreator().getUserId();

				updateIdeaItemUserAuthentication(ideaId, ideaItemAuth, itemCreatorId, loginUserId, itemReviewAuth);
			}
		}
	}
	
	public void updateIdeaItemUserAuthentication(IdeaId ideaId , LinkIdeaItemAuth ideaItemAuth, Long itemCreatorId, long loginUserId) {
		updateIdeaItemUserAuthentication( ideaId , ideaItemAuth, itemCreatorId,  loginUserId, null);
	}

	public void updateIdeaItemAuthentication(IdeaId ideaId , LinkIdeaItemAuth ideaItemAuth, Long itemCreatorId, long loginUserId) {
		boolean isIdeaCreatorOrCollaborator = isIdeaCreatorOrCollaborator(ideaId, loginUserId);
		// Creators and accepted collaborators get the same rule as
		// updateIdeaItemAuthenticationForIdeaAuthorizers; other users take the null-flag path,
		// which looks the idea up again and so yields editReview false.
		if (isIdeaCreatorOrCollaborator) {
			updateIdeaItemUserAuthentication( ideaId , ideaItemAuth, itemCreatorId,  loginUserId,  itemCreatorId  != loginUserId);
		}else{
			updateIdeaItemUserAuthentication( ideaId , ideaItemAuth, itemCreatorId,  loginUserId);
		}
	}

	public void updateIdeaItemUserAuthentication(IdeaId ideaId , LinkIdeaItemAuth ideaItemAuth, Long itemCreatorId, long loginUserId, Boolean itemReviewAuth ) {
			// With a flag, editReview and viewReview are always opposite; without one they are
			// computed separately, so both can be true. Example: an item by user 5, seen by idea
			// creator 5, gets both true.
			if(itemReviewAuth != null){
				ideaItemAuth.setEditReview(itemReviewAuth);
				ideaItemAuth.setViewReview(!itemReviewAuth);
			}else{
				ideaItemAuth.setEditReview(hasIdeaItemReviewAuthentication(ideaId, loginUserId));
				ideaItemAuth.setViewReview(hasIdeaItemViewStatusAuthentication(itemCreatorId, loginUserId));
			}
			// The Long creator id is unboxed for these checks, so a null id throws
			// NullPointerException.
			ideaItemAuth.setEditItem(hasIdeaItemEditAuthentication(itemCreatorId, loginUserId));
			ideaItemAuth.setDeleteItem(hasIdeaItemDeleteAuthentication(itemCreatorId, loginUserId));
	}

	public boolean hasIdeaReviewAuthentication(IdeaId ideaId, long loginUserId) {
		return isIdeaCreatorOrCollaborator(ideaId, loginUserId);
	}

	public boolean hasIdeaItemReviewAuthentication(IdeaId ideaId, long loginUserId) {
		return isIdeaCreatorOrCollaborator(ideaId, loginUserId);
	}

	public boolean isIdeaCreatorOrCollaborator(IdeaId ideaId, long loginUserId) {
		IdeaAccessor ideaAccessor = new IdeaAccessor();
		// A new accessor loads the idea on each call, so each call that reaches here costs one
		// read.
		Idea idea = ideaAccessor.findIdea(ideaId.getId());
		return isIdeaCreatorOrCollaborator(idea.getCreatorId(), idea.getCollaborators(), loginUserId);
	}

	public boolean isIdeaCreatorOrCollaborator(Idea idea, long loginUserId) {
		return isIdeaCreatorOrCollaborator(idea.getCreatorId(), idea.getCollaborators(), loginUserId);
	}

	public boolean isIdeaCreatorOrCollaborator(long creatorId, LinkedHashSet<IdeaUser> collaborators, long loginUserId) {
		if (creatorId == loginUserId) {
			return true;
		} else {
			// Past the creator check, a collaborator qualifies only with status ACCEPT and a
			// matching user id, so any other status is refused.
			for (IdeaUser ideaUser : collaborators) {
				if (ideaUser.getStatus() == CollaboratorStatus.ACCEPT && ideaUser.getUser().getId() == loginUserId) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasIdeaItemEditAuthentication(long itemCreatorId, long loginUserId) {
		return itemCreatorId == loginUserId;
	}

	private boolean hasIdeaItemDeleteAuthentication(long itemCreatorId, long loginUserId) {
		return itemCreatorId == loginUserId;
	}

	private boolean hasIdeaItemViewStatusAuthentication(long itemCreatorId, long loginUserId) {
		return itemCreatorId == loginUserId;
	}
}
