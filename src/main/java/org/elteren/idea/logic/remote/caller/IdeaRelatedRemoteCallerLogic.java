/*
 * Turns remote API requests into idea add, edit, delete and detail actions. Each action creates a
 * RemoteCallerActionResult and one errDataRef map, and every validation helper records failures in
 * that map under a short code instead of throwing. For add and edit, getLinkIdea reads the request
 * parameters into a LinkIdea: titles, descriptions, security level, website, collaborators,
 * statuses, license and creator, then city, normal and category tags with event or grant details.
 * Any uploaded image is staged as a session temp file, and only while the map stays empty is the
 * idea saved and the image merged under the saved id. getDisplayingIdeaDetails flattens a LinkIdea
 * into an ordered string map for output.
 */
package org.elteren.idea.logic.remote.caller;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaCategory;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.idea.entity.result.idea.LinkLicense;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkCityTag;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.logic.city.CityLogic;
import org.elteren.idea.logic.file.FileLogic;
import org.elteren.idea.logic.item.IdeaItemListLogic;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.idea.logic.user.UserLogic;
import org.elteren.idea.util.RemoteApiGrantOccasionUtil;
import org.elteren.idea.util.RemoteApiIdeaCategoryUtil;
import org.elteren.idea.util.RemoteApiIdeaStatusUtil;
import org.elteren.idea.util.RemoteApiLicenseUtil;
import org.elteren.idea.util.RemoteApiSecurityLevelUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTagSource;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.LicenseType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.StatusType;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.ImageNotFoundException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * API call related logic. 
 *
 */
@Component
public class IdeaRelatedRemoteCallerLogic extends AbstractRemoteCallerLogic {
	/**
	 * Each short code is the key a failure is stored under in errDataRef, paired with a message
	 * key for the text. Because the map is a HashMap and put replaces, a second failure with the
	 * same code in one request overwrites the first. For example, two unknown city codes leave
	 * only the last one reported.
	 */
	private final short ERR_CODE_TITLE_REQUIRED = 2001;
	private final String ERR_CODE_TITLE_REQUIRED_MSG = "remote.caller.idea.related.title.required";
	private final short ERR_CODE_INVALID_CITY_CODE = 2005;
	private final String ERR_CODE_INVALID_CITY_CODE_MSG = "remote.caller.idea.related.invalid.city.code";
	private final short ERR_CODE_INVALID_COLLABORATOR_USER_ACCOUNT = 2006;
	private final String ERR_CODE_INVALID_COLLABORATOR_USER_ACCOUNT_MSG = "remote.caller.idea.related.invalid.collaborator.user.account";
	private final short ERR_CODE_SECURITY_LEVEL_REQUIRED = 2007;
	private final String ERR_CODE_SECURITY_LEVEL_REQUIRED_MSG = "remote.caller.idea.related.security.level.required";
	private final short ERR_CODE_INVALID_SECURITY_LEVEL = 2008;
	private final String ERR_CODE_INVALID_SECURITY_LEVEL_MSG = "remote.caller.idea.related.invalid.security.level";
	private final short ERR_CODE_IDEA_CATEGORY_REQUIRED = 2009;
	private final String ERR_CODE_IDEA_CATEGORY_REQUIRED_MSG = "remote.caller.idea.related.idea.category.required";
	private final short ERR_CODE_INVALID_IDEA_CATEGORY = 2010;
	private final String ERR_CODE_INVALID_IDEA_CATEGORY_MSG = "remote.caller.idea.related.invalid.idea.category";
	private final short ERR_CODE_INVALID_STATUS_TAG = 2011;
	private final String ERR_CODE_INVALID_STATUS_TAG_MSG = "remote.caller.idea.related.invalid.status.tag";
	private final short ERR_CODE_INVALID_GRANT_OCCASION = 2012;
	private final String ERR_CODE_INVALID_GRANT_OCCASION_MSG = "remote.caller.idea.related.invalid.grant.occasion";
	private final short ERR_CODE_INVALID_GRANT_PERIOD = 2013;
	private final String ERR_CODE_INVALID_GRANT_PERIOD_MSG = "remote.caller.idea.related.invalid.grant.period";
	private final short ERR_CODE_INVALID_EVENT_DATE = 2014;
	private final String ERR_CODE_INVALID_EVENT_DATE_MSG = "remote.caller.idea.related.invalid.event.date";
	private final short ERR_CODE_TEMP_IMAGE_FILE_CREATE_ERROR = 2015;
	private final String ERR_CODE_TEMP_IMAGE_FILE_CREATE_ERROR_MSG = "remote.caller.idea.temp.image.file.create.error";
	private final short ERR_CODE_IDEA_SAVING_ERROR = 2016;
	private final String ERR_CODE_IDEA_SAVING_ERROR_MSG = "remote.caller.idea.saving.error";
	private final short ERR_CODE_IDEA_IMAGE_SAVING_ERROR = 2017;
	private final String ERR_CODE_IDEA_IMAGE_SAVING_ERROR_MSG = "remote.caller.idea.image.saving.error";
	private final short ERR_CODE_IDEA_DELETE_ERROR = 2018;
	private final String ERR_CODE_IDEA_DELETE_ERROR_MSG = "remote.caller.idea.delete.error";
	private final short ERR_CODE_IDEA_TITLE_LENGTH_EXCEEDS = 2019;
	private final String ERR_CODE_IDEA_TITLE_LENGTH_EXCEEDS_MSG = "remote.caller.idea.title.length.exceeds";
	private final short ERR_CODE_IDEA_WEBSITE_LENGTH_EXCEEDS = 2020;
	private final String ERR_CODE_IDEA_WEBSITE_LENGTH_EXCEEDS_MSG = "remote.caller.idea.website.length.exceeds";
	private final short ERR_CODE_IDEA_LICENSE_INVALID = 2021;
	private final String ERR_CODE_IDEA_LICENSE_INVALID_MSG = "remote.caller.idea.license.invalid";
	private final short ERR_CODE_IDEA_LICENSE_REQUIRED = 2022;
	private final String ERR_CODE_IDEA_LICENSE_REQUIRED_MSG = "remote.caller.idea.license.required";
	private final short ERR_CODE_IDEA_WEBSITE_URL_INVALID = 2023;
	private final String ERR_CODE_IDEA_WEBSITE_URL_INVALID_MSG = "remote.caller.idea.website.url.invalid";
	

	/**
	 * ideaLogic and ideaRelatedApiParas are used below but not declared in this class, so they are
	 * inherited; the five injected logic beans here serve the tag, user, temp-file, city and item
	 * lookups.
	 */
	@Autowired
	private IdeaTagLogic ideaTagLogic;
	@Autowired
	private UserLogic userLogic;
	@Autowired
	private FileLogic fileLogic;
	@Autowired
	private CityLogic cityLogic;
	@Autowired
	private IdeaItemListLogic ideaItemListLogic;
	
