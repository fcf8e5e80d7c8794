package org.elteren.statistic.service.multithread.manager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.statistic.entity.param.IdeaStatsParam;

/**
 * Reads from an idea what its statistics depend on. A null set gives an empty list.
 */
public final class IdeaStatsParamManager {

    /** City tags are named this prefix followed by the city id. */
    private static final String CITY_TAG_NAME_PREFIX = "CITY_";

    private IdeaStatsParamManager() {
    }

    /**
     * The idea's id, level, tag ids, city ids and collaborator user ids, read now.
     */
    public static IdeaStatsParam getIdeaStatsParam(Idea idea) {
        List<Long> collaboratorIds = new ArrayList<Long>();
        if (idea.getCollaborators() != null) {
            for (IdeaUser ideaUser : idea.getCollaborators()) {
                collaboratorIds.add(ideaUser.getUser().getId());
            }
        }
        return new IdeaStatsParam(idea.getId(), idea.getSecurityLevel(), getTagIdListByIdeaTagList(idea.getTags()),
                getCityIdListByIdeaTagList(idea.getTags()), collaboratorIds);
    }

    /**
     * Ids of the tags, city tags included.
     */
    public static List<Long> getTagIdListByIdeaTagList(LinkedHashSet<IdeaTag> ideaTags) {
        List<Long> tagIds = new ArrayList<Long>();
        if (ideaTags != null) {
            for (IdeaTag ideaTag : ideaTags) {
                tagIds.add(ideaTag.getTag().getId());
            }
        }
        return tagIds;
    }

    /**
     * Ids of the cities whose tags (TagCategory CITY, named "CITY_" + city id) are among the tags.
     */
    public static List<Long> getCityIdListByIdeaTagList(LinkedHashSet<IdeaTag> ideaTags) {
        List<Long> cityIds = new ArrayList<Long>();
        if (ideaTags != null) {
            for (IdeaTag ideaTag : ideaTags) {
                Tag tag = ideaTag.getTag();
                if (TagCategory.CITY == tag.getCategory()) {
                    cityIds.add(Long.parseLong(tag.getName().substring(CITY_TAG_NAME_PREFIX.length())));
                }
            }
        }
        return cityIds;
    }
}
