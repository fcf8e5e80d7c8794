/*
 * User message kinds, each with a numeric code, a message key and a settable status that defaults
 * to SHOW.
 */
package org.elteren.idea.entity.type;

public enum UserMessageType {

  VALIDATE_USER_IMAGE(101, "validate.user.image"),
  VALIDATE_USER_EMAIL(102, "validate.user.email"),
  VALIDATE_WORK_IMAGE(103, "validate.work.image"),
  VERIFY_USER_EMAIL(104, "verify.user.email");
  
  private int code;
  private String key;
  private StatusType status;

  UserMessageType(int code, String key) {
    this.code = code;
    this.key = key;
  }

  /**
   * Linear scan by code; an unknown code such as 100 gives null.
   */
  public static UserMessageType getByCode(int code) {
    for (UserMessageType t : UserMessageType.values()) {
      if (t.code == code) {
        return t;
      }
    }
    return null;
  }

  public int getCode() {
    return this.code;
  }

  public String getKey() {
    return this.key;
  }

  /**
   * Sets SHOW on first read when no status was assigned, so this never returns null; the status is
   * stored on the shared constant.
   */
  public StatusType getStatus() {
    if(status == null) {
      status = StatusType.SHOW;
    }
    return this.status;
  }
  
  public void setStatus(StatusType status) {
    this.status = status;
  }
}