	/**
	 * 
	 * This method is an action method to handle AddIdea API action
	 * 
	 * @param parameterMap
	 * @param sessionId
	 * @param uploadedFile
	 * @param fileName
	 * @param collaboratorRequestAcceptMailSubjects
	 * @param collaboratorRequestRejectMailSubjects
	 * @param newCollaboratorAddingMailSubject
	 * @return
	 */
	public RemoteCallerActionResult addIdeaViaRemoteApi(Map<String, String[]> parameterMap, String sessionId, File uploadedFile, String fileName,
			List<LangValuePair> collaboratorRequestAcceptMailSubjects, 
			List<LangValuePair> collaboratorRequestRejectMailSubjects, 
			List<LangValuePair> newCollaboratorAddingMailSubject) {
		// The result keeps a reference to this same map, so errors added at any later step, even
		// after the idea is saved, show up in the returned result.
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		
		/* Verification of user account */
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		// Validation messages are given in the caller's language too.
		remoteCallerActionResult.setLangCode(getUserLangCode(user));
		
		/* Validation of idea information */
		LinkIdea linkIdea = getLinkIdea(parameterMap, getUserLangCode(user), errDataRef);
		
		// This runs before the overall error check, so the upload is copied to a session-scoped
		// temp file even when other validation fails. mergeIdeaImage later finds it by the same
		// sessionId and fileName.
		validateAndCreateIdeaImageTempFile(sessionId, uploadedFile, fileName, errDataRef);

		
		// The map is never null here, so this gate is effectively "no recorded error and a
		// resolved user". saveIdea must run before mergeIdeaImage because the merge needs the idea
		// id that the save returns.
		if (errDataRef != null && errDataRef.size() == 0 && user != null) {
			/* Proceed idea adding */
			try {
				// The returned LinkIdea replaces the local one; the id, formal id and security
				// level read below come from it, not from the parsed request.
				linkIdea = ideaLogic.saveIdea(linkIdea, user.getId(), collaboratorRequestAcceptMailSubjects, collaboratorRequestRejectMailSubjects, newCollaboratorAddingMailSubject, user.getLangCode());
				
				// A failed merge adds an image error to errDataRef after the idea is already
				// stored, so the result can carry a result id, URLs and an error at the same time.
				mergeIdeaImage(sessionId, fileName, linkIdea.getIdeaId().getId(), errDataRef);
				
				remoteCallerActionResult.setLangCode(user.getLangCode());
				remoteCallerActionResult.setResultId(linkIdea.getIdeaId().getFormalId());
				// LIMITED ideas get a URL with an encrypted key; all other levels get the plain
				// idea URL.
				remoteCallerActionResult.setUrl(getIdeaAccessUrl(linkIdea.getIdeaId().getFormalId(), linkIdea.getSecurityLevel()));
				// The API link is always built for version 1 of the remote API.
				remoteCallerActionResult.setSelfApiLink(getIdeaApiReachUrl(linkIdea.getIdeaId(), 1));
			} catch (IOException e) {
				// mergeIdeaImage catches its own IOException, so an IOException reaching here is
				// reported under the saving code rather than the image code.
				errDataRef.put(ERR_CODE_IDEA_SAVING_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_SAVING_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			}
		}
		
		return remoteCallerActionResult;
	}

	/**
	 * 
	 * This method is an action method to handle EditIdea API action
	 * 
	 * @param parameterMap
	 * @param sessionId
	 * @param uploadedFile
	 * @param fileName
	 * @param collaboratorRequestAcceptMailSubjects
	 * @param collaboratorRequestRejectMailSubjects
	 * @param newCollaboratorAddingMailSubject
	 * @return
	 */
	public RemoteCallerActionResult editIdeaViaRemoteApi(Map<String, String[]> parameterMap, String sessionId, File uploadedFile, String fileName,
			List<LangValuePair> collaboratorRequestAcceptMailSubjects, 
			List<LangValuePair> collaboratorRequestRejectMailSubjects, 
			List<LangValuePair> newCollaboratorAddingMailSubject) {
		
		// Follows the same steps as addIdeaViaRemoteApi, except that the target idea is looked up
		// from the request and the caller's access to it is checked before anything is saved.
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		
		/* Verification user account */
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		// Validation messages are given in the caller's language too.
		remoteCallerActionResult.setLangCode(getUserLangCode(user));
		
		/* Validation of idea information */
		LinkIdea linkIdea = getLinkIdea(parameterMap, getUserLangCode(user), errDataRef);
		
		// The image is staged before the idea id is checked, so an upload is copied to the temp
		// area even when the idea turns out to be unknown.
		validateAndCreateIdeaImageTempFile(sessionId, uploadedFile, fileName, errDataRef);
	
		/* Verify idea ID */
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		
		// If either the idea or the user lookup failed, the id copy and the access check are
		// skipped, and the error gate below still requires an empty map.
		if (idea != null && user != null) {
			/* Update other information from existing idea */
			linkIdea.setIdeaId(idea.getId());
			// The parsed license always carries id 0 from validateAndGetLinkLicense. This swaps in
			// the idea's stored license id when that id is positive, so the edit refers to the
			// license already linked to the idea.
			updateLinkLicenseWithExistingId(linkIdea.getIdeaLicense(), idea.getLicenseDbId());

			/* Verify contributor access to the idea */
			super.validateUserAccessRightsToIdea(user.getAccount(), errDataRef, idea);
		}
		
		// Reaching the save requires the access check above to have added nothing, besides all
		// field validations passing.
		if (errDataRef != null && errDataRef.size() == 0 && user != null) {
			/* Proceed idea editing */
			try {
				// linkIdea now carries the existing idea's id from idea.getId(), which
				// distinguishes this call from the add path.
				linkIdea = ideaLogic.saveIdea(linkIdea, user.getId(), collaboratorRequestAcceptMailSubjects, collaboratorRequestRejectMailSubjects, newCollaboratorAddingMailSubject, user.getLangCode());
				
				mergeIdeaImage(sessionId, fileName, linkIdea.getIdeaId().getId(), errDataRef);
				
				remoteCallerActionResult.setLangCode(user.getLangCode());
				remoteCallerActionResult.setResultId(linkIdea.getIdeaId().getFormalId());
				remoteCallerActionResult.setUrl(getIdeaAccessUrl(linkIdea.getIdeaId().getFormalId(), linkIdea.getSecurityLevel()));
				
				remoteCallerActionResult.setSelfApiLink(getIdeaApiReachUrl(linkIdea.getIdeaId(), 1));
				
			} catch (IOException e) {
				// As in add, failures that mergeIdeaImage does not catch itself are reported under
				// the saving code.
				errDataRef.put(ERR_CODE_IDEA_SAVING_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_SAVING_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			}
		}
		
		return remoteCallerActionResult;
	}

	/**
	 * 
	 * This method is an action method to handle DeleteIdea API action
	 * @param parameterMap
	 * @param sessionId
	 * @param uploadedFile
	 * @param fileName
	 * @return
	 */
	public RemoteCallerActionResult deleteIdeaViaRemoteApi(Map<String, String[]> parameterMap, String sessionId,
			File uploadedFile, String fileName) {
		// Unlike add and edit, no idea fields are parsed, and uploadedFile and fileName play no
		// part in the steps below.
		RemoteCallerActionResult remoteCallerActionResult = new RemoteCallerActionResult();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		
		/* Verify idea ID */
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);
		
		/* Verify user */
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		remoteCallerActionResult.setLangCode(getUserLangCode(user));
		
		// Access is checked only when both lookups succeeded, so a failed lookup never leads to a
		// call with a null idea or user.
		if (idea != null && user != null) {
			/* Verify contributor access */
			super.validateUserAccessRightsToIdea(user.getAccount(), errDataRef, idea);
		}
		
		// Both lookups and the access check must have left the map empty before deleteIdea runs
		// with the looked-up idea's id.
		if (errDataRef != null && errDataRef.size() == 0 && user != null) {
			try {
				/* Proceed idea deleting */
				ideaLogic.deleteIdea(idea.getId());
			} catch (IOException e) {
				// An IOException from the delete is reported under its own delete code, and the
				// result still carries the language code set above.
				errDataRef.put(ERR_CODE_IDEA_DELETE_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_DELETE_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			}
		}
		
		return remoteCallerActionResult;
	}
	
	
	/**
	 * 
	 * This method is an action method to handle IdeaDetails API action
	 * 
	 * 
	 * @param parameterMap
	 * @return
	 */
	public RemoteCallerActionResult getIdeaViaRemoteApi(Map<String, String[]> parameterMap) {
		// The detail action builds its result with newInstance instead of the constructor used by
		// the other actions.
		RemoteCallerActionResult remoteCallerActionResult = RemoteCallerActionResult.newInstance();
		Map<Short, RemoteCallerValidationHolder> errDataRef = new HashMap<>();
		remoteCallerActionResult.setErrDataRef(errDataRef);
		
		/* Verify idea ID */
		Idea idea = super.validateAndGetRequestIdea(parameterMap, errDataRef);

		/* Verify user and access */
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		remoteCallerActionResult.setLangCode(getUserLangCode(user));
		
		// The access check is skipped when either lookup failed, which leaves that lookup's own
		// entry as the reason for the empty result.
		if (idea != null && user != null) {
			super.validateUserAccessRightsToIdea(user.getAccount(), errDataRef, idea);
		}
		
		// Unlike the other actions, this gate does not test user separately; it relies on the map
		// being empty. The detail and its item list are filled only when it is.
		if (errDataRef != null && errDataRef.size() == 0) {
			// The idea is converted to a LinkIdea in the requesting user's language, so localized
			// tag names follow the caller.
			LinkIdea linkIdea = ideaLogic.getLinkIdea(idea, user.getLangCode());
			
			remoteCallerActionResult.setLinkIdea(linkIdea);
			
			// The item list for the idea is fetched in the user's language with an Index of 1000
			// and attached beside the idea detail.
			List<LinkIdeaItem> linkIdeaItems = ideaItemListLogic.getLinkIdeaItemList(idea.getId(), new Index(1000), user.getLangCode());
			remoteCallerActionResult.setLinkIdeaItems(linkIdeaItems);
		}
		
		return remoteCallerActionResult;
	}
	
	/**
	 * Transform linkIdea as a map so that it can be displayed under API.
	 * 
	 * @param linkIdea
	 * @param langCode
	 * @return
	 */
	public Map<String, String> getDisplayingIdeaDetails(LinkIdea linkIdea, String langCode) {
		// Returns null for a null idea. A LinkedHashMap keeps insertion order, so the keys appear
		// in the output in exactly the order they are put below; individual values may be null,
		// for example a missing Japanese title or a missing license.
		Map<String, String> ideaDetailsMap = null;
		if (linkIdea != null) {
			ideaDetailsMap = new LinkedHashMap<>();
			ideaDetailsMap.put("title_en", linkIdea.gerTitleBylangCode("en"));
			ideaDetailsMap.put("title_ja", linkIdea.gerTitleBylangCode("ja"));
			// Category tag names, not display names, are handed to RemoteApiIdeaCategoryUtil,
			// which turns them into display text for langCode; the list is null when the idea has
			// no category tags.
			ideaDetailsMap.put("category", RemoteApiIdeaCategoryUtil.getDisplayingCategoryTypes(getIdeaCategoryIdNames(linkIdea.getCategoryTags()), langCode));
			ideaDetailsMap.put("event_date", linkIdea.getEventDateAsLocalString());
			ideaDetailsMap.put("website", linkIdea.getUserDefinedIdeaUrl());
			// City tags appear as comma-joined "mic code (display name)" entries built by
			// getDisplayingCityTags.
			ideaDetailsMap.put("city_mic_code", getDisplayingCityTags(linkIdea.getCityTags()));
			// Only normal tags are listed here; category tags, which handleTags also stores in the
			// tag list, are filtered out by getDisplayingTags.
			ideaDetailsMap.put("tag", getDisplayingTags(linkIdea.getTags()));
			ideaDetailsMap.put("collaborator", getDisplayingCollaborators(linkIdea.getCollaboratorList()));
			// Status tag names go through RemoteApiIdeaStatusUtil in the same way as categories,
			// with null passed on when there are no status tags.
			ideaDetailsMap.put("status", RemoteApiIdeaStatusUtil.getDisplayingStatusTypes(getIdeaStatusIdNames(linkIdea.getStatusTags()), langCode));
			// The null check keeps an idea without a license from failing here; such an idea gets
			// a null license value.
			ideaDetailsMap.put("license", linkIdea.getIdeaLicense() == null ? null
					: RemoteApiLicenseUtil.getDisplayingLicenseType(linkIdea.getIdeaLicense().getLicenseType()));
			
			
			ideaDetailsMap.put("description_en", linkIdea.getDescriptionBylangCode("en"));
			ideaDetailsMap.put("description_ja", linkIdea.getDescriptionBylangCode("ja"));
			// Security level is rendered through RemoteApiSecurityLevelUtil, independent of
			// langCode.
			ideaDetailsMap.put("security_level", RemoteApiSecurityLevelUtil.getDisplayingSecurityLevel(linkIdea.getSecurityLevel()));
			
		}
		return ideaDetailsMap;
	}
	
	/**
	 * 
	 * Get list of status IDs linked to Idea
	 * 
	 * @param linkStatusTags
	 * @return
	 */
	private List<String> getIdeaStatusIdNames(List<LinkStatusTag> linkStatusTags) {
		// Returns null, not an empty list, when there are no status tags; the output map then
		// passes that null on to RemoteApiIdeaStatusUtil.
		List<String> statusIdNames = null;
		if (linkStatusTags != null && linkStatusTags.size() > 0) {
			statusIdNames = new ArrayList<>();
			for (LinkStatusTag linkStatusTag : linkStatusTags) {
				// The tag name is collected rather than the display name, because the status
				// utility maps names back to displayable status types.
				statusIdNames.add(linkStatusTag.getTagName());
			}
		}
		return statusIdNames;
	}
	
	/**
	 * 
	 * Get comma separated collaborator list from linkIdea
	 * 
	 * @param linkIdeaUsers
	 * @return
	 */
	private String getDisplayingCollaborators(List<LinkIdeaUser> linkIdeaUsers) {
		// Always returns a string: StringUtils.join on an empty list gives "", so an idea without
		// collaborators shows an empty value rather than null. Accounts u1 and u2 give "u1,u2".
		List<String> collaborators = new ArrayList<>();
		if (linkIdeaUsers != null && linkIdeaUsers.size() > 0) {
			for (LinkIdeaUser linkIdeaUser : linkIdeaUsers) {
				collaborators.add(linkIdeaUser.getAccount());
			}
		}
		
		return StringUtils.join(collaborators, ",");
	}
	
	/**
	 * 
	 * Get comma separated normal tag name list from LinkTags.
	 * 
	 * @param linkTags
	 * @return
	 */
	private String getDisplayingTags(List<LinkTag> linkTags) {
		List<String> displayingTags = new ArrayList<>();
		if (linkTags != null && linkTags.size() > 0) {
			for (LinkTag linkTag : linkTags) {
				// handleTags appends category tags to the same tag list, so this filter is what
				// keeps them out of the "tag" value.
				if (linkTag.isNormalTagType()) {
					displayingTags.add(linkTag.getDisplayName());
				}
			}
		}
		
		// Display names are joined with a bare comma; two normal tags named a and b give "a,b".
		return StringUtils.join(displayingTags, ",");
	}
	
	/**
	 * 
	 * Get comma separated City tag name list from LinkCityTag.
	 * 
	 * @param linkCityTags
	 * @return
	 */
	private String getDisplayingCityTags(List<LinkCityTag> linkCityTags) {
		// Like the other joiners, this returns "" rather than null when there are no city tags.
		List<String> cityDisplayNames = new ArrayList<>();
		if (linkCityTags != null && linkCityTags.size() > 0) {
			for (LinkCityTag linkCityTag : linkCityTags) {
				// A city tag with mic code A1 and display name Town becomes "A1 (Town)"; two such
				// entries join as "A1 (Town),B2 (Village)".
				String displayName = linkCityTag.getMicCode() + " (" + linkCityTag.getDisplayName() + ")";
				cityDisplayNames.add(displayName);
			}
		}
		return StringUtils.join(cityDisplayNames, ",");
	}
	

	/**
	 * 
	 * Get idea category tag Id name from List.
	 * 
	 * @param linkCategoryTags
	 * @return
	 */
	private List<String> getIdeaCategoryIdNames(List<LinkCategoryTag> linkCategoryTags) {
		// Returns null for no category tags, matching getIdeaStatusIdNames, so the display utility
		// gets null rather than an empty list.
		List<String> categoryNames = null;
		if (linkCategoryTags != null && linkCategoryTags.size() > 0) {
			categoryNames = new ArrayList<>();
			for (LinkCategoryTag linkCategoryTag : linkCategoryTags) {
				categoryNames.add(linkCategoryTag.getTagName());
			}
		}
		
		return categoryNames;
	}
	
	/**
	 * 
	 * Get limited idea URL string
	 * @param formalIdeaId
	 * @return
	 */
	private String getLimitedIdeaUrl(String formalIdeaId) {
		// Returns null for a blank formal id. Otherwise the URL is the system URL, "idea/", the
		// formal id, then "?key=" and the formal id encrypted with the configured secret key; the
		// system URL is concatenated directly, so it must already end with a slash.
		String limitedIdeaUrl = null;
		if (StringUtils.isNotBlank(formalIdeaId)) {
			String secretKey = SystemProperties.getInstance().getSecretKey();
			String encryptIdeaId = LinkCommonCryptoUtils.encrypt(formalIdeaId, secretKey);
			limitedIdeaUrl = SystemProperties.getInstance().getSystemUrl() + "idea/" + formalIdeaId + "?key=" + encryptIdeaId;
		}
		return limitedIdeaUrl;
	}
	
	/**
	 * 
	 * Get typical idea URL string
	 * @param formalIdeaId
	 * @return
	 */
	private String getTypicalIdeaUrl(String formalIdeaId) {
		String typicalIdeaUrl = null;
		if (StringUtils.isNotBlank(formalIdeaId)) {
			// Same shape as the limited URL without the key: system URL, "idea/", formal id, or
			// null for a blank id.
			typicalIdeaUrl = SystemProperties.getInstance().getSystemUrl() + "idea/" + formalIdeaId;
		}
		return typicalIdeaUrl;
	}
	
	/**
	 * 
	 * Get idea URL for accessing via API
	 * 
	 * @param formalIdeaId
	 * @param securityLevel
	 * @return
	 */
	private String getIdeaAccessUrl(String formalIdeaId, SecurityLevel securityLevel) {
		String ideaUrl = null;
		// Only LIMITED selects the keyed URL; any other level, including null, gets the plain one.
		if (securityLevel == SecurityLevel.LIMITED) {
			ideaUrl = getLimitedIdeaUrl(formalIdeaId);
		} else {
			ideaUrl = getTypicalIdeaUrl(formalIdeaId);
		}
		return ideaUrl;
	}
	
	/**
	 * 
	 * Validate and create Idea temp image file.
	 * 
	 * @param sessionId
	 * @param uploadedFile
	 * @param fileName
	 * @param errDataRef
	 */
	private void validateAndCreateIdeaImageTempFile(String sessionId, File uploadedFile, String fileName,
			Map<Short, RemoteCallerValidationHolder> errDataRef) {
		/* Create idea image temp file */
		if (uploadedFile != null) {
			// Nothing happens when no file was uploaded. The temp copy is keyed by sessionId and
			// fileName so that mergeIdeaImage can find it after the save.
			try {
				fileLogic.createIdeaTempFile(uploadedFile, fileName, sessionId);
				// The upload is deleted only after the copy succeeded and the boolean result of
				// delete is ignored; if createIdeaTempFile throws, this line is skipped and the
				// upload stays in place.
				uploadedFile.delete();
			} catch (IOException e) {
				// A copy failure is recorded like any validation error, which blocks the save in
				// both add and edit.
				errDataRef.put(ERR_CODE_TEMP_IMAGE_FILE_CREATE_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_TEMP_IMAGE_FILE_CREATE_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			}
		}
	}
	
	/**
	 * 
	 * Rename uploaded temp image file to ideaId format and merge file.
	 * @param sessionId
	 * @param fileName
	 * @param ideaId
	 * @param errDataRef
	 */
	private void mergeIdeaImage(String sessionId, String fileName, long ideaId, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The merge is attempted whenever a file name was given, regardless of whether an upload
		// was actually staged; with a blank name there is no image and nothing is recorded.
		if (StringUtils.isNotBlank(fileName)) {
			try {
				ideaLogic.mergeIdeaImage(ideaId, fileName, sessionId);
			} catch (IOException e) {
				// An I/O failure and a missing staged image are reported under the same
				// image-saving code, so the caller cannot tell them apart from the code alone.
				errDataRef.put(ERR_CODE_IDEA_IMAGE_SAVING_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_IMAGE_SAVING_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			} catch (ImageNotFoundException e) {
				errDataRef.put(ERR_CODE_IDEA_IMAGE_SAVING_ERROR, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_IMAGE_SAVING_ERROR_MSG, super.getExceptionMessageForOutput(e)));
			}
		}
	}
	
	/**
	 * Returns null for a null parameter map; otherwise every field validator runs in turn and
	 * records its own errors, so one request can report many problems at once. handleTags runs
	 * last because it replaces the tag list and may append category tags to it.
	 */
	private LinkIdea getLinkIdea(Map<String, String[]> parameterMap, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		LinkIdea linkIdea = null;
		if (parameterMap != null) {
			linkIdea = new LinkIdea();
			linkIdea.setTitles(validateAndGetIdeaTitles(parameterMap, errDataRef));
			linkIdea.setDescriptions(validateAndGetIdeaDescriptions(parameterMap, errDataRef));
			// An invalid or missing security level leaves the LinkIdea's level unset; the error is
			// already in the map, so the save gate stops the request.
			SecurityLevel securityLevelEnum = validateAndGetSecurityLevel(parameterMap, errDataRef);
			if (securityLevelEnum != null) {
				linkIdea.setSecurityLevel(securityLevelEnum.getValue());
			}
			linkIdea.setUserDefinedIdeaUrl(validateAndGetIdeaWebSite(parameterMap, errDataRef));
			linkIdea.setCollaboratorList(validateAndGetCollaboratorList(parameterMap, errDataRef));
			linkIdea.setStatusTags(validateAndGetLinkStatusTags(parameterMap, langCode, errDataRef));
			linkIdea.setIdeaLicense(validateAndGetLinkLicense(parameterMap, errDataRef));
			// The creator is resolved by calling validateAndGetRequestUser a second time on the
			// same parameters, with any entry it adds going into the same map.
			linkIdea.setCreator(getIdeaCreator(parameterMap, errDataRef));
			
			handleTags(linkIdea, parameterMap, langCode, errDataRef);
		}
		
		return linkIdea;
	}
	
	/**
	 * 
	 * Get an array of collaborator  or null
	 * 
	 * @param parameterMap
	 * @return
	 */
	private String[] getCollaboratorArray(Map<String, String[]> parameterMap) {
		// Splits on commas without trimming; validateAndGetCollaboratorList trims each part.
		// String.split drops trailing empty parts, so "u1, u2," gives ["u1", " u2"], while ",u1"
		// keeps a leading "".
		String[] collaborators = null;
		String collaboratorValue = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "collaborator");
		if (StringUtils.isNotBlank(collaboratorValue)) {
			collaborators = collaboratorValue.split(",");
		}
		return collaborators;
	}
	
	/**
	 * 
	 * Validate and get idea website
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private String validateAndGetIdeaWebSite(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Both checks run independently, so a malformed URL longer than 1000 characters records
		// two errors. The URL constructor only checks that the string parses with a known
		// protocol. A blank value is returned as given, and the website is optional.
		String url = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "website");
		if (StringUtils.isNotBlank(url)) {
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				errDataRef.put(ERR_CODE_IDEA_WEBSITE_URL_INVALID, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_WEBSITE_URL_INVALID_MSG, url));
			}
			// The limit counts String.length(), that is UTF-16 code units; a 1001-character URL is
			// rejected with "1000" as the message argument.
			if (url.length() > 1000) {
				errDataRef.put(ERR_CODE_IDEA_WEBSITE_LENGTH_EXCEEDS, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_WEBSITE_LENGTH_EXCEEDS_MSG, "1000"));
			}
		}
		return url;
	}
	
	/**
	 * 
	 * Set city, normal and category tags to linkIdea, together with event or grant details of the category.
	 * 
	 * @param linkIdea
	 * @param parameterMap
	 * @param langCode
	 * @param errDataRef
	 */
	private void handleTags(LinkIdea linkIdea, Map<String, String[]> parameterMap, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Category tags are resolved before their details: event details are validated when any
		// category is the event type, otherwise grant details when any is the grant type, so a
		// request with both checks event only. The first category then becomes the idea's category
		// and the rest are appended to the tag list.
		String[] cityMicCodes = getCityMicCodesArray(parameterMap);
		String[] tags = getTagsArray(parameterMap);
		String[] ideaCategories = getIdeaCategoriesArray(parameterMap);
		
		// Normal tags are set first so the idea keeps them even when no category is resolved.
		List<LinkTag> linkTags = getNormalTags(tags);
		
		linkIdea.setCityTags(getLinkCityTags(cityMicCodes, langCode, errDataRef));
		linkIdea.setTags(linkTags);
		
		// A missing category parameter yields null and a required error; a list whose entries all
		// fail yields an empty list plus per-entry errors.
		List<LinkCategoryTag> linkCategoryTags = getLinkCategoryTags(ideaCategories, langCode, errDataRef);		
		// Both type checks see the full list because getDefaultCategory has not yet removed its
		// first entry. For "event,grant", event details are required, the event tag becomes the
		// category, and the grant tag is stored as a tag.
		if (isEventIdeaCategory(linkCategoryTags)) {
			setIdeaEventDetails(linkIdea, parameterMap, errDataRef);
		} else if (isGrantIdeaCategory(linkCategoryTags)) {
			setIdeaGrantDetails(linkIdea, parameterMap, errDataRef);
		}

		if (linkCategoryTags != null && linkCategoryTags.size() > 0) {
			linkIdea.setCategory(getDefaultCategory(linkCategoryTags));
			// After getDefaultCategory removed the first entry, only the remaining categories are
			// appended, so the chosen category is not stored twice.
			linkTags = addCategoryTagsToTags(linkTags, linkCategoryTags);
			linkIdea.setTags(linkTags);
		}
	}
	
	/**
	 * 
	 * Get idea ategory as an array
	 * 
	 * @param parameterMap
	 * @return
	 */
	private String[] getIdeaCategoriesArray(Map<String, String[]> parameterMap) {
		// Entries are not trimmed here; each one goes to getLinkCategoryTag as split, and a blank
		// entry there records a required error.
		String[] categoryArr = null;
		
		String categories = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "category");
		if (StringUtils.isNotBlank(categories)) {
			categoryArr = categories.split(",");
		}
		
		return categoryArr;
	}
	
	/**
	 * 
	 * Get tags as an array
	 * 
	 * @param parameterMap
	 * @return
	 */
	private String[] getTagsArray(Map<String, String[]> parameterMap) {
		String[] tagsArray = null;
		
		// Entries are not trimmed here; getNormalTags trims each one before lookup.
		String tags = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "tag");
		if (StringUtils.isNotBlank(tags)) {
			tagsArray = tags.split(",");
		}
		
		return tagsArray;
	}
	
