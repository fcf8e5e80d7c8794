package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.ApplicationDescription;

/**
 * Reads the per-language descriptions of applications.
 */
public class ApplicationDescriptionAccessor extends AbstractAccessor {

    /**
     * Every language row of the application's description.
     */
    public List<ApplicationDescription> findByApplicationId(long applicationId) {
        return findList(ApplicationDescription.class, "applicationId == :applicationId",
                params("applicationId", applicationId));
    }
}
