/*
 * A SessionUser with two extra boolean flags, one for a favorite idea and one for idea edit
 * rights, both false until set.
 */
package org.elteren.idea.entity.result.user;

import org.elteren.common.entity.param.SessionUser;

public class LinkLoginUser extends SessionUser { 
  /**
   * Fixed serialization version, so serialized instances stay readable while the class shape
   * remains compatible.
   */
  private static final long serialVersionUID = 5936394526512095233L;

  private boolean isFavoriteIdea;
  private boolean hasIdeaEditAuth;
  
  public LinkLoginUser(long id, String account, boolean admin, String name,
      String mail, String provider, String instanceId) {
    super(id, account, admin, name, mail, provider, instanceId);
  }
  
  /**
   * Copies the identity fields of an existing session user into a new instance; the two flags are
   * not taken from it and start false.
   */
  public LinkLoginUser(SessionUser sessionUser) {
    super(sessionUser.getId(), sessionUser.getAccount(), sessionUser.isAdmin(), sessionUser.getName(),
        sessionUser.getMail(), sessionUser.getProvider(), sessionUser.getInstanceId());
  }
  

  public boolean isFavoriteIdea() {
    return isFavoriteIdea;
  }
  
  public void setFavoriteIdea(boolean isFavoriteIdea) {
    this.isFavoriteIdea = isFavoriteIdea;
  }
  
  public boolean isHasIdeaEditAuth() {
    return hasIdeaEditAuth;
  }

  public void setHasIdeaEditAuth(boolean hasIdeaEditAuth) {
    this.hasIdeaEditAuth = hasIdeaEditAuth;
  }

}
