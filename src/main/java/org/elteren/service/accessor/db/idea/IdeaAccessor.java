package org.elteren.service.accessor.db.idea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;

/**
 * Reads and writes ideas.
 * <p>
 * Visibility ("authorized" lists): without a user id only PUBLIC ideas are listed. With a user id
 * the list also holds the LIMITED and PRIVATE ideas the user created or collaborates on as an
 * ACCEPTed collaborator. A LIMITED idea opens only with its key, which only its members are given,
 * so it is not listed to anyone else.
 * <p>
 * "Members" of an idea are its creator and its ACCEPTed collaborators. Category and status are
 * tags (Tag of TagCategory CATEGORY/STATUS named by the type id); a city is an IdeaTag of type CITY.
 * Event lists compare {@code eventDate} with the given date (callers pass 00:00 of the day): coming
 * events have {@code eventDate >= date}, past ones {@code eventDate < date}. Grant lists compare
 * {@code grantEndDate}: open grants end at or after the date or have no end date (an ANYTIME or
 * UNDECIDED occasion), past grants ended before it.
 */
public class IdeaAccessor extends AbstractAccessor {

    /**
     * The idea, or null.
     */
    public Idea findIdea(long id) {
        return findFirst(Idea.class, "id == :id", params("id", id));
    }

    /**
     * Inserts a new idea or updates a stored one, with its titles, descriptions, tags,
     * collaborators and likes; returns the persistent idea with its id.
     */
    public Idea merge(Idea idea) {
        return makePersistent(idea);
    }

    /**
     * Same as {@link #merge(Idea)}; every caller passes false and the flag changes nothing.
     */
    public Idea merge(Idea idea, boolean flag) {
        return makePersistent(idea);
    }

    public boolean delete(Idea idea) {
        return deletePersistent(idea);
    }

    /**
     * Every idea at the level (all ideas when null).
     */
    public List<Idea> findAllIdeas(SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
        return criteria().level(securityLevel).list(sortField, sortOrder, index);
    }

    public int getAllIdeasCount(SecurityLevel securityLevel) {
        return criteria().level(securityLevel).count();
    }

    /**
     * Ids of every idea, at any level.
     */
    public List<Long> findAllIdeaIds() {
        return findValues(Idea.class, "id", null, null, null);
    }

    /**
     * Number of ideas at the level (all ideas when null) that carry the tag.
     */
    public int getIdeaCountByTagId(long tagId, SecurityLevel securityLevel) {
        return criteria().level(securityLevel).tag(tagId).count();
    }

    /**
     * Number of LIKE entries (IdeaPopularity rows) of the idea.
     */
    public int getLikeCount(long ideaId) {
        Object count = findAggregate(IdeaPopularity.class, "count(this)",
                "idea.id == :ideaId && preferenceType == :type", null,
                params("ideaId", ideaId, "type", PreferenceType.LIKE));
        return count == null ? 0 : ((Number) count).intValue();
    }

    /**
     * Writes only the like count and popularity of the idea, leaving its other fields and its
     * relations as stored; nothing when there is no such idea.
     */
    public void updatePopularity(final long ideaId, final long likeCount, final long popularity) {
        execute(true, new PersistenceWork<Void>() {
            public Void run(PersistenceManager pm) {
                Query query = pm.newQuery(Idea.class, "id == :id");
                try {
                    query.setUnique(true);
                    Idea idea = (Idea) query.executeWithMap(params("id", ideaId));
                    if (idea != null) {
                        idea.setLikeCount(likeCount);
                        idea.setPopularity(popularity);
                    }
                    return null;
                } finally {
                    query.closeAll();
                }
            }
        });
    }

