package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.WorkDescription;

/**
 * Reads the per-language descriptions of works.
 */
public class WorkDescriptionAccessor extends AbstractAccessor {

    /**
     * Every language row of the work's description.
     */
    public List<WorkDescription> findByWorkId(long workId) {
        return findList(WorkDescription.class, "workId == :workId", params("workId", workId));
    }
}
