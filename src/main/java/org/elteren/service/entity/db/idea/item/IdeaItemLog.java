/*
 * Maps one idea_item_log row recording a status given to an item, a comment, the acting user's id,
 * and a date. IdeaItem's ideaItemsLogs set is mapped by this ideaItem field, so setIdeaItem
 * decides which item a log belongs to. Only setters exist, so the class is used to write logs, not
 * to read them.
 */
package org.elteren.service.entity.db.idea.item;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Status change of an item with the reviewer's comment; the owning side of
 * {@link IdeaItem#getIdeaItemsLogs()}.
 */
@PersistenceCapable(table = "idea_item_log", detachable = "true")
public class IdeaItemLog {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * The owning reference; a log stored without it belongs to no item's set.
     */
    @Column(name = "idea_item_id")
    private IdeaItem ideaItem;

    @Column(name = "item_status", jdbcType = "VARCHAR")
    private IdeaItemStatus itemStatus;

    @Column(name = "comment", jdbcType = "LONGVARCHAR")
    private String comment;

    /**
     * Plain user id, not a User reference.
     */
    @Column(name = "user_id")
    private long userId;

    @Column(name = "create_date")
    private Date createDate;

    public void setIdeaItem(IdeaItem ideaItem) {
        this.ideaItem = ideaItem;
    }

    public void setItemStatus(IdeaItemStatus itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
