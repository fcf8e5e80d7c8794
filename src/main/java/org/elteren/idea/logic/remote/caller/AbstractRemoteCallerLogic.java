package org.elteren.idea.logic.remote.caller;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.ideaitem.AbstractLinkIdeaItem;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.idea.IdeaUserLogic;
import org.elteren.idea.logic.user.UserLogic;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractRemoteCallerLogic {

	@Autowired
	protected IdeaLogic ideaLogic;
	
	@Autowired
	private IdeaUserLogic ideaUserLogic;
	
	@Autowired
	private UserLogic userLogic;
	
	// Errors Codes region 
	private static final short ERR_CODE_INVALID_IDEA_ID = 2101;
	private static final String ERR_CODE_INVALID_IDEA_ID_MSG = "remote.caller.idea.related.invalid.idea.id";
	
	private static final short ERR_CODE_IDEA_ID_REQUIRED = 2102;
	private static final String ERR_CODE_IDEA_ID_REQUIRED_MSG = "remote.caller.idea.related.idea.id.required";
	
	private static final short ERR_CODE_REQUIRED_USER_ACCOUNT = 2103;
	private static final String ERR_CODE_REQUIRED_USER_ACCOUNT_MSG = "remote.caller.related.required.user.account";
	
	private static final short ERR_CODE_INVALID_USER_ACCOUNT = 2104;
	private static final String ERR_CODE_INVALID_USER_ACCOUNT_MSG = "remote.caller.related.invalid.user.account";
	
	private static final short ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA = 2105;
	private static final String ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_MSG = "remote.caller.idea.related.user.does.not.having.access.to.idea";
	
	private static final short ERR_CODE_USER_ACCESS_TO_NON_PUBLIC_IDEA = 2106;
	private static final String ERR_CODE_USER_ACCESS_TO_NON_PUBLIC_IDEA_MSG = "remote.caller.idea.related.user.access.to.non.public.idea";
	
	
	protected final RemoteApiParameterUtil remoteApiParameterUtil = new RemoteApiParameterUtil();
	protected final RemoteApiParameterUtil.IdeaRelatedApiParas ideaRelatedApiParas = remoteApiParameterUtil.new IdeaRelatedApiParas();
	protected final RemoteApiParameterUtil.CommonApiParas commonApiParas = remoteApiParameterUtil.new CommonApiParas();
	
	/**
	 * Get the user by user name
	 */
	public User getUserByUserName(String userName) {
		User user = null;
		if(StringUtils.isNotBlank(userName)) { 
			user = this.userLogic.getUserByAccount(userName);
		}
		return user;
	}
	
	/**
	 * Validate the user name and get the user 
	 */
	public User validateAndGetRequestUser(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		User user = null;
		String userName = validateAndGetRequestUserAccount(parameterMap, errDataRef);
		if(StringUtils.isNotBlank(userName)) {
			user = this.getUserByUserName(userName); 
			if(user == null) {
				errDataRef.put(ERR_CODE_INVALID_USER_ACCOUNT, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_USER_ACCOUNT_MSG, userName));
			}
		}
		return user;
	}
	/**
	 * Validate the idea ID 
	 */
	public void validateIdeaId(IdeaId ideaId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if(ideaId != null && (!this.ideaLogic.isIdeaExists(ideaId.getId()))) {
			errDataRef.put(ERR_CODE_INVALID_IDEA_ID, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_IDEA_ID_MSG, ideaId.getFormalId()));	
		}
	}
	
	/**
	 * Get the idea id parameter from the request parameterMap
	 *  the returned result should be validated, the value of the ID may not exist in the idea table
	 */
	public IdeaId getRequestIdeaId(Map<String, String[]> parameterMap) {
		IdeaId ideaIdObj = null;
		String paraName = "idea_id";
		String ideaId = RemoteCallerRelatedUtil.getParameterValue(parameterMap, paraName);
		try{
			if(StringUtils.isNotBlank(ideaId)) { 
				Utils.getIdeaId(ideaId);
				ideaIdObj = IdeaId.create(ideaId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ideaIdObj;
	}
	
	/**
	 * Validate the idea id parameter from the request parameterMap, should not be blank 
	 */
	public IdeaId validateAndGetRequestIdeaId(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		IdeaId ideaId = getRequestIdeaId(parameterMap);		
		if(ideaId == null) {
			errDataRef.put(ERR_CODE_IDEA_ID_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_ID_REQUIRED_MSG));
		}
		return ideaId;
	}
	
	/**
	 * Validate the idea id parameter from the request parameterMap, get the idea
	 * the return idea should be validated, should not be null 
	 * should be used when the validation is required, that is validate the resource must exist in the db before the operation
	 */
	public Idea validateAndGetRequestIdea(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		Idea idea = null;
		IdeaId ideaId = validateAndGetRequestIdeaId(parameterMap, errDataRef);
		if(ideaId != null) {
			idea = this.ideaLogic.getIdea(ideaId.getId());
			if(idea == null) {
				errDataRef.put(ERR_CODE_INVALID_IDEA_ID, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_IDEA_ID_MSG, ideaId.getFormalId()));
			}
		}
		return idea;
	}
	
	/**
	 * 
	 * Get user lang code
	 * @param user
	 * @return
	 */
	protected String getUserLangCode(User user) {
		// This falls back to "ja" when no user was resolved, so validation messages and tag
		// lookups still have a language.
		String langCode = "ja";
		if (user != null) {
			langCode = user.getLangCode();
		}
		return langCode;
	}
	
	/**
	 * The language of the caller that account_name names
	 */
	protected String getRequestUserLangCode(Map<String, String[]> parameterMap) {
		return getUserLangCode(getUserByUserName(getRequestCurrentUserName(parameterMap)));
	}
	
	/**
	 * Get the account_name parameter from the request parameterMap
	 */
	protected String getRequestCurrentUserName(Map<String, String[]> parameterMap) {
		String paraName = "account_name";
		return RemoteCallerRelatedUtil.getParameterValue(parameterMap, paraName);
	}
	
	/**
	 * Validate the account_name parameter from the request parameterMap, should not be blank
	 * The usage of the function is for validating the current user of the login, which should not be blank
	 */
	protected String validateAndGetRequestUserAccount(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		String userAccount = getRequestCurrentUserName(parameterMap);
		if(StringUtils.isBlank(userAccount)) {
			errDataRef.put(ERR_CODE_REQUIRED_USER_ACCOUNT,  RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_REQUIRED_USER_ACCOUNT_MSG));
		}
		return userAccount;
	}
	
	protected Idea getIdea(long ideaId) {
		return this.ideaLogic.getIdea(ideaId);
	}
	
	protected List<String> getIdeaCollaboratorUserNames(Idea idea) {
		List<String> ret = null;
		if(idea != null) {
			ret = ideaUserLogic.getUserAccounts(idea.getCollaborators());
		}
		return ret;
	}
	
	/**
	 * Check if the current user has rights to access the idea, that is whether the user is a collaborator or the creator of the idea
	 */
	protected boolean isCurrentUserHasRightsAccessTheIdea(String userAccount, Idea idea) {
		List<String> collaboratorUserNames =  getIdeaCollaboratorUserNames(idea);
		if(collaboratorUserNames != null) {
			if(idea != null) {
				User ideaCreator = UserLogic.getUserById(idea.getCreatorId());
				if(ideaCreator != null) {
					collaboratorUserNames.add(ideaCreator.getAccount());
				}
			}
			if(collaboratorUserNames.contains(userAccount)) {
				return true;
			}
		}
		return false;
	}
	
	protected String getExceptionMessageForOutput(Exception e) {
		String msg = null;
		if(e != null) {
			msg = e.getClass().getName() + " - " +e.getMessage();
		}
		return msg;
	}
	
	protected void validateUserAccessRightsToIdea(String currentUserAccount, Map<Short, RemoteCallerValidationHolder> errDataRef, Idea idea) {
		if(StringUtils.isNotBlank(currentUserAccount)) {
			if(!isCurrentUserHasRightsAccessTheIdea(currentUserAccount, idea)) {
				IdeaId ideaId = new IdeaId(idea.getId());
				errDataRef.put(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_USER_DOES_NOT_HAVING_ACCESS_TO_IDEA_MSG, currentUserAccount, ideaId.getFormalId()));
			}
		}
	}
	
	protected void validateIdeaSecurityLevelForNonCollaborators(String currentUserAccount, Map<Short, RemoteCallerValidationHolder> errDataRef, Idea idea) {
		if(StringUtils.isNotBlank(currentUserAccount)) {
			if(!isCurrentUserHasRightsAccessTheIdea(currentUserAccount, idea)) {
				if((idea.getSecurityLevel() == SecurityLevel.PRIVATE) || (idea.getSecurityLevel() == SecurityLevel.LIMITED)) {	
					IdeaId ideaId = new IdeaId(idea.getId());
					errDataRef.put(ERR_CODE_USER_ACCESS_TO_NON_PUBLIC_IDEA, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_USER_ACCESS_TO_NON_PUBLIC_IDEA_MSG, ideaId.getFormalId()));
				}
			}
		}
	}
	
	/**
	 * Subclasses may override this to resolve the idea id differently
	 */
	protected IdeaId getRequestIdeaId(Map<String, String[]> parameterMap, AbstractLinkIdeaItem abstractLinkIdeaItem) {
		return getRequestIdeaId(parameterMap);
	}
}
