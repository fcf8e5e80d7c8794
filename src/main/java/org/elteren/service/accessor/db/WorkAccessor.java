package org.elteren.service.accessor.db;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.Work;

/**
 * Reads works of the data site and writes their link count.
 */
public class WorkAccessor extends AbstractAccessor {

    /**
     * The work with that id, or null.
     */
    public Work findById(Long id) {
        return findFirst(Work.class, "id == :id", params("id", id));
    }

    public Work merge(Work work) {
        return makePersistent(work);
    }
}
