/*
 * Serves work-based idea lists and updates a work's city tags. getWorkIdeas passes the user
 * account, work id and inherited request, sort and index values to the idea consumer API and
 * streams the list. updateIdeaCityTags splits a comma-separated name string and hands it with the
 * work id to the tags API, reporting success or error on the stream and returning "json". Both
 * methods read workId, so setWorkId must run first.
 */
package org.elteren.idea.action.consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.api.consumer.IdeaConsumerApi;
import org.elteren.idea.api.consumer.IdeaItemTagsConsumerApi;
import org.elteren.idea.entity.param.WorkId;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action to handle all the request from user original sites.
 */
public class LinkDataConsumerAction extends AbstractConsumerAction {
	private static final long serialVersionUID = 621582719310249817L;

	private static final Logger LOGGER = Logger.getLogger(LinkDataConsumerAction.class);

	/**
	 * Built from the raw string by WorkId.createWorkId in setWorkId.
	 */
	private WorkId workId;

	private String cityTagNames;

	private String userAccount;

	@Autowired
	private IdeaItemTagsConsumerApi linkDataConsumerLogic;

	@Autowired
	private IdeaConsumerApi ideaConsumerApiLogic;

	public void getWorkIdeas() {
		List<ApiIdea> apiIdeaList = this.ideaConsumerApiLogic.getAuthorizedIdeasByWorkId(this.userAccount, this.getWorkId().getId(),
			this.getConsumerRequestEntityParts(), SortOption.getOptionByParamValue(this.sortField), SortOrder.getValue(this.sortOrder), this.getIndex());
		super.outputWorkListForStream(apiIdeaList);
	}

	public String updateIdeaCityTags() {
		try {
			// The work id is turned into a Long here; the name list may be null when no names were
			// given.
			this.linkDataConsumerLogic.updateIdeaCityTagsForWork(Long.valueOf(this.getWorkId().getId()), this.getCityTagNamesInList());
			this.setStream("success");
		}
		catch (IOException e) {
			this.setStream("error");
			LOGGER.error(e.getMessage());
		}
		return "json";
	}

	/**
	 * Returns null, not an empty list, for a null or blank string. Names are not trimmed: "a, b"
	 * gives "a" and " b"; "a,,b" keeps an empty middle entry, while trailing empty entries are
	 * dropped by String.split.
	 */
	private List<String> getCityTagNamesInList() {
		List<String> cityTagNames = null;
		if (StringUtils.isNotBlank(this.cityTagNames)) {
			cityTagNames = new ArrayList<String>();
			String[] tagNames = this.cityTagNames.split(",");
			for (String tagName : tagNames) {
				cityTagNames.add(tagName);
			}
		}
		return cityTagNames;
	}

	public WorkId getWorkId() {
		return this.workId;
	}

	public void setWorkId(String workId) {
		this.workId = WorkId.createWorkId(workId);
	}

	public String getCityTagNames() {
		return cityTagNames;
	}

	public void setCityTagNames(String cityTagNames) {
		this.cityTagNames = cityTagNames;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

}
