package org.elteren.service.entity.type;

/**
 * Whether a user's mail address has been confirmed.
 */
public enum MailStatus {
    NONE,
    SUCCESS;

    /**
     * Finds the status by its stored name, ignoring case, or null.
     */
    public static MailStatus getStatus(String status) {
        for (MailStatus mailStatus : values()) {
            if (mailStatus.name().equalsIgnoreCase(status)) {
                return mailStatus;
            }
        }
        return null;
    }
}
