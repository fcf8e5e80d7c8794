/*
 * Maps one idea_tag row linking an idea to a Tag, with the tag's type and source and who added it
 * and when. The row reaches the database through the owning Idea's tags set, which fills its
 * idea_id column. The type and source enums are stored by constant name, so renaming a constant
 * leaves existing rows unreadable as that value.
 */
package org.elteren.service.entity.db.idea;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.Tag;

/**
 * Link of an idea to a {@link Tag}; owned by {@link Idea} (its row holds the idea_id foreign key).
 */
@PersistenceCapable(table = "idea_tag", detachable = "true")
public class IdeaTag {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * The tag is fetched with the row, so getTag is usable after detaching.
     */
    @Persistent(defaultFetchGroup = "true")
    @Column(name = "tag_id")
    private Tag tag;

    @Column(name = "tag_type", jdbcType = "VARCHAR")
    private IdeaTagType type;

    /** Where the tag came from; null counts as OWN. */
    @Column(name = "source", jdbcType = "VARCHAR")
    private IdeaTagSource source;

    /**
     * Plain user id, not a User reference; it has a setter only and is never read back here.
     */
    @Column(name = "created_user_id")
    private long createdUserId;

    @Column(name = "created_date")
    private Date createdDate;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public IdeaTagType getType() {
        return type;
    }

    public void setType(IdeaTagType type) {
        this.type = type;
    }

    /**
     * Returns the stored value unchanged, null included; mapping null to OWN is left to the
     * caller.
     */
    public IdeaTagSource getSource() {
        return source;
    }

    public void setSource(IdeaTagSource source) {
        this.source = source;
    }

    public void setCreatedUserId(long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