    /**
     * Ideas visible anonymously.
     */
    public List<Idea> getAuthorizedIdeaList(String sortField, SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).list(sortField, sortOrder, index);
    }

    /**
     * Ideas visible anonymously that carry the tag.
     */
    public List<Idea> getAuthorizedIdeaList(long tagId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).tag(tagId).list(sortField, sortOrder, index);
    }

    /**
     * Ideas visible anonymously that are newer (higher id) than the idea.
     */
    public List<Idea> getAuthorizedLatestIdeaList(long ideaId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).term("id > :latestId", "latestId", ideaId).list(sortField, sortOrder,
                index);
    }

    /**
     * Ideas visible to the login user.
     */
    public List<Idea> getUserAuthorizedIdeaList(long loginUserId, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(loginUserId).list(sortField, sortOrder, index);
    }

    /**
     * Ideas visible to the login user that carry the tag.
     */
    public List<Idea> getUserAuthorizedIdeaList(long loginUserId, long tagId, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(loginUserId).tag(tagId).list(sortField, sortOrder, index);
    }

    /**
     * PUBLIC ideas (at the level) that carry the tag.
     */
    public List<Idea> findIdeaListByTagId(long tagId, SecurityLevel securityLevel, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().level(securityLevel).tag(tagId).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedIdeasByCategory(CategoryType categoryType, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).category(categoryType).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedIdeasByCategory(Long userId, CategoryType categoryType, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(userId).category(categoryType).list(sortField, sortOrder, index);
    }

    /**
     * Ideas visible anonymously of the category that carry the tag of the city (cityTagId is a City id).
     */
    public List<Idea> findAuthorizedIdeasByCategoryAndCity(CategoryType categoryType, long cityTagId,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).category(categoryType).city(cityTagId).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedEventIdeas(Date eventDate, String sortField, SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).event(eventDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedEventIdeas(Long userId, Date eventDate, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(userId).event(eventDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedEventIdeasByCity(Date eventDate, long cityTagId, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).event(eventDate, false).city(cityTagId).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedPastEventIdeas(Date eventDate, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(null).event(eventDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedPastEventIdeas(Long userId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(userId).event(eventDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedPastEventIdeasByCity(Date eventDate, long cityTagId, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).event(eventDate, true).city(cityTagId).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedGrantIdeas(Date grantEndDate, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(null).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedGrantIdeas(Long userId, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(userId).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedGrantIdeasByCity(Date grantEndDate, long cityTagId, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).grant(grantEndDate, false).city(cityTagId).list(sortField, sortOrder,
                index);
    }

    public List<Idea> findAuthorizedPastGrantIdeas(Date grantEndDate, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().visibleTo(null).grant(grantEndDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedPastGrantIdeas(Long userId, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(userId).grant(grantEndDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findAuthorizedPastGrantIdeasByCity(Date grantEndDate, long cityTagId, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().visibleTo(null).grant(grantEndDate, true).city(cityTagId).list(sortField, sortOrder,
                index);
    }

    /**
     * The ideas with those ids, at any level.
     */
    public List<Idea> findByIds(List<Long> ids, String sortField, SortOrder sortOrder, Index index) {
        return criteria().ids(ids).list(sortField, sortOrder, index);
    }

    /**
     * The ideas with those ids at the level (any level when null).
     */
    public List<Idea> findByIds(List<Long> ids, SecurityLevel securityLevel, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().ids(ids).level(securityLevel).list(sortField, sortOrder, index);
    }

    /**
     * GRANT ideas among the ids, at any level.
     */
    public List<Idea> findAllGrantIdeasByIdeaIdList(List<Long> ids, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().ids(ids).category(CategoryType.GRANT).list(sortField, sortOrder, index);
    }

    /**
     * PUBLIC GRANT ideas among the ids.
     */
    public List<Idea> findPublicGrantIdeasByIdeaIdList(List<Long> ids, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().ids(ids).visibleTo(null).category(CategoryType.GRANT).list(sortField, sortOrder, index);
    }

    /**
     * PUBLIC GRANT ideas among the ids that are still open at the date (all when the date is null).
     */
    public List<Idea> findPublicGrantIdeasByIdeaIdList(List<Long> ids, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().ids(ids).visibleTo(null).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    /**
     * GRANT ideas among the ids visible to the user: PUBLIC ones and those the user is a member of.
     */
    public List<Idea> findUserGrantIdeasByIdeaIdList(List<Long> ids, Long userId, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().ids(ids).visibleTo(userId).category(CategoryType.GRANT).list(sortField, sortOrder, index);
    }

    /**
     * Same as the overload without the date, restricted to grants still open at the date (all when
     * the date is null).
     */
    public List<Idea> findUserGrantIdeasByIdeaIdList(List<Long> ids, Long userId, Date grantEndDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().ids(ids).visibleTo(userId).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    /**
     * Every idea (any level) with a data item of the work in the status. Unpaged, by id.
     */
    public List<Idea> findIdeasWithDataEntry(IdeaItemStatus status, Long workId) {
        return criteria().ids(getDataEntryIdeaIds(status, workId)).list("id", SortOrder.ASCENDING, new Index());
    }

    /**
     * Ideas visible to the user (anonymously when null) with a data item of the work in the status.
     */
    public List<Idea> findIdeasWithDataEntry(Long userId, Long workId, IdeaItemStatus status, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().ids(getDataEntryIdeaIds(status, workId)).visibleTo(userId).list(sortField, sortOrder,
                index);
    }

    /**
     * Related ideas: PUBLIC ideas linked with the idea by an idea item in the status, in either
     * direction (ideas it cites and ideas citing it).
     */
    public List<Idea> findRelatedIdeas(long ideaId, IdeaItemStatus status, String sortField, SortOrder sortOrder,
            Index index) {
        Map<String, Object> params = params("ideaId", ideaId, "status", status);
        List<Long> ids = new ArrayList<Long>();
        ids.addAll(this.<Long>findValues(IdeaItemIdea.class, "refIdeaId",
                "idea.id == :ideaId && status == :status && refIdeaId != null", null, params));
        params = params("ideaId", ideaId, "status", status);
        ids.addAll(this.<Long>findValues(IdeaItemIdea.class, "idea.id",
                "refIdeaId == :ideaId && status == :status", null, params));
        return criteria().ids(new LinkedHashSet<Long>(ids)).term("id != :ideaId", "ideaId", ideaId)
                .visibleTo(null).list(sortField, sortOrder, index);
    }

    /**
     * All ideas the user created (the owner's view).
     */
    public List<Idea> findUserCreatedIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().created(userId).list(sortField, sortOrder, index);
    }

    /**
     * Ideas the user created at the level; null (the owner's view) means every level.
     */
    public List<Idea> findUserCreatedIdeas(long userId, SecurityLevel securityLevel, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().created(userId).level(securityLevel).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserPublicIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().created(userId).level(SecurityLevel.PUBLIC).list(sortField, sortOrder, index);
    }

    /**
     * All ideas the user collaborates on as an ACCEPTed collaborator (the owner's view).
     */
    public List<Idea> findUserCollaboratedIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().collaborated(userId).list(sortField, sortOrder, index);
    }

    /**
     * Ideas the user collaborates on at the level; null (the owner's view) means every level.
     */
    public List<Idea> findUserCollaboratedIdeas(long userId, SecurityLevel securityLevel, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().collaborated(userId).level(securityLevel).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserCollaboratedPublicIdeas(long userId, String sortField, SortOrder sortOrder,
            Index index) {
        return criteria().collaborated(userId).level(SecurityLevel.PUBLIC).list(sortField, sortOrder, index);
    }

    /**
     * All ideas the user likes (the owner's view).
     */
    public List<Idea> findUserFavoriteIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).list(sortField, sortOrder, index);
    }

    /**
     * Ideas the user likes as another user sees them: those at the level plus those the login user
     * is a member of (every idea when the level is null).
     */
    public List<Idea> findUserFavoriteIdeas(long userId, long loginUserId, SecurityLevel securityLevel,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).visibleTo(securityLevel, loginUserId).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserFavoritePublicIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).level(SecurityLevel.PUBLIC).list(sortField, sortOrder, index);
    }

    /**
     * Ideas the user created or collaborates on in any of the categories (all categories when the
     * list is empty); the owner's view, every level.
     */
    public List<Idea> findUserCreatedAndCollaboratedIdeasByCategory(long userId, List<CategoryType> categoryTypes,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).categories(categoryTypes).list(sortField, sortOrder, index);
    }

    /**
     * Same, as the login user sees them (see the class comment).
     */
    public List<Idea> findUserCreatedAndCollaboratedIdeasByCategory(long userId, long loginUserId,
            List<CategoryType> categoryTypes, String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).categories(categoryTypes).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public int findUserCreatedAndCollaboratedIdeasCountByCategory(long userId, List<CategoryType> categoryTypes) {
        return criteria().member(userId).categories(categoryTypes).count();
    }

    public int findUserCreatedAndCollaboratedIdeasCountByCategory(long userId, long loginUserId,
            List<CategoryType> categoryTypes) {
        return criteria().member(userId).categories(categoryTypes).visibleTo(loginUserId).count();
    }

    public List<Idea> findUserCreatedAndCollaboratedEventIdeas(long userId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().member(userId).event(eventDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedEventIdeas(long userId, long loginUserId, Date eventDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).event(eventDate, false).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedPastEventIdeas(long userId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().member(userId).event(eventDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedPastEventIdeas(long userId, long loginUserId, Date eventDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).event(eventDate, true).visibleTo(loginUserId).list(sortField, sortOrder,
                index);
    }

    public List<Idea> findUserCreatedAndCollaboratedGrantIdeas(long userId, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().member(userId).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedGrantIdeas(long userId, long loginUserId, Date grantEndDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).grant(grantEndDate, false).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedPastGrantIdeas(long userId, Date grantEndDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).grant(grantEndDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserCreatedAndCollaboratedPastGrantIdeas(long userId, long loginUserId,
            Date grantEndDate, String sortField, SortOrder sortOrder, Index index) {
        return criteria().member(userId).grant(grantEndDate, true).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    /**
     * Ideas the user likes in any of the categories (all categories when the list is empty); the
     * owner's view, every level.
     */
    public List<Idea> findUserPreferredIdeasByCategory(long userId, List<CategoryType> categoryTypes,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).categories(categoryTypes).list(sortField, sortOrder, index);
    }

    /**
     * Same, as the login user sees them (see the class comment).
     */
    public List<Idea> findUserPreferredIdeasByCategory(long userId, long loginUserId,
            List<CategoryType> categoryTypes, String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).categories(categoryTypes).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public int findUserPreferredIdeasCountByCategory(long userId, List<CategoryType> categoryTypes) {
        return criteria().preferred(userId).categories(categoryTypes).count();
    }

    public int findUserPreferredIdeasCountByCategory(long userId, long loginUserId,
            List<CategoryType> categoryTypes) {
        return criteria().preferred(userId).categories(categoryTypes).visibleTo(loginUserId).count();
    }

    public List<Idea> findUserPreferredEventIdeas(long userId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).event(eventDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserPreferredEventIdeas(long userId, long loginUserId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).event(eventDate, false).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public List<Idea> findUserPreferredPastEventIdeas(long userId, Date eventDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).event(eventDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserPreferredPastEventIdeas(long userId, long loginUserId, Date eventDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).event(eventDate, true).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public List<Idea> findUserPreferredGrantIdeas(long userId, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).grant(grantEndDate, false).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserPreferredGrantIdeas(long userId, long loginUserId, Date grantEndDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).grant(grantEndDate, false).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    public List<Idea> findUserPreferredPastGrantIdeas(long userId, Date grantEndDate, String sortField,
            SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).grant(grantEndDate, true).list(sortField, sortOrder, index);
    }

    public List<Idea> findUserPreferredPastGrantIdeas(long userId, long loginUserId, Date grantEndDate,
            String sortField, SortOrder sortOrder, Index index) {
        return criteria().preferred(userId).grant(grantEndDate, true).visibleTo(loginUserId).list(sortField,
                sortOrder, index);
    }

    private Criteria criteria() {
        return new Criteria();
    }

    /**
     * Ids of the ideas with a data item of the work in the status.
     */
    private List<Long> getDataEntryIdeaIds(IdeaItemStatus status, Long workId) {
        return findValues(IdeaItemUrlData.class, "distinct idea.id", "workId == :workId && status == :status", null,
                params("workId", workId, "status", status));
    }

    /**
     * Ids of the ideas the user collaborates on as an ACCEPTed collaborator.
     */
    private List<Long> getCollaboratedIdeaIds(long userId) {
        return findValues(Idea.class, "distinct id",
                "collaborators.contains(c) && c.user.id == :userId && c.status == :status",
                IdeaUser.class.getName() + " c", params("userId", userId, "status", CollaboratorStatus.ACCEPT));
    }

    /**
     * A JDOQL filter of ideas built from AND-ed terms. Relations to the user (collaborations) are
     * read first as id lists, so that no query variable appears under an OR.
     */
    private final class Criteria {

        private final StringBuilder filter = new StringBuilder();

        private final StringBuilder variables = new StringBuilder();

        private final Map<String, Object> params = new HashMap<String, Object>();

        /** Set when a required id list is empty, so nothing can match. */
        private boolean none;

        Criteria term(String term, Object... namesAndValues) {
            if (this.filter.length() > 0) {
                this.filter.append(" && ");
            }
            this.filter.append(term);
            this.params.putAll(params(namesAndValues));
            return this;
        }

        private Criteria variable(Class<?> type, String name) {
            if (this.variables.length() > 0) {
                this.variables.append("; ");
            }
            this.variables.append(type.getName()).append(' ').append(name);
            return this;
        }

        /**
         * Ideas at the level; no restriction when the level is null.
         */
        Criteria level(SecurityLevel securityLevel) {
            return securityLevel == null ? this : term("securityLevel == :level", "level", securityLevel);
        }

        /**
         * PUBLIC ideas, plus the ideas the user is a member of (when the user id is not null).
         */
        Criteria visibleTo(Long userId) {
            return visibleTo(SecurityLevel.PUBLIC, userId);
        }

        /**
         * Ideas at the level, plus the ideas the user is a member of (when the user id is not null);
         * no restriction when the level is null.
         */
        Criteria visibleTo(SecurityLevel securityLevel, Long userId) {
            if (securityLevel == null || userId == null) {
                return level(securityLevel);
            }
            List<Long> ids = getCollaboratedIdeaIds(userId);
            if (ids.isEmpty()) {
                return term("(securityLevel == :level || creatorId == :viewerId)", "level", securityLevel,
                        "viewerId", userId);
            }
            return term("(securityLevel == :level || creatorId == :viewerId || :viewerIdeaIds.contains(id))",
                    "level", securityLevel, "viewerId", userId, "viewerIdeaIds", ids);
        }

        /**
         * Ideas the user created or collaborates on as an ACCEPTed collaborator.
         */
        Criteria member(long userId) {
            List<Long> ids = getCollaboratedIdeaIds(userId);
            if (ids.isEmpty()) {
                return created(userId);
            }
            return term("(creatorId == :creatorId || :memberIdeaIds.contains(id))", "creatorId", userId,
                    "memberIdeaIds", ids);
        }

        Criteria created(long userId) {
            return term("creatorId == :creatorId", "creatorId", userId);
        }

        Criteria collaborated(long userId) {
            return ids(getCollaboratedIdeaIds(userId));
        }

        /**
         * Ideas the user likes.
         */
        Criteria preferred(long userId) {
            variable(IdeaPopularity.class, "p");
            return term("popularityInfo.contains(p) && p.user.id == :likerId", "likerId", userId);
        }

        /**
         * Ideas with an id in the collection; none when it is null or empty.
         */
        Criteria ids(Collection<Long> ids) {
            if (ids == null || ids.isEmpty()) {
                this.none = true;
                return this;
            }
            return term(":ids.contains(id)", "ids", new ArrayList<Long>(ids));
        }

        Criteria tag(long tagId) {
            variable(IdeaTag.class, "t");
            return term("tags.contains(t) && t.tag.id == :tagId", "tagId", tagId);
        }

        /**
         * Ideas with the city tag of the city (a City id, as the API answers give it).
         */
        Criteria city(long cityId) {
            variable(IdeaTag.class, "ct");
            return term("tags.contains(ct) && ct.type == :cityType && ct.tag.name == :cityTagName", "cityType",
                    IdeaTagType.CITY, "cityTagName", TagAccessor.CITY_TAG_NAME_PREFIX + cityId);
        }

        Criteria category(CategoryType categoryType) {
            List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
            categoryTypes.add(categoryType);
            return categories(categoryTypes);
        }

        /**
         * Ideas of any of the categories; no restriction when the list is null or empty.
         */
        Criteria categories(List<CategoryType> categoryTypes) {
            if (categoryTypes == null || categoryTypes.isEmpty()) {
                return this;
            }
            List<String> names = new ArrayList<String>();
            for (CategoryType categoryType : categoryTypes) {
                names.add(categoryType.getId());
            }
            variable(IdeaTag.class, "gt");
            return term("tags.contains(gt) && gt.tag.category == :tagCategory && :categoryNames.contains(gt.tag.name)",
                    "tagCategory", TagCategory.CATEGORY, "categoryNames", names);
        }

        /**
         * EVENT ideas coming at or after the date, or past ones before it; every EVENT idea when the
         * date is null. The date parameters are named apart from the fields: an ordering by the
         * field would take the parameter's value.
         */
        Criteria event(Date eventDate, boolean past) {
            category(CategoryType.EVENT);
            if (eventDate == null) {
                return this;
            }
            return term(past ? "eventDate < :eventDay" : "eventDate >= :eventDay", "eventDay", eventDate);
        }

        /**
         * GRANT ideas open at the date, or past ones closed before it; every GRANT idea when the
         * date is null.
         */
        Criteria grant(Date grantEndDate, boolean past) {
            category(CategoryType.GRANT);
            if (grantEndDate == null) {
                return this;
            }
            return term(past ? "grantEndDate < :grantDay"
                    : "(grantEndDate == null || grantEndDate >= :grantDay)", "grantDay", grantEndDate);
        }

        List<Idea> list(String sortField, SortOrder sortOrder, Index index) {
            if (this.none) {
                return new ArrayList<Idea>();
            }
            return findList(Idea.class, getFilter(), getVariables(), this.params, sortField, sortOrder, index);
        }

        int count() {
            if (this.none) {
                return 0;
            }
            Object count = findAggregate(Idea.class, "count(this)", getFilter(), getVariables(), this.params);
            return count == null ? 0 : ((Number) count).intValue();
        }

        private String getFilter() {
            return this.filter.length() == 0 ? null : this.filter.toString();
        }

        private String getVariables() {
            return this.variables.length() == 0 ? null : this.variables.toString();
        }
    }
}
