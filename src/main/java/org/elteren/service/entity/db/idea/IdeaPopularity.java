/*
 * Maps one idea_popularity row linking a user to an idea with a preference type and a creation
 * date. Idea's popularityInfo set is mapped by this class's idea field, so setIdea must be called
 * before the row is stored or it joins no idea's set. Only the user has a getter; the other fields
 * are write-only here.
 */
package org.elteren.service.entity.db.idea;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.PreferenceType;

/**
 * A user's preference (like) of an idea; the owning side of {@link Idea#getPopularityInfo()}.
 */
@PersistenceCapable(table = "idea_popularity", detachable = "true")
public class IdeaPopularity {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * Not in the default fetch group, unlike user, and has no getter, so it serves only to fill
     * the idea_id column.
     */
    @Column(name = "idea_id")
    private Idea idea;

    /**
     * Loaded together with the row, so getUser works on a detached copy.
     */
    @Persistent(defaultFetchGroup = "true")
    @Column(name = "user_id")
    private User user;

    @Column(name = "preference_type", jdbcType = "VARCHAR")
    private PreferenceType preferenceType;

    @Column(name = "create_date")
    private Date createDate;

    public void setIdea(Idea idea) {
        this.idea = idea;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPreferenceType(PreferenceType preferenceType) {
        this.preferenceType = preferenceType;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
