package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;

/**
 * Reads and adds tags. Category and status tags are named by the CategoryType/StatusType id, city
 * tags "CITY_" + the city id.
 */
public class TagAccessor extends AbstractAccessor {

    public static final String CITY_TAG_NAME_PREFIX = "CITY_";

    /**
     * The tag with that id, or null.
     */
    public Tag findById(long id) {
        return findFirst(Tag.class, "id == :id", params("id", id));
    }

    /**
     * The tag with exactly that name, or null.
     */
    public Tag findByTagName(String name) {
        return findFirst(Tag.class, "name == :name", params("name", name));
    }

    /**
     * The city tag of the city, or null.
     */
    public Tag findByCityId(long cityId) {
        return findByTagName(CITY_TAG_NAME_PREFIX + cityId);
    }

    /**
     * The tags with those ids.
     */
    public List<Tag> findByTagIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<Tag>();
        }
        return findList(Tag.class, ":ids.contains(id)", params("ids", ids));
    }

    /**
     * The tags with those ids that are of the category.
     */
    public List<Tag> findByTagIds(List<Long> ids, TagCategory category) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<Tag>();
        }
        return findList(Tag.class, ":ids.contains(id) && category == :category",
                params("ids", ids, "category", category));
    }

    /**
     * Normal (user-typed) tags whose name contains the term, by name. Category, status and city
     * tags are found by their own lookups.
     */
    public List<Tag> findByTagListTerm(String term) {
        return findList(Tag.class, "category == :category && name.indexOf(:term) >= 0", null,
                params("category", TagCategory.NORMAL, "term", term), "name", SortOrder.ASCENDING, null);
    }

    /**
     * Normal tags used by at least one idea, the most used first (the tag cloud).
     */
    public List<Tag> getIdeaTagListByTagCount(Index index) {
        return findList(Tag.class, "category == :category && this.count > 0", null,
                params("category", TagCategory.NORMAL), "this.count", SortOrder.DESCENDING, index);
    }

    /**
     * Every category tag, by id.
     */
    public List<Tag> getCategoryTagList(Index index) {
        return findByCategory(TagCategory.CATEGORY, index);
    }

    /**
     * Every status tag, by id.
     */
    public List<Tag> getStatusTagList(Index index) {
        return findByCategory(TagCategory.STATUS, index);
    }

    /**
     * Inserts a new tag (or updates a stored one). A duplicate name fails with the datastore's
     * exception, which is not caught here.
     */
    public Tag merge(Tag tag) {
        return makePersistent(tag);
    }

    private List<Tag> findByCategory(TagCategory category, Index index) {
        return findList(Tag.class, "category == :category", null, params("category", category), "id",
                SortOrder.ASCENDING, index);
    }
}
