package org.elteren.service.accessor.db;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.License;

/**
 * Reads and writes licenses: the shared rows of the predefined licence types and the per-idea rows
 * of user-defined (OTHER) licences.
 */
public class LicenseAccessor extends AbstractAccessor {

    /**
     * The row with that database id, or null.
     */
    public License findById(long id) {
        return findFirst(License.class, "id == :id", params("id", id));
    }

    /**
     * The first row (lowest id) of that LicenseType id, i.e. the shared row of a predefined type,
     * or null.
     */
    public License findByLicenseId(int licenseId) {
        return findFirst(License.class, "licenseId == :licenseId", params("licenseId", licenseId));
    }

    /**
     * Inserts the licence when its id is 0, else updates it.
     */
    public License merge(License license) {
        return makePersistent(license);
    }

    public boolean delete(License license) {
        return deletePersistent(license);
    }
}
