package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.WorkTag;

/**
 * Reads the tags of works.
 */
public class WorkTagAccessor extends AbstractAccessor {

    /**
     * The work's tag rows.
     */
    public List<WorkTag> findByWorkId(Long workId) {
        return findList(WorkTag.class, "workId == :workId", params("workId", workId));
    }
}
