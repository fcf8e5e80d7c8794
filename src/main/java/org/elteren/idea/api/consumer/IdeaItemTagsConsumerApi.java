package org.elteren.idea.api.consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.idea.entity.result.tag.LinkCityTag;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.city.CityLogic;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.service.accessor.db.WorkTagAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlDataAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagSource;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.TagCategory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Purpose:
 * Provide update or read methods for link idea, description, title
 *
 */

@Component
public class IdeaItemTagsConsumerApi {

	@Autowired
	private IdeaLogic ideaLogic;

	@Autowired
	private CityLogic cityLogic;

	@Autowired
	private IdeaTagLogic ideaTagLogic;

	/**
	 * Filled by getTagIdsUsingCityNames and read by getModifiedLinkCityTags, so within one update
	 * the name lookup must run first. It is cleared only when a non-empty name list arrives, so an
	 * empty list leaves the previous entries in place.
	 */
	private Map<Long, String> tagCityName = new HashMap<Long, String>();

	@Transactional
	public synchronized void updateIdeaCityTagsForWork(Long workId, List<String> cityTagNames) throws IOException {
		// A null work id or name list makes this a no-op.
		if (workId != null && cityTagNames != null) {

			// get tag ids for given city names
			List<Long> tagsIds = getTagIdsUsingCityNames(cityTagNames);

			// search all approved ideas of this work
			List<Idea> ideaList = getIdeaAccessor().findIdeasWithDataEntry(IdeaItemStatus.APPROVE, workId);
			if (ideaList != null) {

				// iterate all approved idea of this work
				for (Idea idea : ideaList) {

					// find all work idea item city tag ids of given idea
					Set<Long> ideaWorkItemTagIds = getAllIdeaItemWorkTagIds(idea.getId());

					// get idea current work source city tag ids
					Set<Long> ideaExistingWorkSourceTagIds = getIdeaExistingWorkSourceTagIds(idea.getTags());
					// The helper returns null when the idea has no tags.
					if (ideaExistingWorkSourceTagIds == null) {
						ideaExistingWorkSourceTagIds = new HashSet<Long>();
					}

					// add new city tag ids to existing work city tag ids of idea
					if (tagsIds != null) {
						ideaExistingWorkSourceTagIds.addAll(tagsIds);
					}

					// The result holds the approved items' work city tag ids, or is empty when
					// there are none. The given names only supply cached city names for those ids.
					Set<Long> processedTagIds = getProcessedIdeaWorkItemTagIds(ideaWorkItemTagIds,
							ideaExistingWorkSourceTagIds);

					// get new city tags
					List<LinkCityTag> modifiedTags = getModifiedLinkCityTags(processedTagIds, idea.getTags());

					// get lightweight link idea for outside world
					LinkIdea linkIdea = ideaLogic.getLinkIdea(idea, LinkActionContext.getPreferredLanguage().getCode());

					// set city tags for link idea
					linkIdea.setCityTags(modifiedTags);

					ideaLogic.saveIdea(linkIdea, idea.getCreatorId(), LinkActionContext.getPreferredLanguage().getCode());
				}
			}
		}
	}

	@Transactional
	public synchronized void updateIdeaCityTagsForWork(Idea idea) throws IOException {
		if (idea != null) {

			// get work source city names of given idea
			List<String> cityTagNames = ideaTagLogic.getIdeaTagsWorkSourceCityNames(idea.getTags());

			// get tag ids for given city names
			List<Long> tagsIds = getTagIdsUsingCityNames(cityTagNames);

			// find all work idea item city tag ids of given idea
			Set<Long> ideaWorkItemTagIds = getAllIdeaItemWorkTagIds(idea.getId());

			// get idea current work source city tag ids
			Set<Long> ideaExistingWorkSourceTagIds = new HashSet<Long>();

			// add new city tag ids to existing work city tag ids of idea
			if (tagsIds != null) {
				ideaExistingWorkSourceTagIds.addAll(tagsIds);
			}

			Set<Long> processedTagIds = getProcessedIdeaWorkItemTagIds(ideaWorkItemTagIds,
					ideaExistingWorkSourceTagIds);

			// get new city tags
			List<LinkCityTag> modifiedTags = getModifiedLinkCityTags(processedTagIds, idea.getTags());

			// get lightweight link idea for outside world
			LinkIdea linkIdea = ideaLogic.getLinkIdea(idea, LinkActionContext.getPreferredLanguage().getCode());

			// set city tags for link idea
			linkIdea.setCityTags(modifiedTags);

			ideaLogic.saveIdea(linkIdea, idea.getCreatorId(), LinkActionContext.getPreferredLanguage().getCode());
		}
	}