	/**
	 * 
	 * Get city mic codes as an array
	 * 
	 * @param parameterMap
	 * @return
	 */
	private String[] getCityMicCodesArray(Map<String, String[]> parameterMap) {
		String[] cityMicCodesArray = null;
		
		// Entries are not trimmed here; getLinkCityTags trims each one before lookup.
		String cityMicCodes = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "city_mic_code");
		if (StringUtils.isNotBlank(cityMicCodes)) {
			cityMicCodesArray = cityMicCodes.split(",");
		}
		
		return cityMicCodesArray;
	}
	
	/**
	 * 
	 * Get default LinkIdeaCategory if any. Remove the default from existing list.
	 * 
	 * @param linkCategoryTags
	 * @return
	 */
	private LinkIdeaCategory getDefaultCategory(List<LinkCategoryTag> linkCategoryTags) {
		// Mutates its argument: the first tag is removed from the list after being copied, which
		// is why handleTags must read the event or grant checks first. The list must be
		// modifiable; getLinkCategoryTags supplies an ArrayList.
		LinkIdeaCategory linkIdeaCategory = null;
		if (linkCategoryTags != null && linkCategoryTags.size() > 0) {
			linkIdeaCategory = new LinkIdeaCategory();
			LinkCategoryTag linkCategoryTag = linkCategoryTags.get(0);
			// The idea category takes the tag's id and tag name, not its display name.
			linkIdeaCategory.setId(linkCategoryTag.getTagId());
			linkIdeaCategory.setName(linkCategoryTag.getTagName());
			linkCategoryTags.remove(0);
		}
		return linkIdeaCategory;
	}
	
	/**
	 * 
	 * Get idea creator from parameterMap URL param value
	 * 
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private LinkUser getIdeaCreator(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Resolves the request user again instead of reusing the one found by the action, and
		// copies its fields into a LinkUser. Unlike collaborators, this also carries the
		// belonging-to access level; a null user gives a null creator.
		LinkUser linkUser = null;
		User user = super.validateAndGetRequestUser(parameterMap, errDataRef);
		if (user != null) {
			linkUser = new LinkUser();
			linkUser.setAccount(user.getAccount());
			linkUser.setBelongingTo(user.getBelongingTo());
			linkUser.setBelongingToAccessLevel(user.getBelongingToAccessLevel());
			linkUser.setLangCode(user.getLangCode());
			linkUser.setMail(user.getMail());
			linkUser.setUserId(user.getId());
		}
		return linkUser;
	}

	
	/**
	 * 
	 * Check whether category list is belongs to Event
	 * 
	 * @param categoryTags
	 * @return
	 */
	private boolean isEventIdeaCategory(List<LinkCategoryTag> categoryTags) {
		if (categoryTags != null && categoryTags.size() > 0) {
			for (LinkCategoryTag linkCategoryTag : categoryTags) {
				// Matching depends on the tag fetched by getLinkTagByName having a tag name equal
				// to the CategoryType id it was looked up with; a category is recognized as event
				// only through that name.
				if (linkCategoryTag.getTagName().equals(CategoryType.EVENT.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	 * Check whether category list is belongs to Grant
	 * 
	 * @param categoryTags
	 * @return
	 */
	private boolean isGrantIdeaCategory(List<LinkCategoryTag> categoryTags) {
		if (categoryTags != null && categoryTags.size() > 0) {
			for (LinkCategoryTag linkCategoryTag : categoryTags) {
				// Same name comparison as the event check, against the grant type id.
				if (linkCategoryTag.getTagName().equals(CategoryType.GRANT.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 *
	 * Set idea grant details to idea link.
	 * 
	 * @param linkIdea
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private LinkIdea setIdeaGrantDetails(LinkIdea linkIdea, Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		/* Grant occasion */
		String grantOccasion = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "grant_occasion");
		// A valid grant occasion replaces the subscription period entirely: when the occasion is
		// given, the period parameters are not read at all. An unknown occasion records an error
		// that lists the valid values.
		if (StringUtils.isNotBlank(grantOccasion)) {
			GrantOccasionType grantOccasionType = RemoteApiGrantOccasionUtil.getGrantOccasionType(grantOccasion);
			if (grantOccasionType == null) {
				errDataRef.put(ERR_CODE_INVALID_GRANT_OCCASION, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_GRANT_OCCASION_MSG, grantOccasion, RemoteApiGrantOccasionUtil.getValidGrantOccasionValues()));
			} else {
				linkIdea.setGrantOccasion(grantOccasionType.getValue());
			}
		} else {
			/* Request period */
			String startDate = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "grant_subscription_period_from");
			String endDate = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "grant_subscription_period_to");
			try {
				// Without an occasion, both period dates are required. For example, a "from" date
				// with an empty "to" date records the invalid-period error, and so does any date
				// that validateDate cannot parse.
				if (!StringUtils.isBlank(startDate) && !StringUtils.isBlank(endDate)) {
					Date parsedStartDate = RemoteCallerRelatedUtil.validateDate(startDate);
					Date parsedEndDate = RemoteCallerRelatedUtil.validateDate(endDate);

					linkIdea.setGrantStartDate(parsedStartDate);
					linkIdea.setGrantEndDate(parsedEndDate);
				} else {
					// Missing and unparseable dates report the same invalid-period code, with no
					// input value attached.
					errDataRef.put(ERR_CODE_INVALID_GRANT_PERIOD, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_GRANT_PERIOD_MSG));
				}
			} catch (ParseException e) {
				errDataRef.put(ERR_CODE_INVALID_GRANT_PERIOD, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_GRANT_PERIOD_MSG));
			}
		}
		
		/* Upper limit amount */
		String upperLimitAmount = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "grant_upper_limit_amount");
		// The upper limit is stored as the raw parameter string, whether or not it was supplied,
		// with no parsing here.
		linkIdea.setGrantUpperLimitString(upperLimitAmount);
		
		return linkIdea;
	}
	
	private LinkIdea setIdeaEventDetails(LinkIdea linkIdea, Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Reached only for event categories, where event_date becomes required: a blank value and
		// an unparseable value both record the invalid-event-date code.
		String eventDate = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "event_date");
		if (StringUtils.isNotBlank(eventDate)) {
			try {
				Date parsedEventDate = RemoteCallerRelatedUtil.validateDate(eventDate);
				linkIdea.setEventDate(parsedEventDate);
			} catch (ParseException e) {
				errDataRef.put(ERR_CODE_INVALID_EVENT_DATE, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_EVENT_DATE_MSG));
			}
		} else {
			errDataRef.put(ERR_CODE_INVALID_EVENT_DATE, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_EVENT_DATE_MSG));
		}
		
		return linkIdea;
	}
	
	/**
	 *
	 * Validate and get LinkLicense.
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private LinkLicense validateAndGetLinkLicense(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The license is required. The input is trimmed before lookup, so " x " and "x" map the
		// same way; an unknown value records an error listing the valid license values and leaves
		// the result null.
		LinkLicense linkLicense = null;
		String licenseType = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "license");
		if (StringUtils.isNotBlank(licenseType)) {
			licenseType = licenseType.trim();
			LicenseType type = RemoteApiLicenseUtil.getLicenseType(licenseType);
			if (type == null) {
				errDataRef.put(ERR_CODE_IDEA_LICENSE_INVALID, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_LICENSE_INVALID_MSG, licenseType, RemoteApiLicenseUtil.getValidLicenseValues()));
			} else {
				linkLicense = new LinkLicense();
				linkLicense.setLicenseType(type.getLicenseId());
				// For the OTHER type the name comes from the LICENSE_INFO parameter, which may be
				// absent and so null; every other type uses the type's own display name.
				linkLicense.setName(type == LicenseType.OTHER
						? RemoteCallerRelatedUtil.getParameterValue(parameterMap, ideaRelatedApiParas.LICENSE_INFO) : type.getDisplayName());
				// An id of 0 marks a license that has no stored id yet. On edit,
				// updateLinkLicenseWithExistingId later replaces it with the idea's existing
				// license id.
				linkLicense.setId(0l);
			}
		} else {
			errDataRef.put(ERR_CODE_IDEA_LICENSE_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_LICENSE_REQUIRED_MSG, RemoteApiLicenseUtil.getValidLicenseValues()));
		}
		
		return linkLicense;
	}
	
	/**
	 * 
	 * Update link license value with existing Id.
	 * 
	 * @param linkLicense
	 * @param previousLicenseId
	 * @return
	 */
	private LinkLicense updateLinkLicenseWithExistingId(LinkLicense linkLicense, long previousLicenseId) {
		// Applies only when a license was parsed and the stored id is positive; otherwise the
		// license, including a null one, is returned unchanged with its id still 0.
		if (linkLicense != null && previousLicenseId > 0l) {
			linkLicense.setId(previousLicenseId);
		}
		return linkLicense;
	}
	
	/**
	 *
	 * Get LinkStatusTag list.
	 * 
	 * @param parameterMap
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private List<LinkStatusTag> validateAndGetLinkStatusTags(Map<String, String[]> parameterMap, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Status is optional: no parameter gives null with no error. Valid entries whose tag
		// lookup returns nothing are dropped silently, and duplicate entries are not removed.
		List<LinkStatusTag> linkStatusTags = null;
		String[] statuses = getIdeaStatusArray(parameterMap);
		if (statuses != null && statuses.length > 0) {
			linkStatusTags = new ArrayList<>();
			for (String statusInput : statuses) {
				LinkStatusTag linkStatusTag = validateAndGetLinkStatusTag(statusInput, langCode, errDataRef);
				if (linkStatusTag != null) {
					linkStatusTags.add(linkStatusTag);
				}
			}
		}
		
		return linkStatusTags;
	}
	
	/**
	 * 
	 * Get an array for idea statuses from parameterMap URL para.
	 * 
	 * @param parameterMap
	 * @return
	 */
	private String[] getIdeaStatusArray (Map<String, String[]> parameterMap) {
		String[] statuses = null;
		// The raw value is split on commas without trimming, so spacing around entries reaches the
		// status lookup as given.
		String status = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "status");
		if (StringUtils.isNotBlank(status)) {
			statuses = status.split(",");
		}
		return statuses;
	}
	
	/**
	 * 
	 * Get LinkStatusTag.
	 * 
	 * @param statusInput
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private LinkStatusTag validateAndGetLinkStatusTag(String statusInput, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// A blank entry, such as the middle of "a,,b", is skipped without an error. An unknown
		// name records an error listing the valid names in langCode.
		LinkStatusTag linkStatusTag = null;
		if (StringUtils.isNotBlank(statusInput)) {
			StatusType statusType = RemoteApiIdeaStatusUtil.getIdeaStatusName(statusInput);
			if (statusType == null) {
				errDataRef.put(ERR_CODE_INVALID_STATUS_TAG, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_STATUS_TAG_MSG, statusInput, RemoteApiIdeaStatusUtil.getValidIdeaStatusNames(langCode)));
			} else {
				// The status type's id is used as the tag name to look up the localized tag, and
				// its fields are copied into a LinkStatusTag.
				LinkTag linkTag = ideaTagLogic.getLinkTagByName(statusType.getId(), langCode);
				if (linkTag != null) {
					linkStatusTag = new LinkStatusTag();
					linkStatusTag.setDisplayName(linkTag.getDisplayName());
					linkStatusTag.setTagId(linkTag.getTagId());
					linkStatusTag.setTagName(linkTag.getTagName());
					linkStatusTag.setTagSource(linkTag.getTagSource());
					linkStatusTag.setTagType(linkTag.getTagType());
				}
			}
		}
		
		return linkStatusTag;
	}
	
	/**
	 * 
	 * Get LinkCategoryTag list.
	 * 
	 * @param ideaCategoryTags
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private List<LinkCategoryTag> getLinkCategoryTags(String[] ideaCategoryTags, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Categories are required as a whole. For "event,,grant" the split gives three entries,
		// and the blank middle one records a required error while the other two are resolved
		// normally.
		List<LinkCategoryTag> linkCategoryTags = null;
		if (ideaCategoryTags != null && ideaCategoryTags.length > 0) {
			linkCategoryTags = new ArrayList<>();
			for (String ideaCategoryTag : ideaCategoryTags) {
				LinkCategoryTag linkCategoryTag = getLinkCategoryTag(ideaCategoryTag, langCode, errDataRef);
				if (linkCategoryTag != null) {
					linkCategoryTags.add(linkCategoryTag);
				}
			}
		} else {
			errDataRef.put(ERR_CODE_IDEA_CATEGORY_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_CATEGORY_REQUIRED_MSG, RemoteApiIdeaCategoryUtil.getValidCategoryTypes(langCode)));
		}
		
		return linkCategoryTags;
	}
	
	/**
	 * 
	 * Get LinkCategoryTag.
	 * 
	 * @param ideaCategoryTag
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private LinkCategoryTag getLinkCategoryTag(String ideaCategoryTag, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// A blank entry records the same required error as a missing parameter, unlike status,
		// city and tag entries, where blanks are skipped.
		LinkCategoryTag linkCategoryTag = null;
		if (StringUtils.isNotBlank(ideaCategoryTag)) {
			CategoryType categoryType = RemoteApiIdeaCategoryUtil.getCategoryType(ideaCategoryTag);
			if (categoryType == null) {
				errDataRef.put(ERR_CODE_INVALID_IDEA_CATEGORY, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_IDEA_CATEGORY_MSG, ideaCategoryTag, RemoteApiIdeaCategoryUtil.getValidCategoryTypes(langCode)));
			} else {
				// Like status, the category type id is the tag name used for the lookup; a null
				// tag result drops the entry without an error.
				LinkTag linkTag = ideaTagLogic.getLinkTagByName(categoryType.getId(), langCode);
				if (linkTag != null) {
					linkCategoryTag = new LinkCategoryTag();
					linkCategoryTag.setDisplayName(linkTag.getDisplayName());
					linkCategoryTag.setTagId(linkTag.getTagId());
					linkCategoryTag.setTagName(linkTag.getTagName());
					linkCategoryTag.setTagSource(linkTag.getTagSource());
					linkCategoryTag.setTagType(linkTag.getTagType());
				}
			}
		} else {
			errDataRef.put(ERR_CODE_IDEA_CATEGORY_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_CATEGORY_REQUIRED_MSG, RemoteApiIdeaCategoryUtil.getValidCategoryTypes(langCode)));
		}
		
		return linkCategoryTag;
	}
	
	/**
	 * 
	 * Get security level, else to null;
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private SecurityLevel validateAndGetSecurityLevel(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Security level is required; a value the utility cannot map records an error that lists
		// the valid levels and returns null.
		SecurityLevel securityLevel = null;
		String securityLevelInput = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "security_level");
		if (StringUtils.isNotBlank(securityLevelInput)) {
			securityLevel = RemoteApiSecurityLevelUtil.getSecurityLevel(securityLevelInput);
			if (securityLevel == null) {
				errDataRef.put(ERR_CODE_INVALID_SECURITY_LEVEL, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_SECURITY_LEVEL_MSG, securityLevelInput, RemoteApiSecurityLevelUtil.getValidSecurityLevels()));
			}
		} else {
			errDataRef.put(ERR_CODE_SECURITY_LEVEL_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_SECURITY_LEVEL_REQUIRED_MSG, RemoteApiSecurityLevelUtil.getValidSecurityLevels()));
		}
		return securityLevel;
	}
	
	/**
	 * 
	 * Get LinkIdeaUser list.
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private List<LinkIdeaUser> validateAndGetCollaboratorList (Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Each account is trimmed before lookup, and blank parts are skipped by
		// validateAndGetLinkIdeaUser. No parameter gives null and no error, so collaborators are
		// optional.
		List<LinkIdeaUser> linkIdeaUsers = null;
		String[] userAccountNames = getCollaboratorArray(parameterMap);
		if (userAccountNames != null && userAccountNames.length > 0) {
			linkIdeaUsers = new ArrayList<>();
			for (String userAccount : userAccountNames) {
				LinkIdeaUser linkIdeaUser = validateAndGetLinkIdeaUser(userAccount.trim(), errDataRef);
				if (linkIdeaUser != null) {
					linkIdeaUsers.add(linkIdeaUser);
				}
			}
		}
		return linkIdeaUsers;
	}
	
	/**
	 * 
	 * Get LinkIdeaUser.
	 * 
	 * @param userAccount
	 * @param errDataRef
	 * @return
	 */
	private LinkIdeaUser validateAndGetLinkIdeaUser(String userAccount, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// An unknown account records an error naming that account; since every unknown account
		// uses the same code, only the last one survives in the map.
		LinkIdeaUser linkIdeaUser = null;
		if (StringUtils.isNotBlank(userAccount)) {
			User user = userLogic.getUserByAccount(userAccount);
			if (user != null) {
				linkIdeaUser = new LinkIdeaUser();
				linkIdeaUser.setAccount(user.getAccount());
				linkIdeaUser.setBelongingTo(user.getBelongingTo());
				linkIdeaUser.setLangCode(user.getLangCode());
				linkIdeaUser.setMail(user.getMail());
				linkIdeaUser.setUserId(user.getId());
			} else {
				errDataRef.put(ERR_CODE_INVALID_COLLABORATOR_USER_ACCOUNT, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_COLLABORATOR_USER_ACCOUNT_MSG, userAccount));
			}
		}
		return linkIdeaUser;
	}
	
	/**
	 * 
	 * Get LinkCityTag list.
	 * 
	 * @param cityCodes
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private List<LinkCityTag> getLinkCityTags(String[] cityCodes, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Blank entries are skipped without error. Each code is trimmed here and again inside
		// getLinkCityTag, which has no further effect.
		List<LinkCityTag> linkCityTags = null;
		if (cityCodes != null && cityCodes.length > 0) {
			linkCityTags = new ArrayList<>();
			for (String cityCode : cityCodes) {
				LinkCityTag linkCityTag = getLinkCityTag(cityCode.trim(), langCode, errDataRef);
				if (linkCityTag != null) {
					linkCityTags.add(linkCityTag);
				}
			}
		}
		return linkCityTags;
	}
	
	/**
	 * 
	 * Validate and get single LinkCityTag.
	 * 
	 * @param cityMicCode
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private LinkCityTag getLinkCityTag(String cityMicCode, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		LinkCityTag linkCityTag = null;

		if (StringUtils.isNotBlank(cityMicCode)) {
			// Both an unknown mic code and a city without a matching tag report the same
			// invalid-city code with the code as given.
			City city = cityLogic.findByMicCode(cityMicCode.trim());
			if (city == null) {
				errDataRef.put(ERR_CODE_INVALID_CITY_CODE, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_CITY_CODE_MSG, cityMicCode));
			} else {
				// The tag name is derived from the city's database id: a city with id 42 gives
				// "CITY_42".
				String cityTagName = "CITY_" + String.valueOf(city.getId());
				LinkTag linkTag = ideaTagLogic.getLinkTagByName(cityTagName, langCode);
				
				if (linkTag == null) {
					errDataRef.put(ERR_CODE_INVALID_CITY_CODE, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_INVALID_CITY_CODE_MSG, cityMicCode));
				} else {
					linkCityTag = new LinkCityTag();
					linkCityTag.setDisplayName(linkTag.getDisplayName());
					// The tag id is set to the city's id rather than to the tag id returned by the
					// lookup.
					linkCityTag.setTagId(city.getId());
					linkCityTag.setTagName(linkTag.getTagName());
					linkCityTag.setTagSource(linkTag.getTagSource());
					linkCityTag.setTagType(linkTag.getTagType());
				}
			}
		}
		return linkCityTag;
	}
	
	/**
	 * 
	 * Get list of LinkTag from tag names.
	 * 
	 * @param tags
	 * @return
	 */
	private List<LinkTag> getNormalTags(String[] tags) {
		// Never records errors: every non-blank name yields a tag, existing or new. No parameter
		// gives null.
		List<LinkTag> linkTags = null;
		if (tags != null && tags.length > 0) {
			linkTags = new ArrayList<>();
			for (String tag : tags) {
				LinkTag linkTag = getLinkTag(tag.trim());
				if (linkTag != null) {
					linkTags.add(linkTag);
				}
			}
		}
		
		return linkTags;
	}
	
	/**
	 * 
	 * Validating and getting single LinkTag.
	 * 
	 * @param tag
	 * @return
	 */
	private LinkTag getLinkTag(String tag) {
		LinkTag linkTag = null;
		if (StringUtils.isNotBlank(tag)) {
			// The lookup passes a null language code, unlike the status, category and city
			// lookups, which use the caller's language.
			linkTag = ideaTagLogic.getLinkTagByName(tag, null);
			
			// An unknown name becomes a new NORMAL tag with source OWN, using the name as both tag
			// name and display name.
			if (linkTag == null) {
				linkTag = new LinkTag();
				linkTag.setDisplayName(tag);
				linkTag.setTagName(tag);
				linkTag.setTagSource(IdeaTagSource.OWN);
				linkTag.setTagType(TagCategory.NORMAL.name());
			}
		}
		return linkTag;
	}
	
	/**
	 * When the tag list already has entries, category tags are appended to that same list object,
	 * which is also the one set on the idea; only a null or empty list is replaced by a new one.
	 */
	private List<LinkTag> addCategoryTagsToTags(List<LinkTag> linkTags, List<LinkCategoryTag> linkCategoryTags) {
		if (linkTags == null || linkTags.size() == 0) {
			linkTags = new ArrayList<>();
		}
		
		if (linkCategoryTags != null && linkCategoryTags.size() > 0) {
			for (LinkCategoryTag linkCategoryTag : linkCategoryTags) {
				linkTags.add(linkCategoryTag);
			}
		}
		
		return linkTags;
	}
	
	/**
	 * 
	 * Get list of idea descriptions LinkIdeaDescription
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private List<LinkIdeaDescription> validateAndGetIdeaDescriptions(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// Descriptions are optional: English comes first, then Japanese, each added only when not
		// blank. With a non-null parameter map the result is a list, possibly empty, never null.
		List<LinkIdeaDescription> linkIdeaDescriptions = null;
		
		if (parameterMap != null) {
			linkIdeaDescriptions = new ArrayList<>();
			
			String enDescription = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "description_en");
			String jaDescription = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "description_ja");
			
			if (StringUtils.isNotBlank(enDescription)) {
				LinkIdeaDescription enIdeaDescription = getLinkIdeaDescription(enDescription, "en", errDataRef);
				linkIdeaDescriptions.add(enIdeaDescription);
			}
			
			if (StringUtils.isNotBlank(jaDescription)) {
				LinkIdeaDescription jaIdeaDescription = getLinkIdeaDescription(jaDescription, "ja", errDataRef);
				linkIdeaDescriptions.add(jaIdeaDescription);
			}
		}
		return linkIdeaDescriptions;
	}
	
	/**
	 * 
	 * Get LinkIdeaDescription for description, or null if description or langCode is blank.
	 * 
	 * @param description
	 * @param langCode
	 * @param errDataRef
	 * @return
	 */
	private LinkIdeaDescription getLinkIdeaDescription(String description, String langCode, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// The null return cannot occur from validateAndGetIdeaDescriptions, which only calls this
		// with a non-blank description and a fixed language code.
		LinkIdeaDescription linkIdeaDescription = null;
		
		if (StringUtils.isNotBlank(description) && StringUtils.isNotBlank(langCode)) {
			LangValuePair langValuePair = getLangValuePair(langCode, description);
			linkIdeaDescription = new LinkIdeaDescription();
			linkIdeaDescription.setLangInfo(langValuePair);
		}
		return linkIdeaDescription;
	}
	
	/**
	 * 
	 * Titles English and Japanese titles LinkIdeaTitle
	 * 
	 * @param parameterMap
	 * @param errDataRef
	 * @return
	 */
	private List<LinkIdeaTitle> validateAndGetIdeaTitles(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		// At least one of the English or Japanese titles is required; when both are blank only the
		// required error is recorded and the list stays empty. Each present title is
		// length-checked and still added even when it is too long.
		List<LinkIdeaTitle> linkIdeaTitles = null;
		
		if (parameterMap != null) {
			linkIdeaTitles = new ArrayList<>();
			
			String enTitle = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "title_en");
			String jaTitle = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "title_ja");
			
			if (StringUtils.isBlank(enTitle) && StringUtils.isBlank(jaTitle)) { /* At least one title should not be null */
				errDataRef.put(ERR_CODE_TITLE_REQUIRED, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_TITLE_REQUIRED_MSG));
			} else {
				if (StringUtils.isNotBlank(enTitle)) {
					validateTitleLength(enTitle, errDataRef);
					LinkIdeaTitle enIdeaTitle = getLinkIdeaTitle(enTitle, "en");
					linkIdeaTitles.add(enIdeaTitle);
				}
				
				if (StringUtils.isNotBlank(jaTitle)) {
					// Both titles share one length code, so when both exceed the limit the map
					// holds a single entry.
					validateTitleLength(jaTitle, errDataRef);
					LinkIdeaTitle jaIdeaTitle = getLinkIdeaTitle(jaTitle, "ja");
					linkIdeaTitles.add(jaIdeaTitle);
				}
			}
		}
		
		return linkIdeaTitles;	
	}
	
	/**
	 * 
	 * Get idea title LinkIdeaTitle
	 * 
	 * @param title
	 * @param langCode
	 * @return
	 */
	private LinkIdeaTitle getLinkIdeaTitle(String title, String langCode) {
		LinkIdeaTitle linkIdeaTitle = null;
		if (StringUtils.isNotBlank(title) && StringUtils.isNotBlank(langCode)) {
			LangValuePair langValuePair = getLangValuePair(langCode, title);
			linkIdeaTitle = new LinkIdeaTitle();
			linkIdeaTitle.setLangInfo(langValuePair);
		}
		
		return linkIdeaTitle;
	}
	
	/**
	 * 
	 * Validate title length
	 * 
	 * @param title
	 * @param errDataRef
	 */
	private void validateTitleLength(String title, Map<Short, RemoteCallerValidationHolder> errDataRef) {
		if (StringUtils.isNotBlank(title)) {
			// The limit counts String.length(), so a 101-character title records the error with
			// "100" as the argument; whitespace-only titles never reach this check.
			if (title.length() > 100) {
				errDataRef.put(ERR_CODE_IDEA_TITLE_LENGTH_EXCEEDS, RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(ERR_CODE_IDEA_TITLE_LENGTH_EXCEEDS_MSG, "100"));
			}
		}
	}
	
	/**
	 * 
	 * Crating Lang Value Pair from language code and value
	 * 
	 * @param langCode
	 * @param value
	 * @return
	 */
	private LangValuePair getLangValuePair(String langCode, String value) {
		// Returns null when either part is blank, so the title and description objects built from
		// it would then hold a null pair; the callers above only pass non-blank values.
		LangValuePair langValuePair = null;
		if (StringUtils.isNotBlank(langCode) && StringUtils.isNotBlank(value)) {
			langValuePair = new LangValuePair();
			langValuePair.setLangCode(langCode);
			langValuePair.setValue(value);
		}
		
		return langValuePair;
	}
	
	/**
	 * 
	 * Get API reach URL link for idea.
	 * 
	 * @param ideaId
	 * @param apiVersion
	 * @return
	 */
	private String getIdeaApiReachUrl(IdeaId ideaId, int apiVersion) {
		// Returns "" rather than null when the id is null or the version is not positive.
		// Otherwise, for system URL S, version 1 and formal id F, the result is S +
		// "remote/api/v1/ideas/" + F, so S must end with a slash.
		StringBuilder urlBuilder = new StringBuilder();
		if (ideaId != null && apiVersion > 0) {
			urlBuilder.append(SystemProperties.getInstance().getSystemUrl());
			urlBuilder.append("remote/api/v");
			urlBuilder.append(apiVersion);
			urlBuilder.append("/ideas/");
			urlBuilder.append(ideaId.getFormalId());
		}
		return urlBuilder.toString();
	}
}
