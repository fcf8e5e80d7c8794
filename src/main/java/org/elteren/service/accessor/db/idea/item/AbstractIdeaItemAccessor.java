package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.type.SortOrder;

/**
 * Lookups shared by the item accessors, for any item class.
 */
abstract class AbstractIdeaItemAccessor extends AbstractAccessor {

    /**
     * The item of the class with that id in the idea, or null.
     */
    protected <T extends IdeaItem> T findItem(Class<T> type, long ideaId, Long itemId) {
        return findFirst(type, "idea.id == :ideaId && id == :itemId", params("ideaId", ideaId, "itemId", itemId));
    }

    /**
     * Every item of the class in the idea with the status, by show order (highest first).
     */
    protected <T extends IdeaItem> List<T> findItems(Class<T> type, long ideaId, IdeaItemStatus status) {
        return findList(type, "idea.id == :ideaId && status == :status", null,
                params("ideaId", ideaId, "status", status), "showOrder", SortOrder.DESCENDING, null);
    }
}
