package org.elteren.idea.logic.consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import org.elteren.idea.logic.user.UserLogic;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.stereotype.Component;

@Component
public class IdeaUserConsumerApiLogic extends UserLogic {
	
	/**
	 * this method retrieves ids of users who created or collaborated in public ideas on a city
	 * @return a list of user ids without duplicates, or null if the city has no tag or no ideas
	 */
	public List<Long> getIdeasCollaboratedUserIdListByCityTagId(long cityId, SecurityLevel securityLevel, Index index) {
		// Stays null when the city has no tag or its tag has no ideas.
		List<Long> uniqueUserIds = null;
		
		// get tag for city
		Tag tag = this.getTagAccessor().findByCityId(cityId);
		
		// get authorized public ideas for this city
		if(tag != null) {
			// Ideas are always fetched at PUBLIC level with no sort field, no sort order and a
			// fresh Index.
			List<Idea> ideaList = this.getIdeaAccessor().findIdeaListByTagId(tag.getId(), SecurityLevel.PUBLIC, null, null, new Index());
			
			List<Long> allUserList = new ArrayList<>();
			// get creators and collaborators of the posts
			if( ideaList != null && ideaList.size() > 0 ) {
				for( Idea idea : ideaList ) {
					Long creatorId = idea.getCreatorId();
					
					LinkedHashSet<IdeaUser> ideaUsers = idea.getCollaborators();
					List<Long> userIdList = getUserIdList(ideaUsers);
					
					// The creator is appended after that idea's collaborators, so after
					// de-duplication a creator seen first in this idea follows its collaborators.
					userIdList.add(creatorId);
					
					allUserList.addAll(userIdList);
				}
				
				// remove duplicate ids from id list
				uniqueUserIds = removeDuplicates(allUserList);
			}
		}
		
		return uniqueUserIds;
	}
	
	/**
	 * removes duplicates from a user id list, keeping the first occurrence order
	 */
	private List<Long> removeDuplicates(List<Long> duplicateIdList) {
		// check duplicate user id
		boolean found = false;
		// A null or empty list is returned as given.
		if (duplicateIdList != null && duplicateIdList.size() > 0) {
			List<Long> noDuplicateIdList = new ArrayList<>();

			Iterator<Long> duplicateIdIt = duplicateIdList.iterator();
			
			while (duplicateIdIt.hasNext()) {
				found = false;
				Long duplicateUserId = duplicateIdIt.next();
				
				Iterator<Long> noDuplicateIdIt = noDuplicateIdList.iterator();
				while (noDuplicateIdIt.hasNext()) {
					Long noDuplicateUserId = noDuplicateIdIt.next();
					
					// Objects.equals compares Long values; == would compare references and treat
					// equal ids outside the boxed-value cache as different.
					if(Objects.equals(duplicateUserId, noDuplicateUserId)) {
						found = true;
						break;
					}
				}
				if (!found) {
					noDuplicateIdList.add(duplicateUserId);
				}
			}

			return noDuplicateIdList;
		}
		return duplicateIdList;
	}
	
	
	/**
	 * return a list of user ids involved in a post
	 */
	private List<Long> getUserIdList(LinkedHashSet<IdeaUser> ideaUsers) {
		// Never returns null, and the list must stay mutable because the caller adds the creator
		// id to it.
		List<Long> userIdList = new ArrayList<>();
		if(ideaUsers != null && ideaUsers.size() > 0) {
			Iterator<IdeaUser> it = ideaUsers.iterator();
			while(it.hasNext()) {
				IdeaUser ideaUser = it.next();
				userIdList.add(ideaUser.getUser().getId());
			}
		}
		return userIdList;
	}
	
	// GETTERS
	private TagAccessor getTagAccessor() {
		return new TagAccessor();
	}
	
	private IdeaAccessor getIdeaAccessor() {
		return new IdeaAccessor();
	}
}
