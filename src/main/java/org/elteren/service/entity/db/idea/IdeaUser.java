/*
 * Maps one idea_user row naming a user as a collaborator of an idea, with a status, who added the
 * user, and when. The row is stored through the owning Idea's collaborators set, which fills
 * idea_id. The collaborator is a User reference loaded with the row, while the adder is only an
 * id.
 */
package org.elteren.service.entity.db.idea;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.CollaboratorStatus;

/**
 * Collaborator of an idea; owned by {@link Idea} (its row holds the idea_id foreign key).
 */
@PersistenceCapable(table = "idea_user", detachable = "true")
public class IdeaUser {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * Loaded with the row, so getUser works on a detached collaborator.
     */
    @Persistent(defaultFetchGroup = "true")
    @Column(name = "user_id")
    private User user;

    /**
     * Stored as the CollaboratorStatus constant name, so renaming a constant breaks existing rows.
     */
    @Column(name = "status", jdbcType = "VARCHAR")
    private CollaboratorStatus status;

    /**
     * Separate from user, so it can record someone other than the collaborator; it is write-only
     * here.
     */
    @Column(name = "created_user_id")
    private long createdUserId;

    @Column(name = "create_date")
    private Date createDate;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CollaboratorStatus getStatus() {
        return status;
    }

    public void setStatus(CollaboratorStatus status) {
        this.status = status;
    }

    public void setCreatedUserId(long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
