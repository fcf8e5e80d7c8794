/*
 * Serves per-user idea lists and counts: each list method passes the inherited account,
 * loginAccount, request parts, sort field, order and start/size paging to the injected consumer
 * API and streams the result through outputWorkListForStream. Event and grant variants add
 * eventDate or grantEndDate, category variants add categoryTypes, and the two count methods build
 * ApiIdeaCount entries instead of idea lists. Filters arrive as strings and are converted in the
 * setters, so they must be set before the entry method runs; categoryTypes accumulates across
 * setter calls.
 */
package org.elteren.idea.action.consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiIdeaCount;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.idea.api.consumer.IdeaConsumerApi;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action to handle all the request from user original sites.
 *
 */
public class UserLinkDataConsumerAction extends AbstractConsumerAction {
	private static final long serialVersionUID = 7972120235035864467L;

	private static final Logger LOGGER = Logger.getLogger(UserLinkDataConsumerAction.class);

	/**
	 * Idea ids used by the two id-based list methods; passed through as given, possibly null.
	 */
	private List<Long> ideaIds;

	/**
	 * Chooses between one count per category and a single combined count in the two count methods;
	 * false when never set.
	 */
	private boolean groupByCategory;

	/**
	 * Null until setCategoryTypes receives a non-empty array; the ungrouped count branches and the
	 * category list methods pass it on even when null.
	 */
	private List<CategoryType> categoryTypes;

	private Date eventDate;

	private Date grantEndDate;

	@Autowired
	private IdeaConsumerApi ideaConsumerApiLogic;

