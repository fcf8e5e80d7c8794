package org.elteren.idea.entity.result.idea;

import org.elteren.service.entity.type.LicenseType;

/**
 * The license of an idea. The id is the database id of the License row (0 for one not stored
 * yet); the description holds either a URL or free text.
 */
public class LinkLicense {

	private long id;
	private String name;
	private String description;

	private LicenseType licenseType;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public LicenseType getLicenseType() {
		return licenseType;
	}
	/**
	 * Takes the license id and converts it with LicenseType.getLicenseTypeById, unlike the enum
	 * the getter returns. An unknown id gives null.
	 */
	public void setLicenseType(int licenseId) {
		this.licenseType = LicenseType.getLicenseTypeById(licenseId);
	}
}
