/*
 * Resolves which license record a saved idea should point to, and maps stored License records back
 * into LinkLicense views. Non-OTHER license types are shared records found by their license type
 * id. An OTHER license is a record owned by one idea, which this class inserts, updates or deletes
 * through LicenseAccessor as the user switches types. getIdeaLicenseId returns the chosen record's
 * database id. The private helpers do the per-case work, and each accessor call gets a fresh
 * LicenseAccessor.
 */
package org.elteren.idea.logic.license;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonUrlUtils;
import org.elteren.idea.entity.result.idea.LinkLicense;
import org.elteren.service.accessor.db.LicenseAccessor;
import org.elteren.service.entity.db.License;
import org.elteren.service.entity.type.LicenseType;
import org.springframework.stereotype.Component;

@Component
public class IdeaLicenseLogic {

	/**
	 * Returns 0 when the argument is null, when a positive id matches no stored record, or when no
	 * license is resolved. With a positive id the previous and new types are compared in four
	 * disjoint checks, so exactly one branch runs. For example, previous CC and new OTHER inserts
	 * a new OTHER record and leaves the shared CC record untouched.
	 */
	public long getIdeaLicenseId(LinkLicense linkLicense) {
		if (linkLicense != null) {
			License license = null;

			if (linkLicense.getId() > 0) {
				License previousLicense = getLicenseAccessor().findById(linkLicense.getId());
				if (previousLicense != null) {
					LicenseType previousLicenseType = LicenseType.getLicenseTypeById(previousLicense.getLicenseId());

					// user has change the license type
					// e.g., before = cc (license type), after = other
					if ((previousLicenseType != LicenseType.OTHER) && (linkLicense.getLicenseType() == LicenseType.OTHER)) {
						license = addNewLicense(linkLicense);
					}

					// user has change the license type
					// e.g., before = other, after = cc (lisence type)
					if ((previousLicenseType == LicenseType.OTHER) && (linkLicense.getLicenseType() != LicenseType.OTHER)) {

						// The old OTHER record belongs only to this idea, so it is removed before
						// the idea switches to the shared record.
						deleteLicense(previousLicense.getId());
						license = getLicenseAccessor().findByLicenseId(linkLicense.getLicenseType().getLicenseId());
					}

					// user does not change the license type
					// e.g., before = cc (license type), after = cc (lisence type)
					if ((previousLicenseType != LicenseType.OTHER) && (linkLicense.getLicenseType() != LicenseType.OTHER)) {

						license = getLicenseAccessor().findByLicenseId(linkLicense.getLicenseType().getLicenseId());
					}

					// user does not change the license type
					// e.g., before = other, after = other
					if ((previousLicenseType == LicenseType.OTHER) && (linkLicense.getLicenseType() == LicenseType.OTHER)) {

						// Both before and after are OTHER, so the idea's own record is edited in
						// place and keeps its database id.
						license = updateLicense(linkLicense);
					}
				}
			} else {
				// user saves their first draft

				if (linkLicense.getLicenseType() == LicenseType.OTHER) {
					license = addNewLicense(linkLicense);
				} else {
					// With no id and a null type, license stays null and the method returns 0.
					if (linkLicense.getLicenseType() != null) {
						license = getLicenseAccessor().findByLicenseId(linkLicense.getLicenseType().getLicenseId());
					}
				}
			}

			if (license != null) {
				return license.getId();
			}
		}

		return 0;
	}

	/**
	 * Looks up by license type id. The description field carries the URL when one is stored and
	 * the plain description otherwise. Returns null when no record is found.
	 */
	public LinkLicense getIdeaLicenseByLicenseId(int licenseId) {
		License license = getLicenseAccessor().findByLicenseId(licenseId);
		if (license != null) {
			LinkLicense linkLicense = new LinkLicense();
			linkLicense.setId(license.getId());
			linkLicense.setLicenseType(license.getLicenseId());
			linkLicense.setName(license.getName());
			if (StringUtils.isNotBlank(license.getUrl())) {
				linkLicense.setDescription(license.getUrl());
			} else {
				linkLicense.setDescription(license.getDescription());
			}

			return linkLicense;
		}

		return null;
	}

	/**
	 * Same mapping as getIdeaLicenseByLicenseId, but the lookup is by database id.
	 */
	public LinkLicense getIdeaLicenseByLicenseDbId(long licenseDbId) {
		License license = getLicenseAccessor().findById(licenseDbId);
		if (license != null) {
			LinkLicense linkLicense = new LinkLicense();
			linkLicense.setId(license.getId());
			linkLicense.setLicenseType(license.getLicenseId());
			linkLicense.setName(license.getName());
			if (StringUtils.isNotBlank(license.getUrl())) {
				linkLicense.setDescription(license.getUrl());
			} else {
				linkLicense.setDescription(license.getDescription());
			}

			return linkLicense;
		}

		return null;
	}

	/**
	 * Requires a non-null license type. A description that passes the URL check goes into url, and
	 * anything else goes into description.
	 */
	private License getLicenseObject(LinkLicense linkLicense) {
		if (linkLicense != null) {
			License license = new License();
			license.setId(linkLicense.getId());
			license.setLicenseId(linkLicense.getLicenseType().getLicenseId());
			license.setName(linkLicense.getName());

			if (LinkCommonUrlUtils.isValidUrl(linkLicense.getDescription())) {
				license.setUrl(linkLicense.getDescription());
			} else {
				license.setDescription(linkLicense.getDescription());
			}

			return license;
		}

		return null;
	}

	private void deleteLicense(long licenseDbId) {
		License license = getLicenseAccessor().findById(licenseDbId);
		if (license != null) {
			getLicenseAccessor().delete(license);
		}
	}

	private License addNewLicense(LinkLicense linkLicense) {
		if (linkLicense != null) {
			License license = getLicenseObject(linkLicense);
			// Zeroing the id stops the caller's previous database id from carrying into the new
			// record. getIdeaLicenseId reads the id from the value merge returns.
			license.setId(0); // license database id could be empty for new license
			license = getLicenseAccessor().merge(license);

			return license;
		}

		return null;
	}

	private License updateLicense(LinkLicense linkLicense) {
		if (linkLicense != null) {
			License license = getLicenseAccessor().findById(linkLicense.getId());
			if (license != null) {
				license.setName(linkLicense.getName());
				// Both fields are cleared first so that switching between a URL and a plain
				// description never leaves the old value set.
				license.setUrl(null);
				license.setDescription(null);

				if (LinkCommonUrlUtils.isValidUrl(linkLicense.getDescription())) {
					license.setUrl(linkLicense.getDescription());
				} else {
					license.setDescription(linkLicense.getDescription());
				}

				license = getLicenseAccessor().merge(license);

				return license;
			}
		}

		return null;
	}

	/**
	 * A new accessor on every call, so this class holds no state.
	 */
	private LicenseAccessor getLicenseAccessor() {
		return new LicenseAccessor();
	}
}
