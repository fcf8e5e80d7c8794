package org.elteren.service.accessor.db.idea.item;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads and writes items of any type; each result is an instance of its item class.
 */
public class IdeaItemAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItem findIdeaItem(long ideaId, long itemId) {
        return findItem(IdeaItem.class, ideaId, itemId);
    }

    /**
     * Every item of the idea in any status, unpaged.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder) {
        return findIdeaItems(ideaId, sortField, sortOrder, new Index());
    }

    /**
     * Items of the idea in any status.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, Index index) {
        return findList(IdeaItem.class, "idea.id == :ideaId", null, params("ideaId", ideaId), sortField, sortOrder,
                index);
    }

    /**
     * Items of the idea whose show order is in the list, unpaged.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, List<Long> showOrders, String sortField, SortOrder sortOrder) {
        if (showOrders == null || showOrders.isEmpty()) {
            return new ArrayList<IdeaItem>();
        }
        return findList(IdeaItem.class, "idea.id == :ideaId && :showOrders.contains(showOrder)", null,
                params("ideaId", ideaId, "showOrders", showOrders), sortField, sortOrder, null);
    }

    /**
     * Items of the idea in the status.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, IdeaItemStatus status,
            Index index) {
        return findList(IdeaItem.class, "idea.id == :ideaId && status == :status", null,
                params("ideaId", ideaId, "status", status), sortField, sortOrder, index);
    }

    /**
     * Items of the idea a user who is not a member sees while editing: the approved items and the
     * user's own items in any status.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, long loginUserId,
            Index index) {
        return findList(IdeaItem.class, "idea.id == :ideaId && (status == :status || creatorId == :userId)", null,
                params("ideaId", ideaId, "status", IdeaItemStatus.APPROVE, "userId", loginUserId), sortField,
                sortOrder, index);
    }

    /**
     * Items of the idea in the status, except those with the ids.
     */
    public List<IdeaItem> findIdeaItemsNotInIdList(long ideaId, List<Long> itemIds, String sortField,
            SortOrder sortOrder, IdeaItemStatus status, Index index) {
        if (itemIds == null || itemIds.isEmpty()) {
            return findIdeaItems(ideaId, sortField, sortOrder, status, index);
        }
        return findList(IdeaItem.class, "idea.id == :ideaId && status == :status && !:itemIds.contains(id)", null,
                params("ideaId", ideaId, "status", status, "itemIds", itemIds), sortField, sortOrder, index);
    }

    /**
     * Items of the idea in the status that are newer (higher id) than the item.
     */
    public List<IdeaItem> findLatestIdeaItems(long itemId, long ideaId, String sortField, SortOrder sortOrder,
            IdeaItemStatus status, Index index) {
        return findList(IdeaItem.class, "idea.id == :ideaId && status == :status && id > :itemId", null,
                params("ideaId", ideaId, "status", status, "itemId", itemId), sortField, sortOrder, index);
    }

    /**
     * The highest show order among the idea's items; 0 when it has none.
     */
    public int findMaxShowOrder(long ideaId) {
        return findShowOrder("max(showOrder)", ideaId);
    }

    /**
     * The lowest show order among the idea's items; 0 when it has none.
     */
    public int findMinShowOrder(long ideaId) {
        return findShowOrder("min(showOrder)", ideaId);
    }

    /**
     * Updates the item (or inserts a new one); returns the persistent item.
     */
    public IdeaItem merge(IdeaItem item) {
        return makePersistent(item);
    }

    private int findShowOrder(String aggregate, long ideaId) {
        Object value = findAggregate(IdeaItem.class, aggregate, "idea.id == :ideaId", null,
                params("ideaId", ideaId));
        return value == null ? 0 : ((Number) value).intValue();
    }
}
