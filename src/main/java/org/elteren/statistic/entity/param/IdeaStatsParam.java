package org.elteren.statistic.entity.param;

import java.util.List;

import org.elteren.service.entity.type.SecurityLevel;

/**
 * What the statistics of an idea depend on, taken before the idea is deleted: once it is gone, its
 * level, tags, cities and collaborators can no longer be read.
 */
public class IdeaStatsParam {

    private final long ideaId;

    private final SecurityLevel securityLevel;

    private final List<Long> tagIds;

    private final List<Long> cityIds;

    private final List<Long> collaboratorIds;

    public IdeaStatsParam(long ideaId, SecurityLevel securityLevel, List<Long> tagIds, List<Long> cityIds,
            List<Long> collaboratorIds) {
        this.ideaId = ideaId;
        this.securityLevel = securityLevel;
        this.tagIds = tagIds;
        this.cityIds = cityIds;
        this.collaboratorIds = collaboratorIds;
    }

    public long getIdeaId() {
        return ideaId;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Ids of every Tag the idea carried, city tags included.
     */
    public List<Long> getTagIds() {
        return tagIds;
    }

    /**
     * Ids of the cities the idea was tagged with.
     */
    public List<Long> getCityIds() {
        return cityIds;
    }

    /**
     * User ids of the idea's collaborators.
     */
    public List<Long> getCollaboratorIds() {
        return collaboratorIds;
    }
}
