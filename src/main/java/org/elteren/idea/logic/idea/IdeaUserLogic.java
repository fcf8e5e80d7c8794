/*
 * Keeps the collaborator list of an idea in step with edits and sends the related notification
 * mails. getModifiedIdeaUsers merges an edited list of LinkIdeaUser view objects into the stored
 * IdeaUser set, while getLinkIdeaUsers, getLinkIdeaUser and cloneLinkIdeaUserList build and copy
 * those view objects. Each view object carries a current and a previous collaborator status, which
 * getStatusChangedLinkIdeaUsers compares. Matching between edited and stored lists is by account
 * name, trimmed and case-insensitive. User lookups go through UserLogic, display names through
 * UserCommonLogic, and mails through IdeaMailLogic.
 */
package org.elteren.idea.logic.idea;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.logic.user.UserLogic;
import org.elteren.idea.mail.IdeaMailLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.accessor.db.deprecate.idea.IdeaAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaUserLogic {

	@Autowired
	private UserLogic userLogic;

	@Autowired
	private UserCommonLogic userCommonLogic;

	@Autowired
	private IdeaMailLogic ideaMailLogic;

	/**
	 * Applies the edited list to existingUsers in place and returns that set. A stored user
	 * matched by account changes only if it is PENDING: an ACCEPT edit accepts it, and a REJECT
	 * edit removes it. Stored users with no match are removed. Matched edits are also removed from
	 * modifiedCollaboratorInfo, so the caller's list shrinks, and any edits left over are added as
	 * new users. Example: stored {a PENDING, b ACCEPT} with edits [A ACCEPT, c PENDING] gives {a
	 * ACCEPT, c PENDING}.
	 */
	public LinkedHashSet<IdeaUser> getModifiedIdeaUsers(List<LinkIdeaUser> modifiedCollaboratorInfo,
			LinkedHashSet<IdeaUser> existingUsers, long loginUserId) {
		boolean isFound = false;

		if (existingUsers != null) {
			for (Iterator<IdeaUser> oldIt = existingUsers.iterator(); oldIt.hasNext();) {
				IdeaUser ideaUser = oldIt.next();
				// Reset for each stored user so a match for the previous user does not carry over.
				isFound = false;
				if (modifiedCollaboratorInfo != null) {
					for (Iterator<LinkIdeaUser> newIt = modifiedCollaboratorInfo.iterator(); newIt.hasNext();) {
						LinkIdeaUser modifiedUser = newIt.next();
						if (modifiedUser != null && modifiedUser.getAccount().trim().equalsIgnoreCase(ideaUser.getUser().getAccount().trim())) {
							if (ideaUser.getStatus() == CollaboratorStatus.PENDING) {
								if (modifiedUser.getCollaboratorStatus() == CollaboratorStatus.ACCEPT) {
									ideaUser.setStatus(modifiedUser.getCollaboratorStatus());
								} else if (modifiedUser.getCollaboratorStatus() == CollaboratorStatus.REJECT) {
									// Removing through the iterator keeps the set iteration valid.
									oldIt.remove();
								}
							}
							isFound = true;
							// Dropping the matched edit stops the second loop from adding this
							// user again as new; break because one edit matches at most one stored
							// user.
							newIt.remove();
							break;
						}
					}
				}

				// A stored user missing from the edits was taken out by the editor.
				if (!isFound) {
					oldIt.remove();
				}
			}
		}

		// Only new edits remain here. A null set is replaced so the result is non-null whenever
		// edits are given; if both arguments are null, null is returned.
		if (modifiedCollaboratorInfo != null) {
			if (existingUsers == null) {
				existingUsers = new LinkedHashSet<IdeaUser>();
			}
			for (LinkIdeaUser modifiedAccount : modifiedCollaboratorInfo) {
				if (modifiedAccount != null) {
					IdeaUser ideaUser = getIdeaUser(modifiedAccount.getAccount(), loginUserId, modifiedAccount.getCollaboratorStatus());
					// Accounts that UserLogic cannot resolve give an IdeaUser with no user and are
					// skipped.
					if (ideaUser.getUser() != null) {
						existingUsers.add(ideaUser);
					}
				}
			}
		}

		return existingUsers;
	}

	/**
	 * Mails an "added as collaborator" notice to each edited collaborator whose account is not in
	 * existingUserAccounts. Only the edited account is trimmed before the case-insensitive
	 * comparison. Each mail is written in the recipient's language.
	 */
	@Transactional(propagation = org.springframework.transaction.annotation.Propagation.REQUIRED)
	public void generateMailsForNewlyAddedCollaborators(List<LinkIdeaUser> modifiedCollaboratorInfo, List<String> existingUserAccounts,
			String ideaUrl, long loginUserId, List<LangValuePair> mailSubject) {
		boolean isFound = false;
		List<LinkIdeaUser> newCollaborators = new ArrayList<LinkIdeaUser>();
		// If the login user is not found, mails still go out with a null sender name and an empty
		// profile URL.
		String loginUserAccountUrl = "";
		String loginUserName = null;

		// Get the login user account
		User user = UserLogic.getUserById(loginUserId);
		if (user != null) {
			String loginUserAccount = user.getAccount();
			loginUserName = userCommonLogic.getUserNameByUserId(user.getId(), user.getLangCode());
			// Profile URL is the system URL followed by "user/<account>/idea".
			loginUserAccountUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + loginUserAccount + "/idea";
		}

		if (modifiedCollaboratorInfo != null && modifiedCollaboratorInfo.size() > 0) {
			for (Iterator<LinkIdeaUser> newIt = modifiedCollaboratorInfo.iterator(); newIt.hasNext();) {
				LinkIdeaUser modifiedUser = newIt.next();
				isFound = false;
				if (existingUserAccounts != null && existingUserAccounts.size() > 0) {
					for (Iterator<String> accountIt = existingUserAccounts.iterator(); accountIt.hasNext();) {
						String account = accountIt.next();
						// Blank stored accounts never count as a match.
						if (StringUtils.isNotBlank(account) && modifiedUser != null && modifiedUser.getAccount().trim().equalsIgnoreCase(account)) {
							isFound = true;
							break;
						}
					}
				}

				// A null edit also lands here, but it is skipped before any mail is sent.
				if (!isFound) {
					newCollaborators.add(modifiedUser);
				}
			}
		}

		if (newCollaborators != null && newCollaborators.size() > 0) {
			for (LinkIdeaUser linkIdeaUser : newCollaborators) {
				if (linkIdeaUser != null) {
					User collaborator = userLogic.getUserByAccount(linkIdeaUser.getAccount());
					// Accounts with no matching user get no mail.
					if (collaborator != null) {
						String collaboratorName = userCommonLogic.getUserNameByUserId(collaborator.getId(), collaborator.getLangCode());
						ideaMailLogic.notifyUserAddedAsCollaborator(ideaUrl, mailSubject, loginUserName, collaboratorName, collaborator.getMail(),
								loginUserAccountUrl, collaborator.getLangCode());
					}
				}
			}
		}
	}

	/**
	 * For each existing entry still PENDING, any edit with the same account sends an accept or
	 * reject mail, using the matching subject list and the collaborator's language. Other status
	 * transitions send nothing. No list is modified, and because the inner loop never breaks,
	 * duplicate edits for one account send one mail each.
	 */
	@Transactional(propagation = org.springframework.transaction.annotation.Propagation.REQUIRED)
	public void generateMailsForCollaboratorStateChanges(List<LinkIdeaUser> modifiedCollaboratorInfo, List<LinkIdeaUser> existingUsers, String ideaUrl,
			long loginUserId, List<LangValuePair> collaboratorAcceptMailSubjects, List<LangValuePair> collaboratorRejectMailSubjects) {
		String loginUserName;
		String userName;

		if (existingUsers != null && existingUsers.size() > 0) {
			// Resolved once, outside the loops, without a language code.
			loginUserName = userCommonLogic.getUserNameByUserId(loginUserId);
			for (Iterator<LinkIdeaUser> oldIt = existingUsers.iterator(); oldIt.hasNext();) {
				LinkIdeaUser linkIdeaUser = oldIt.next();
				if (modifiedCollaboratorInfo != null) {
					for (Iterator<LinkIdeaUser> newIt = modifiedCollaboratorInfo.iterator(); newIt.hasNext();) {
						LinkIdeaUser modifiedUser = newIt.next();
						if (modifiedUser != null && modifiedUser.getAccount().trim().equalsIgnoreCase(linkIdeaUser.getAccount().trim())
								&& linkIdeaUser.getCollaboratorStatus() == CollaboratorStatus.PENDING) {
							// The collaborator's own name, in their own language, for the mail
							// body.
							userName = userCommonLogic.getUserNameByUserId(linkIdeaUser.getUserId(), linkIdeaUser.getLanguage().getCode());
							if (modifiedUser.getCollaboratorStatus() == CollaboratorStatus.ACCEPT) {
								ideaMailLogic.notifyIdeaCollaboratorRequestAccepted(ideaUrl, userName, loginUserName, linkIdeaUser.getMail(),
										linkIdeaUser.getLanguage().getCode(), collaboratorAcceptMailSubjects);
							} else if (modifiedUser.getCollaboratorStatus() == CollaboratorStatus.REJECT) {
								ideaMailLogic.notifyIdeaCollaboratorRequestRejected(ideaUrl, userName, loginUserName, linkIdeaUser.getMail(),
										linkIdeaUser.getLanguage().getCode(), collaboratorRejectMailSubjects);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for a null set and an empty list for an empty set. Order follows the set's
	 * insertion order.
	 */
	public List<String> getUserAccounts(LinkedHashSet<IdeaUser> existingUsers) {
		List<String> accounts = null;

		if (existingUsers != null) {
			accounts = new ArrayList<String>();
			for (IdeaUser ideaUser : existingUsers) {
				String userAccount = ideaUser.getUser().getAccount();
				accounts.add(userAccount);
			}
		}

		return accounts;
	}

	/**
	 * Returns null for a null linkUser. Current and previous status are both set to
	 * ideaUserStatus, so a fresh object reports no change to getStatusChangedLinkIdeaUsers until
	 * its current status is edited.
	 */
	public LinkIdeaUser getLinkIdeaUser(LinkUser linkUser, CollaboratorStatus ideaUserStatus) {
		if (linkUser != null) {
			LinkIdeaUser linkIdeaUser = new LinkIdeaUser();
			linkIdeaUser.setAvailable(linkUser.isAvailable());
			linkIdeaUser.setUserId(linkUser.getUserId());
			linkIdeaUser.setAccount(linkUser.getAccount());
			linkIdeaUser.setLangCode(linkUser.getLanguage().getCode());
			linkIdeaUser.setName(linkUser.getName());
			linkIdeaUser.setDescription(linkUser.getDescription());
			linkIdeaUser.setNameList(linkUser.getNameList());
			linkIdeaUser.setDescriptionList(linkUser.getDescriptionList());
			linkIdeaUser.setMail(linkUser.getMail());
			linkIdeaUser.setMailStatus(linkUser.getMailStatus());
			linkIdeaUser.setMailAccessLevel(linkUser.getMailAccessLevel());
			linkIdeaUser.setUuid(linkUser.getUuid());
			linkIdeaUser.setUrl(linkUser.getUrl());
			linkIdeaUser.setDownloadCount(linkUser.getDownloadCount());
			linkIdeaUser.setRunCount(linkUser.getRunCount());
			linkIdeaUser.setPopularity(linkUser.getPopularity());
			linkIdeaUser.setBelongingTo(linkUser.getBelongingTo());
			linkIdeaUser.setBelongingToAccessLevel(linkUser.getBelongingToAccessLevel());
			linkIdeaUser.setCollaboratorStatus(ideaUserStatus);
			linkIdeaUser.setPreviousCollaboratorStatus(ideaUserStatus);

			return linkIdeaUser;
		}
		return null;
	}

	/**
	 * Builds an unsaved IdeaUser stamped with the current time. Nothing is persisted here.
	 */
	public IdeaUser getIdeaUser(long userId, long loginUserId, CollaboratorStatus status) {
		IdeaUser ideaUser = new IdeaUser();
		User user = UserLogic.getUserById(userId);

		// Set the fields
		ideaUser.setCreateDate(Calendar.getInstance().getTime());
		ideaUser.setCreatedUserId(loginUserId);
		ideaUser.setStatus(status);
		ideaUser.setUser(user);
		return ideaUser;
	}

	/**
	 * Adds the user to a found idea as PENDING, recording the user as their own creator, then
	 * merges the idea. An unknown idea id does nothing.
	 */
	public void addPendingCollaboratorToIdea(long ideaId, long userId) {
		Idea idea = getIdeaAccessor().findIdea(ideaId);
		if (idea != null) {
			IdeaUser newIdeaUser = getIdeaUser(userId, userId, CollaboratorStatus.PENDING);
			idea.getCollaborators().add(newIdeaUser);
			idea = getIdeaAccessor().merge(idea);
		}
	}

	/**
	 * Adds the pending collaborator, reloads the idea to find that entry, and sends a new-request
	 * mail in the current request context's preferred language. Returns the reloaded idea, or null
	 * if it is not found.
	 */
	public Idea addPendingCollaboratorToIdea(long ideaId, long userId, List<LangValuePair> mailSubjects) {
		// Add user to the idea as a pending collaborator
		addPendingCollaboratorToIdea(ideaId, userId);

		// Get the idea
		Idea idea = getIdeaAccessor().findIdea(ideaId);
		if (idea != null) {
			// Send a notification about the pending collaborator request
			LinkedHashSet<IdeaUser> collaborators = idea.getCollaborators();
			if (collaborators != null && collaborators.size() > 0) {
				String requestorName = null;
				String requestorUrl = null;

				for (IdeaUser ideaUser : collaborators) {
					// The first PENDING entry for userId supplies both the requestor's name and
					// profile URL.
					if (ideaUser != null && ideaUser.getUser().getId() == userId && ideaUser.getStatus() == CollaboratorStatus.PENDING) {
						// Get the pending user name
						requestorName = userCommonLogic.getUserNameByUserId(ideaUser.getUser().getId(), ideaUser.getUser().getLangCode());
						// Generate the requestor profile url
						requestorUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + ideaUser.getUser().getAccount() + "/idea";
						break;
					}
				}

				// With a single argument, isNoneBlank acts like isNotBlank, so the mail is sent
				// only when both values were found.
				if (StringUtils.isNoneBlank(requestorName) && StringUtils.isNoneBlank(requestorUrl)) {
					ideaMailLogic.notifyNewIdeaCollaboratorRequest(ideaId, mailSubjects, requestorName, requestorUrl,
							LinkActionContext.getPreferredLanguage().getCode());
				}
			}

			return idea;
		}
		return null;
	}

	/**
	 * Refuses the creator, accepted collaborators and pending collaborators. Any other case
	 * returns true, including a rejected status and a null or empty list.
	 */
	public boolean isUserCanJoinAsCollaborator(List<LinkIdeaUser> collaborators, long ideaCreatorId, long userId) {
		if (isUserCreator(ideaCreatorId, userId)) {
			return false;
		}
		if (isUserCollaborator(collaborators, userId)) {
			return false;
		}
		if (isUserPendingCollaborator(collaborators, userId)) {
			return false;
		}

		return true;
	}

	// Get list of collaborators whose status changed from pending
	public List<LinkIdeaUser> getStatusChangedLinkIdeaUsers(List<LinkIdeaUser> modifiedUsers) {
		// Never null. Returns the entries that were PENDING before and now hold another status,
		// for example PENDING to REJECT.
		List<LinkIdeaUser> ideaUsers = new ArrayList<LinkIdeaUser>();
		if (modifiedUsers != null && modifiedUsers.size() > 0) {
			for (LinkIdeaUser linkIdeaUser : modifiedUsers) {
				if (linkIdeaUser.getPreviousCollaboratorStatus() == CollaboratorStatus.PENDING && linkIdeaUser.getCollaboratorStatus() != CollaboratorStatus.PENDING) {
					// The status is no longer pending, so add the user to the list
					ideaUsers.add(linkIdeaUser);
				}
			}
		}
		return ideaUsers;
	}

	/**
	 * Field-by-field copy into new LinkIdeaUser objects, so later status edits on the copies leave
	 * the originals as they were. The name and description lists are passed on as returned by the
	 * getters. Null elements are dropped, and null or empty input returns null.
	 */
	public List<LinkIdeaUser> cloneLinkIdeaUserList(List<LinkIdeaUser> ideaUserList) {
		List<LinkIdeaUser> clonedList = null;
		if (ideaUserList != null && ideaUserList.size() > 0) {
			clonedList = new ArrayList<LinkIdeaUser>();
			for (Iterator<LinkIdeaUser> it = ideaUserList.iterator(); it.hasNext();) {
				LinkIdeaUser linkIdeaUser = it.next();
				if (linkIdeaUser != null) {
					LinkIdeaUser cloneIdeaUser = new LinkIdeaUser();
					cloneIdeaUser.setAccount(linkIdeaUser.getAccount());
					cloneIdeaUser.setAvailable(linkIdeaUser.isAvailable());
					cloneIdeaUser.setBelongingTo(linkIdeaUser.getBelongingTo());
					cloneIdeaUser.setCollaboratorStatus(linkIdeaUser.getCollaboratorStatus());
					cloneIdeaUser.setCreateDate(linkIdeaUser.getCreateDate());
					cloneIdeaUser.setDescriptionList(linkIdeaUser.getDescriptionList());
					cloneIdeaUser.setDescription(linkIdeaUser.getDescription());
					cloneIdeaUser.setDownloadCount(linkIdeaUser.getDownloadCount());
					cloneIdeaUser.setImageFile(linkIdeaUser.getImageFile());
					cloneIdeaUser.setLanguage(linkIdeaUser.getLanguage());
					cloneIdeaUser.setMail(linkIdeaUser.getMail());
					cloneIdeaUser.setMailAccessLevel(linkIdeaUser.getMailAccessLevel());
					cloneIdeaUser.setMailStatus(linkIdeaUser.getMailStatus());
					cloneIdeaUser.setNameList(linkIdeaUser.getNameList());
					cloneIdeaUser.setName(linkIdeaUser.getName());
					cloneIdeaUser.setPopularity(linkIdeaUser.getPopularity());
					cloneIdeaUser.setPreviousCollaboratorStatus(linkIdeaUser.getPreviousCollaboratorStatus());
					cloneIdeaUser.setRunCount(linkIdeaUser.getRunCount());
					cloneIdeaUser.setUpdateDate(linkIdeaUser.getUpdateDate());
					cloneIdeaUser.setUrl(linkIdeaUser.getUrl());
					cloneIdeaUser.setUserId(linkIdeaUser.getUserId());
					cloneIdeaUser.setUuid(linkIdeaUser.getUuid());
					clonedList.add(cloneIdeaUser);
				}
			}
		}
		return clonedList;
	}

	/**
	 * Returns null for null or empty input. Each user is converted in its own language, and its
	 * stored status becomes both the current and previous status.
	 */
	public List<LinkIdeaUser> getLinkIdeaUsers(LinkedHashSet<IdeaUser> ideaUserList) {
		List<LinkIdeaUser> linkIdeaUsers = null;
		if (ideaUserList != null && ideaUserList.size() > 0) {
			linkIdeaUsers = new ArrayList<LinkIdeaUser>();
			for (IdeaUser ideaUser : ideaUserList) {
				if (ideaUser != null) {
					LinkUser linkUser = userCommonLogic.getLinkUserByUser(ideaUser.getUser(), ideaUser.getUser().getLangCode());
					LinkIdeaUser linkIdeaUser = getLinkIdeaUser(linkUser, ideaUser.getStatus());
					linkIdeaUsers.add(linkIdeaUser);
				}
			}
		}
		return linkIdeaUsers;
	}

	/**
	 * Matches on user id, not account.
	 */
	private boolean isUserPendingCollaborator(List<LinkIdeaUser> collaborators, long userId) {
		if (collaborators != null && collaborators.size() > 0) {
			for (LinkIdeaUser linkIdeaUser : collaborators) {
				if (linkIdeaUser != null && linkIdeaUser.getCollaboratorStatus() == CollaboratorStatus.PENDING && linkIdeaUser.getUserId() == userId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts only ACCEPT entries.
	 */
	private boolean isUserCollaborator(List<LinkIdeaUser> collaborators, long userId) {
		if (collaborators != null && collaborators.size() > 0) {
			for (LinkIdeaUser linkIdeaUser : collaborators) {
				if (linkIdeaUser.getCollaboratorStatus() == CollaboratorStatus.ACCEPT && linkIdeaUser.getUserId() == userId) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isUserCreator(long ideaCreatorId, long userId) {
		if (ideaCreatorId == userId) {
			return true;
		}
		return false;
	}

	/**
	 * Lookup by account, used when merging edits. Stamps the current time and the login user as
	 * creator.
	 */
	private IdeaUser getIdeaUser(String userAccount, long loginUserId, CollaboratorStatus status) {
		IdeaUser ideaUser = new IdeaUser();
		User user = userLogic.getUserByAccount(userAccount);

		// Set the fields
		ideaUser.setCreateDate(Calendar.getInstance().getTime());
		ideaUser.setCreatedUserId(loginUserId);
		ideaUser.setUser(user);
		ideaUser.setStatus(status);
		return ideaUser;
	}

	/**
	 * A new accessor for each call, so no accessor state is shared between calls.
	 */
	private IdeaAccessor getIdeaAccessor() {
		return new IdeaAccessor();
	}
}
