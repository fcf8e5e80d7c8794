package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.ApplicationName;

/**
 * Reads the per-language names of applications.
 */
public class ApplicationNameAccessor extends AbstractAccessor {

    /**
     * Every language row of the application's name.
     */
    public List<ApplicationName> findByApplicationId(long applicationId) {
        return findList(ApplicationName.class, "applicationId == :applicationId",
                params("applicationId", applicationId));
    }
}
