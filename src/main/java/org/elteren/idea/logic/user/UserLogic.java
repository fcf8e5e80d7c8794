/*
 * Reads users and their per-language names and descriptions through database accessors and turns
 * them into language/value pairs. When a user has no stored name or description row, the matching
 * reader returns a single pair in the request's preferred language and writes that value to the
 * table, so later calls read stored rows instead. Account-term search builds LinkUser results
 * whose display name falls back to the account when the multilingual name is blank. The static
 * helpers create a new accessor on each call and share no state.
 */
package org.elteren.idea.logic.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.idea.annotation.LinkdataIdentical;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserDescriptionAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.type.Language;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserLogic {

	private final static Logger LOGGER = Logger.getLogger(UserLogic.class);

	private final static int IMAGE_SIZE = 200;

	@Autowired
	private MultiLangLogic multiLangLogic;

	@Autowired
	private UserCommonLogic userCommonLogic;

	/**
	 * Returns one pair per stored name whose language code Language recognises, so rows with
	 * unknown codes are dropped and the list can be empty even when rows exist. The oldName
	 * argument is never read: in the empty case it is replaced by the account.
	 */
	@LinkdataIdentical
	public static List<LangValuePair> getUserNameListByUserId(long userId,
			String oldName) {

		UserNameAccessor userNameAccessor = new UserNameAccessor();
		List<UserName> userNameList = userNameAccessor.findByUserId(userId);

		List<LangValuePair> list = new ArrayList<LangValuePair>();

		// add old value to userName table if not exist
		if (userNameList.isEmpty()) {
			// The user must exist here, because its account is read directly to seed the first
			// name row.
			User user = getUserById(userId);
			oldName = user.getAccount();

			Language language = LinkActionContext.getPreferredLanguage();

			LangValuePair pair = new LangValuePair();
			pair.setLangCode(language.getCode());
			pair.setValue(oldName);
			list.add(pair);

			// Persisting the seeded name means the next call for this user takes the stored-rows
			// branch.
			saveUserName(userId, oldName, language.getCode());
		} else {
			for (UserName userName : userNameList) {

				LangValuePair pair = null;
				if (Language.hasLanguage(userName.getLangCode())) {
					pair = new LangValuePair();
					pair.setLangCode(userName.getLangCode());
					pair.setValue(userName.getName());
					list.add(pair);
				}
			}
		}

		return list;
	}

	@LinkdataIdentical
	public static User getUserById(long userId) {
		UserAccessor userAccessor = new UserAccessor();
		return userAccessor.findByUserId(userId);
	}

	/**
	 * A null account becomes ten random letters A to Z: 65 is the code of 'A' and nextInt(26) adds
	 * 0 to 25, so an offset of 2 gives 67, 'C'. Each of the characters ! ' / @ : ? [ ^ { ~ and
	 * space is then replaced by an underscore, so "a b@c" becomes "a_b_c".
	 */
	@LinkdataIdentical
	private String generateValidUserAccount(String account) {

		if (account == null) {
			account = "";
			Random rnd = new Random();
			for (int i = 0; i < 10; i++) {
				int offset = rnd.nextInt(26);
				int letter = 65 + offset;
				account += (char) letter;
			}
		}

		return account.replaceAll("[\\!\\'\\/\\@\\:\\?\\[\\^\\{\\~\\ ]", "_");
	}

	@LinkdataIdentical
	public User getUserByAccount(String account) {
		UserAccessor userAccessor = new UserAccessor();
		return userAccessor.findByUserAccount(account);
	}

	/**
	 * Stamps both dates with the current time and writes the row through merge.
	 */
	@LinkdataIdentical
	private static void saveUserName(long userId, String oldName,
			String langCode) {
		UserNameAccessor userNameAccessor = new UserNameAccessor();

		UserName userName = new UserName();
		userName.setUserId(userId);
		userName.setLangCode(langCode);
		userName.setName(oldName);
		userName.setCreateDate(new Date());
		userName.setUpdateDate(new Date());
		userName.setDeleteFlag("");
		userNameAccessor.merge(userName);

	}

	/**
	 * Mirrors the name reader, but the seed value is the given oldDescription, stored and returned
	 * as passed, including null.
	 */
	@LinkdataIdentical
	public static List<LangValuePair> getUserDescriptionListByUserId(
			long userId, String oldDescription) {

		UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();
		List<UserDescription> userDescriptionList = userDescriptionAccessor
				.findByUserId(userId);

		List<LangValuePair> list = new ArrayList<LangValuePair>();

		// add old value to userDescription table if not exist
		if (userDescriptionList.isEmpty()) {

			Language language = LinkActionContext.getPreferredLanguage();

			LangValuePair pair = new LangValuePair();
			pair.setLangCode(language.getCode());
			pair.setValue(oldDescription);
			list.add(pair);

			saveUserDescription(userId, oldDescription, language.getCode());
		} else {
			for (UserDescription userDescription : userDescriptionList) {

				LangValuePair pair = null;
				// Descriptions in languages Language does not recognise are skipped, just as names
				// are.
				if (Language.hasLanguage(userDescription.getLangCode())) {
					pair = new LangValuePair();
					pair.setLangCode(userDescription.getLangCode());
					pair.setValue(userDescription.getDescription());
					list.add(pair);
				}
			}
		}

		return list;
	}

	@LinkdataIdentical
	private static void saveUserDescription(long userId, String description,
			String langCode) {
		UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();

		UserDescription userDescription = new UserDescription();
		userDescription.setUserId(userId);
		userDescription.setLangCode(langCode);
		userDescription.setDescription(description);
		userDescription.setCreateDate(new Date());
		userDescription.setUpdateDate(new Date());
		userDescription.setDeleteFlag("");
		userDescriptionAccessor.merge(userDescription);
	}

	public List<User> getUsersByAccountTerm(String term) {
		UserAccessor userAccessor = new UserAccessor();
		return userAccessor.getUsersByAccountTerm(term);
	}

	/**
	 * Returns an empty list, never null, when the search finds nothing or yields null. Each result
	 * carries the account, the id and a display name.
	 */
	public List<LinkUser> getLinkUsersByAccountTerm(String term) {

		List<LinkUser> linkUsers = new ArrayList<LinkUser>();

		List<User> users = this.getUsersByAccountTerm(term);

		if (users != null && users.size() > 0) {

			for (User user : users) {
				LinkUser linkUser = new LinkUser();
				linkUser.setAccount(user.getAccount());
				linkUser.setUserId(user.getId());

				// A blank result, whether null, empty or whitespace, is replaced below, so every
				// LinkUser gets a non-blank name whenever its account is non-blank.
				String userName = multiLangLogic.getUserNameByUserId(user
						.getId());

				// fall back to the account when no name is available
				if (StringUtils.isBlank(userName)) {
					userName = user.getAccount();
				}

				linkUser.setName(userName);

				linkUsers.add(linkUser);
			}
		}

		return linkUsers;
	}

	/**
	 * Hands out a new accessor on every call instead of reusing a shared instance.
	 */
	protected UserAccessor getUserAccessor() {
		return new UserAccessor();
	}


}