	/**
	 * Unlike the city and work lists, the sort field is passed as getSortField returns it and
	 * paging uses start and size instead of an index.
	 */
	public void getIdeaListByItsIds() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getIdeasByItsIds(this.getIdeaIds(), this.getConsumerRequestEntityParts(),
			this.getSortField(), SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	/**
	 * Same as getIdeaListByItsIds, plus a security level converted from the inherited value by
	 * SecurityLevel.getLevel.
	 */
	public void getIdeaListByItsIdsAndSecurityLevel() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getIdeasByItsIds(this.getIdeaIds(), this.getConsumerRequestEntityParts(),
				this.getSortField(), SortOrder.getValue(this.sortOrder), SecurityLevel.getLevel(this.getSecurityLevel()), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	/**
	 * Passes both account and loginAccount; the same pair is forwarded by every user list and
	 * count method below.
	 */
	public void getUserIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedIdeaList(this.account, this.loginAccount,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserCollaboratedIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCollaboratedIdeaList(this.account,
			this.loginAccount, this.getConsumerRequestEntityParts(), this.getSortField(),
			SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserCreatedCollaboratedIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedCollaboratedIdeaList(this.account, this.loginAccount, this.categoryTypes,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	/**
	 * eventDate is null here when no date was set, or keeps an earlier value when the latest
	 * string failed to parse.
	 */
	public void getUserCreatedCollaboratedEventIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedCollaboratedEventIdeaList(this.account, this.loginAccount, this.eventDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserCreatedCollaboratedGrantIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedCollaboratedGrantIdeaList(this.account, this.loginAccount, this.grantEndDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserCreatedCollaboratedPastEventIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedCollaboratedPastEventIdeaList(this.account, this.loginAccount, this.eventDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserCreatedCollaboratedPastGrantIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserCreatedCollaboratedPastGrantIdeaList(this.account, this.loginAccount,
			this.grantEndDate, this.getConsumerRequestEntityParts(), this.getSortField(),
			SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	/**
	 * Favourite lists mirror the created/collaborated ones: the plain one filters by
	 * categoryTypes, the event and grant ones by eventDate or grantEndDate.
	 */
	public void getUserFavouriteIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserFavouriteIdeaList(this.account, this.loginAccount, this.categoryTypes,
				this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserFavouriteEventIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserFavouriteEventIdeaList(this.account, this.loginAccount, this.eventDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserFavouriteGrantIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserFavouriteGrantIdeaList(this.account, this.loginAccount, this.grantEndDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserFavouritePastEventIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserFavouritePastEventIdeaList(this.account, this.loginAccount, this.eventDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	public void getUserFavouritePastGrantIdeaList() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getUserFavouritePastGrantIdeaList(this.account, this.loginAccount, this.grantEndDate,
			this.getConsumerRequestEntityParts(), this.getSortField(), SortOrder.getValue(this.sortOrder),
			this.getStart(), this.getSize());
		super.outputWorkListForStream(apiIdeaList);
	}

	/**
	 * With groupByCategory, builds one count per entry of categoryTypes, with two count calls
	 * each; otherwise builds one count over the whole list. mainCount always equals the
	 * created/collaborated count. categoryTypes must be non-null when grouped.
	 */
	public void getUserIdeaAllCounts() {
		List<ApiIdeaCount> list = new ArrayList<ApiIdeaCount>();
		if (this.groupByCategory) {
			// Entries follow list order, and a duplicate category yields a duplicate entry; for
			// example [A, B] gives two entries from four count calls.
			for (CategoryType categoryType: this.categoryTypes) {
				ApiIdeaCount count = new ApiIdeaCount();
				int createdCollaboratedCount = this.ideaConsumerApiLogic.getUserCreatedCollaboratedIdeaListCount(this.account, this.loginAccount, categoryType);
				int preferredCount = this.ideaConsumerApiLogic.getUserFavouriteIdeaListCount(this.account, this.loginAccount, categoryType);
				count.setMainCount(createdCollaboratedCount);
				count.setCreatedCollaboratedCount(createdCollaboratedCount);
				count.setPreferredCount(preferredCount);
				count.setCategoryType(categoryType);
				list.add(count);
			}

		}
		else {
			// The whole list, possibly null, goes to the list overloads of the count calls, so one
			// entry sums up all requested categories.
			ApiIdeaCount count = new ApiIdeaCount();
			int createdCollaboratedCount = this.ideaConsumerApiLogic.getUserCreatedCollaboratedIdeaListCount(this.account, this.loginAccount,
				this.categoryTypes);
			int preferredCount = this.ideaConsumerApiLogic.getUserFavouriteIdeaListCount(this.account, this.loginAccount, this.categoryTypes);
			count.setMainCount(createdCollaboratedCount);
			count.setCreatedCollaboratedCount(createdCollaboratedCount);
			count.setPreferredCount(preferredCount);
			// The entry is tagged only for exactly one category: [A] gives category A, while [A,
			// B] or null leave it untagged.
			if (this.categoryTypes != null && this.categoryTypes.size() == 1) {
				count.setCategoryType(this.categoryTypes.get(0));
			}
			list.add(count);
		}
		super.outputWorkListForStream(list);
	}

	/**
	 * Lighter variant of getUserIdeaAllCounts that makes only the created/collaborated count call
	 * and fills only mainCount, plus the category when grouped.
	 */
	public void getUserIdeaMainCount() {
		List<ApiIdeaCount> list = new ArrayList<ApiIdeaCount>();
		if (this.groupByCategory) {
			for (CategoryType categoryType: this.categoryTypes) {
				ApiIdeaCount count = new ApiIdeaCount();
				int createdCollaboratedCount = this.ideaConsumerApiLogic.getUserCreatedCollaboratedIdeaListCount(this.account, this.loginAccount, categoryType);
				count.setMainCount(createdCollaboratedCount);
				count.setCategoryType(categoryType);
				list.add(count);
			}

		}
		else {
			// Unlike getUserIdeaAllCounts, this single entry gets no category even when
			// categoryTypes holds one entry.
			ApiIdeaCount count = new ApiIdeaCount();
			int createdCollaboratedCount = this.ideaConsumerApiLogic.getUserCreatedCollaboratedIdeaListCount(this.account, this.loginAccount,
				this.categoryTypes);
			count.setMainCount(createdCollaboratedCount);
			list.add(count);
		}
		super.outputWorkListForStream(list);
	}

	public List<Long> getIdeaIds() {
		return this.ideaIds;
	}

	public void setIdeaIds(List<Long> ideaIds) {
		this.ideaIds = ideaIds;
	}

	public List<CategoryType> getCategoryTypes() {
		return this.categoryTypes;
	}

	public boolean isGroupByCategory() {
		return this.groupByCategory;
	}

	public void setGroupByCategory(boolean groupByCategory) {
		this.groupByCategory = groupByCategory;
	}

	/**
	 * Appends rather than replaces: each string is mapped by CategoryType.getCategory and added to
	 * any existing list, so calls with [A] and then [B] yield [A, B]. A null or empty array
	 * changes nothing, leaving the field null if it was never filled.
	 */
	public void setCategoryTypes(String[] categoryTypes) {
		if ((categoryTypes != null) && (categoryTypes.length > 0)) {
			if (this.categoryTypes == null) {
				this.categoryTypes = new ArrayList<CategoryType>();
			}
			for (String categoryType: categoryTypes) {
				this.categoryTypes.add(CategoryType.getCategory(categoryType));
			}
		}
	}

	public Date getEventDate() {
		return this.eventDate;
	}

	/**
	 * A parse failure is logged and leaves eventDate unchanged, null if never set, so the
	 * date-filtered queries then receive that value.
	 */
	public void setEventDate(String eventDate) {
		try {
			this.eventDate = LinkCommonDateUtils.getDateByDateString(eventDate);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public Date getGrantEndDate() {
		return this.grantEndDate;
	}

	/**
	 * Same handling for grantEndDate, which feeds the grant and past-grant list methods.
	 */
	public void setGrantEndDate(String grantEndDate) {
		try {
			this.grantEndDate = LinkCommonDateUtils.getDateByDateString(grantEndDate);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

}
