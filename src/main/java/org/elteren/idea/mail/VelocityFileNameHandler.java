/*
 * Builds locale-specific Velocity template file names, one kind per mail type. Each public method
 * pairs a fixed prefix with a locale code and passes both to getTemplateFileName, which joins them
 * as prefix_locale.vm. When the caller gives a null or empty code, the preferred language from
 * LinkActionContext is used instead. No method checks that the resulting file exists.
 */
package org.elteren.idea.mail;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.support.LinkActionContext;

public class VelocityFileNameHandler {
	/**
	 * Each prefix is the base name of one template family, so renaming a prefix means renaming
	 * that template's file for every locale.
	 */
	private static final String newItemPostTemplatePreFix = "newItemPosted";
	private static final String ideaItemStatusChangePrefix = "ideaItemStatusChange";
	private static final String ideaCollaboratorMsgPrefix = "messageToCollaborators";
	private static final String senderConfirmationMsgPrefix = "confirmationToSender";
	private static final String requestJoinCollaboratorPrefix = "requestJoinCollaborator";
	/**
	 * The accept and reject names share the requestJoinCollaborator start but stay distinct,
	 * because the locale follows an underscore, as in requestJoinCollaboratorAccept_en.vm.
	 */
	private static final String requestJoinCollaboratorAcceptPrefix = "requestJoinCollaboratorAccept";
	private static final String requestJoinCollaboratorRejectPrefix = "requestJoinCollaboratorReject";
	private static final String userAddedAsCollaboratorPrefix = "userAddedAsCollaborator";
	
	public static String getNewIdeaItemStatusChangeTemplateFileName(String localeCode) {
		// isEmpty treats null and "" alike and triggers the fallback, but a blank " " is kept as
		// is, giving ideaItemStatusChange_ .vm.
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(ideaItemStatusChangePrefix, localeCode);
	}
	
	public static String getNewItemPostTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(newItemPostTemplatePreFix, localeCode);
	}
	
	public static String getIdeaUserMessageTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(ideaCollaboratorMsgPrefix, localeCode);
	}
	
	public static String getSenderConfirmationMessageTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(senderConfirmationMsgPrefix, localeCode);
	}
	
	public static String getRequestJoinCollaboratorTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(requestJoinCollaboratorPrefix, localeCode);
	}
	
	public static String getRequestJoinCollaboratorAcceptTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(requestJoinCollaboratorAcceptPrefix, localeCode);
	}
	
	public static String getRequestJoinCollaboratorRejectTemplateFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(requestJoinCollaboratorRejectPrefix, localeCode);
	}
	
	public static String getUserAddedAsCollaboratorFileName(String localeCode) {
		if(StringUtils.isEmpty(localeCode)) {
			localeCode = getCurrentSystemLocaleCode();
		}
		
		return getTemplateFileName(userAddedAsCollaboratorPrefix, localeCode);
	}

	private static String getCurrentSystemLocaleCode() {
		// The fallback is read at call time, so it follows whatever preferred language
		// LinkActionContext reports for the current call.
		return LinkActionContext.getPreferredLanguage().getCode();
	}

	private static String getTemplateFileName(String prefix, String localeCode) {
		// For example, prefix newItemPosted and code de give newItemPosted_de.vm; the code is
		// inserted without validation.
		return prefix + "_" + localeCode + ".vm";
	}
}
