/*
 * Show or hide flag with its integer value: SHOW is 1 and HIDE is 0.
 */
package org.elteren.idea.entity.type;

public enum StatusType {
    SHOW(1), HIDE(0);
    private int status;

    private StatusType(int status) {
        this.status = status;
    }

    public int getValue() {
        return this.status;
    }
}
