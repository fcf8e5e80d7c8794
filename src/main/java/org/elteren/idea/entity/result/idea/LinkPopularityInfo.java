/*
 * Plain holder whose three fields are set independently through setters: nothing ties userAccount
 * or userName to userId, an unset id reads 0, and unset names read null.
 */
package org.elteren.idea.entity.result.idea;

/**
 * One user who marked an idea as a favorite.
 */
public class LinkPopularityInfo {
  private long userId;
  private String userAccount;
  private String userName;

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getUserAccount() {
    return userAccount;
  }

  public void setUserAccount(String userAccount) {
    this.userAccount = userAccount;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

}