	/**
	 * Resolves title, description, creator name and updater name to the given language, in place
	 * on each idea.
	 */
	public void updateIdeaByLang(List<LinkIdea> linkIdeas, Language language) {
		if (linkIdeas != null) {

			for (LinkIdea linkIdea : linkIdeas) {

				List<LangValuePair> titleValuePairs = new ArrayList<LangValuePair>();
				for (LinkIdeaTitle linkIdeaTitle : linkIdea.getTitles()) {
					titleValuePairs.add(linkIdeaTitle.getLangInfo());
				}
				linkIdea.setTitle(MultiLangLogic.getValue(titleValuePairs, language));

				List<LangValuePair> descriptionValuePairs = new ArrayList<LangValuePair>();
				for (LinkIdeaDescription linkIdeaDescription : linkIdea.getDescriptions()) {
					descriptionValuePairs.add(linkIdeaDescription.getLangInfo());
				}
				linkIdea.setDescription(MultiLangLogic.getValue(descriptionValuePairs, language));

				linkIdea.getCreator()
						.setName(MultiLangLogic.getValue(linkIdea.getCreator().getNameList(), language));

				linkIdea.getUpdator()
						.setName(MultiLangLogic.getValue(linkIdea.getUpdator().getNameList(), language));
			}
		}
	}

	/**
	 * Lists WORK-source tags first, then the idea's OWN-source city tags unchanged.
	 * processedTagIds is non-null from both update methods, so the list exists before own tags are
	 * appended.
	 */
	private List<LinkCityTag> getModifiedLinkCityTags(Set<Long> processedTagIds,
			LinkedHashSet<IdeaTag> existingOwnTags) {
		List<LinkCityTag> linkTags = null;

		// Generate link tag for newly added tags
		if (processedTagIds != null) {
			linkTags = new ArrayList<LinkCityTag>();
			for (Long tagId : processedTagIds) {
				// Only ids resolved from city names in this update have a cached name. Other ids
				// get null here and are looked up by tag id instead.
				LinkCityTag linkTag = getLinkTag(tagId, tagCityName.get(tagId), IdeaTagSource.WORK);
				linkTags.add(linkTag);
			}
		}

		// Generate link tag for existing own source tags
		if (existingOwnTags != null) {

			// get own source idea tag having type city
			LinkedHashSet<IdeaTag> existingIdeaOwnTags = getIdeaExistingOwnSourceIdeaTags(existingOwnTags,
					IdeaTagType.CITY);

			if (existingIdeaOwnTags != null) {
				for (IdeaTag ideaTag : existingIdeaOwnTags) {
					LinkCityTag linkTag = getLinkTag(ideaTag.getTag().getId(), ideaTag.getTag().getName(),
							IdeaTagSource.OWN);
					linkTags.add(linkTag);
				}
			}
		}
		return linkTags;
	}

	/**
	 * The stored tag id is the city id, not the tag id passed in. A blank name means the city is
	 * looked up by tag id.
	 */
	private LinkCityTag getLinkTag(long tagId, String cityName, IdeaTagSource tagSource) {
		long cityId = 0;
		if (StringUtils.isBlank(cityName)) {
			cityId = cityLogic.getCityId(tagId);
		} else {
			cityId = cityLogic.getCityId(cityName);
		}
		LinkCityTag linkCityTag = new LinkCityTag();
		linkCityTag.setTagSource(tagSource);
		linkCityTag.setTagId(cityId);
		linkCityTag.setTagType(TagCategory.CITY.name());
		return linkCityTag;
	}

	/**
	 * Mutates and returns existingOrNewWorkSourceTagIds. With a null item set the result is empty.
	 * Otherwise it ends up holding exactly the item ids: existing {1,2,5} and items {2,3} give {2}
	 * after the removal loop and {2,3} after addAll.
	 */
	private Set<Long> getProcessedIdeaWorkItemTagIds(Set<Long> allIdeaItemWorkTagIds,
			Set<Long> existingOrNewWorkSourceTagIds) {
		// edge condition
		if (allIdeaItemWorkTagIds == null && existingOrNewWorkSourceTagIds != null) {
			existingOrNewWorkSourceTagIds.clear();
		}
		// edge condition
		if (existingOrNewWorkSourceTagIds.size() == 0 && allIdeaItemWorkTagIds != null) {
			existingOrNewWorkSourceTagIds.addAll(allIdeaItemWorkTagIds);
		}

		if (allIdeaItemWorkTagIds != null && existingOrNewWorkSourceTagIds != null) {

			// search items present in owned list and not present allIds list then
			// remove;
			for (Iterator<Long> existingOrNewIt = existingOrNewWorkSourceTagIds.iterator(); existingOrNewIt
					.hasNext();) {

				long existingOrNewTagId = existingOrNewIt.next();
				boolean found = false;

				for (Iterator<Long> allIdeaItemWorkIt = allIdeaItemWorkTagIds.iterator(); allIdeaItemWorkIt
						.hasNext();) {
					long allIdeaItemWorkTagId = allIdeaItemWorkIt.next();

					found = false;

					if (existingOrNewTagId == allIdeaItemWorkTagId) {
						found = true;
						break;
					}
				}

				if (!found) {
					existingOrNewIt.remove();
				}
			}

			// add all allList item to ownList if not present
			existingOrNewWorkSourceTagIds.addAll(allIdeaItemWorkTagIds);

		}
		return existingOrNewWorkSourceTagIds;
	}

