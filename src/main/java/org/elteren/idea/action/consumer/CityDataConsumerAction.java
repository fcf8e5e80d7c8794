/*
 * Serves city-scoped idea and collaborator lists: each entry method passes the city tag id plus
 * inherited request parts, sort and paging values to an injected consumer API and writes the
 * returned list through outputWorkListForStream. Filters arrive as strings and are converted in
 * the setters, so category and date values must be set before the entry method runs. The idea
 * methods page by getIndex() and map sortField through SortOption, while the collaborator method
 * pages by start and size.
 */
package org.elteren.idea.action.consumer;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.idea.api.consumer.IdeaConsumerApi;
import org.elteren.idea.api.consumer.IdeaUserConsumerApi;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action to handle all the request from user api user.
 *
 */
public class CityDataConsumerAction extends AbstractConsumerAction {
	private static final long serialVersionUID = -5446524080644532833L;
	
	private static final Logger LOGGER = Logger.getLogger(CityDataConsumerAction.class);
	
	/**
	 * City tag used as the filter by every entry method; as a primitive it is 0 when no value was
	 * set.
	 */
	private long cityTagId;
	
	/**
	 * Filled only by setCategoryType, which looks the name up, so the getter returns the converted
	 * type rather than the raw name.
	 */
	private CategoryType categoryType;
	
	/**
	 * Used by the event and past-event queries; keeps its earlier value when a new date string
	 * fails to parse.
	 */
	private Date eventDate;
	
	private Date grantEndDate;
	
	@Autowired
	private IdeaConsumerApi ideaConsumerApiLogic;
	
	@Autowired
	private IdeaUserConsumerApi userConsumerApiLogic;
	
	/**
	 * Sort is resolved from the inherited sortField through SortOption and the order through
	 * SortOrder; the category comes from the converted field.
	 */
	public void getIdeasByCategoryAndCity() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedIdeasByCategoryAndCity(this.cityTagId, this.getCategoryType(), this.getConsumerRequestEntityParts(),
			SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}
	
	public void getEventIdeasByCity() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedEventIdeasByCity(this.cityTagId, this.getEventDate(), this.getConsumerRequestEntityParts(), 
			SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}
	
	public void getGrantIdeasByCity() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedGrantIdeasByCity(this.cityTagId, this.getGrantEndDate(), this.getConsumerRequestEntityParts(),
			SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}
	
	public void getPastEventIdeasByCity() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedPastEventIdeasByCity(this.cityTagId, this.getEventDate(), this.getConsumerRequestEntityParts(), 
			SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}
	
	public void getPastGrantIdeasByCity() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedPastGrantIdeasByCity(this.cityTagId, this.getGrantEndDate(), this.getConsumerRequestEntityParts(), 
			SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}
	
	/**
	 * Pages by start and size rather than getIndex, and always asks for PUBLIC security level
	 * whatever the request holds.
	 */
	public void getIdeasCollaboratorsByCityTagId() {
		List<ApiUser> apiUserList = this.userConsumerApiLogic.getIdeasCollaboratedUserListByCityTagId(this.cityTagId, SecurityLevel.PUBLIC, 
			this.getConsumerRequestEntityParts(), this.getStart(), this.getSize());
		super.outputWorkListForStream(apiUserList);
	}

	public long getCityTagId() {
		return cityTagId;
	}

	public void setCityTagId(long cityTagId) {
		this.cityTagId = cityTagId;
	}

	public CategoryType getCategoryType() {
		return categoryType;
	}

	/**
	 * Takes the category name as a string and stores the type returned by
	 * CategoryType.getCategoryByName.
	 */
	public void setCategoryType(String categoryName) {
		this.categoryType = CategoryType.getCategoryByName(categoryName);
	}

	public Date getEventDate() {
		return eventDate;
	}

	/**
	 * On a ParseException the error is logged and eventDate keeps its previous value, null if
	 * never set, so the query then runs with that value.
	 */
	public void setEventDate(String eventDate) {
		try {
			this.eventDate = LinkCommonDateUtils.getDateByDateString(eventDate);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public Date getGrantEndDate() {
		return grantEndDate;
	}

	/**
	 * Same parse-and-log handling as setEventDate, applied to the grant end date used by the grant
	 * queries.
	 */
	public void setGrantEndDate(String grantEndDate) {
		try {
			this.grantEndDate = LinkCommonDateUtils.getDateByDateString(grantEndDate);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

}
