package org.elteren.service.entity.type;

/**
 * The license of an idea. The predefined licenses are shared License rows found by
 * {@link #getLicenseId()}; OTHER is a license the user describes.
 */
public enum LicenseType {
    CC0(1, "CC0"),
    CC_BY(2, "CC BY"),
    CC_BY_SA(3, "CC BY-SA"),
    OTHER(4, "Other");

    private final int licenseId;
    private final String displayName;

    private LicenseType(int licenseId, String displayName) {
        this.licenseId = licenseId;
        this.displayName = displayName;
    }

    public int getLicenseId() {
        return this.licenseId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Finds the type by its license id, or null.
     */
    public static LicenseType getLicenseTypeById(int licenseId) {
        for (LicenseType type : values()) {
            if (type.licenseId == licenseId) {
                return type;
            }
        }
        return null;
    }
}
