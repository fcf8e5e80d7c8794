package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.WorkName;

/**
 * Reads the per-language names of works.
 */
public class WorkNameAccessor extends AbstractAccessor {

    /**
     * Every language row of the work's name.
     */
    public List<WorkName> findByWorkId(long workId) {
        return findList(WorkName.class, "workId == :workId", params("workId", workId));
    }
}
