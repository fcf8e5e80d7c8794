package org.elteren.service.accessor.db;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.Application;

/**
 * Reads applications of the app site.
 */
public class ApplicationAccessor extends AbstractAccessor {

    /**
     * The application with that id, or null.
     */
    public Application findById(Long id) {
        return findFirst(Application.class, "id == :id", params("id", id));
    }
}