	/**
	 * Union of the city tag ids of the works behind the idea's approved items. Null when the idea
	 * has no approved items.
	 */
	private Set<Long> getAllIdeaItemWorkTagIds(Long ideaId) {
		Set<Long> tagIds = null;

		List<IdeaItemUrlData> urlDataList = getIdeaItemUrlDataAccessor().findIdeaItemUrlData(ideaId,
				IdeaItemStatus.APPROVE);

		if (urlDataList != null && urlDataList.size() > 0) {
			tagIds = new HashSet<Long>();
			for (IdeaItemUrlData itemUrlData : urlDataList) {
				Set<Long> ids = getWorkTagIdList(itemUrlData.getWorkId());
				if (ids != null && ids.size() > 0) {
					tagIds.addAll(ids);
				}
			}
		}

		return tagIds;
	}

	private Set<Long> getIdeaExistingWorkSourceTagIds(LinkedHashSet<IdeaTag> ideaTags) {
		Set<Long> workIdeaTagsIds = null;

		if (ideaTags != null && ideaTags.size() > 0) {

			workIdeaTagsIds = new HashSet<Long>();

			for (IdeaTag ideaTag : ideaTags) {

				// Only WORK-source CITY tags. Returns null for a null or empty tag set.
				if (ideaTag.getSource() != null && ideaTag.getSource() == IdeaTagSource.WORK
						&& ideaTag.getType() == IdeaTagType.CITY) {
					workIdeaTagsIds.add(ideaTag.getTag().getId());
				}
			}
		}
		return workIdeaTagsIds;
	}

	private LinkedHashSet<IdeaTag> getIdeaExistingOwnSourceIdeaTags(LinkedHashSet<IdeaTag> ideaTags,
			IdeaTagType tagType) {
		LinkedHashSet<IdeaTag> foundIdeaTags = null;

		if (ideaTags != null && ideaTags.size() > 0) {

			foundIdeaTags = new LinkedHashSet<IdeaTag>();

			for (IdeaTag ideaTag : ideaTags) {

				// A tag with no source counts as OWN.
				if ((ideaTag.getSource() == null || ideaTag.getSource() == IdeaTagSource.OWN)
						&& ideaTag.getType() == tagType) {
					foundIdeaTags.add(ideaTag);
				}
			}
		}
		return foundIdeaTags;
	}

	// get all existing tag ids related to given work id
	private Set<Long> getWorkTagIdList(Long workId) {
		Set<Long> tagIds = null;
		if (workId != null) {
			List<WorkTag> workTags = getWorkTagAccessor().findByWorkId(workId);
			if (workTags != null && workTags.size() > 0) {
				tagIds = new HashSet<Long>();
				for (WorkTag workTag : workTags) {
					tagIds.add(workTag.getTagId());
				}
			}
		}
		return getFilteredCityTags(tagIds);
	}

	// filter city tag ids from given all tag ids
	private Set<Long> getFilteredCityTags(Set<Long> allTagsIds) {

		// A null or empty input gives null, not an empty set.
		if (allTagsIds != null && allTagsIds.size() > 0) {
			List<Long> tagIds = new ArrayList<Long>(allTagsIds);
			List<Long> cityTagIds = cityLogic.getOnlyCityTags(tagIds);
			return new HashSet<Long>(cityTagIds);
		}

		return null;
	}

	// get tag ids using given city names
	private List<Long> getTagIdsUsingCityNames(List<String> cityNames) {
		List<Long> tagsIds = null;

		// A name with no matching tag is skipped, so the result can be empty but never holds
		// nulls.
		if (cityNames != null && cityNames.size() > 0) {

			// clear previous entry
			tagCityName.clear();

			tagsIds = new ArrayList<Long>();
			for (String cityName : cityNames) {
				Tag tag = cityLogic.getTagUsingCityName(cityName);
				if (tag != null) {
					tagsIds.add(tag.getId());
					tagCityName.put(tag.getId(), cityName);
				}
			}
		}

		return tagsIds;
	}

	/**
	 * A new accessor is built on every call rather than injected.
	 */
	private WorkTagAccessor getWorkTagAccessor() {
		return new WorkTagAccessor();
	}

	private IdeaItemUrlDataAccessor getIdeaItemUrlDataAccessor() {
		return new IdeaItemUrlDataAccessor();
	}

	private IdeaAccessor getIdeaAccessor() {
		return new IdeaAccessor();
	}

}
