package org.elteren.service.accessor.db;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.WorkDomain;

/**
 * Reads the publication state of works per domain.
 */
public class WorkDomainAccessor extends AbstractAccessor {

    /**
     * The work's row for that domain, or null.
     */
    public WorkDomain findByWorkIdAndDomain(Long workId, String domain) {
        return findFirst(WorkDomain.class, "workId == :workId && domain == :domain",
                params("workId", workId, "domain", domain));
    }
}
