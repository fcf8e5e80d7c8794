/*
 * Holds the fields shared by every idea item: its idea, item type, status, display order,
 * description, audit ids and dates, and its status logs. The idea field is the owning side that
 * Idea's ideaItems set reads, so an item joins an idea by setIdea and is stored itself. Logs point
 * back through their own ideaItem field, and deleting an item deletes its logs. Nothing here ties
 * itemType to the concrete subclass, so the caller must set it to match.
 */
package org.elteren.service.entity.db.idea.item;

import java.util.Date;
import java.util.LinkedHashSet;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.DiscriminatorStrategy;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.idea.Idea;

/**
 * Item posted to an idea, root of the item classes. All item classes share the idea_item table,
 * told apart by the discriminator column item_class, which holds the subclass's
 * {@link IdeaItemDiscriminatorTypes} name. {@link #getItemType()} is stored in its own column
 * item_type and carries the same name.
 */
@PersistenceCapable(table = "idea_item", detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@Discriminator(strategy = DiscriminatorStrategy.VALUE_MAP, column = "item_class")
public abstract class IdeaItem {

    /**
     * Boxed, so it is null on a new item until the database assigns it on insert.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Loaded with the item; setting it to a different idea moves the item when stored.
     */
    @Persistent(defaultFetchGroup = "true")
    @Column(name = "idea_id")
    private Idea idea;

    /**
     * Set by the caller. For example, an IdeaItemCode must carry CODE, or item_type and item_class
     * disagree.
     */
    @Column(name = "item_type", jdbcType = "VARCHAR")
    private IdeaItemDiscriminatorTypes itemType;

    @Column(name = "status", jdbcType = "VARCHAR")
    private IdeaItemStatus status;

    /**
     * Only a number; nothing here keeps orders unique or gap-free among an idea's items.
     */
    @Column(name = "show_order")
    private long showOrder;

    @Column(name = "description", jdbcType = "LONGVARCHAR")
    private String description;

    /**
     * Mapped by IdeaItemLog.ideaItem with dependent elements. A new log must have setIdeaItem
     * called on it to belong to this item, and deleting the item deletes every log in the set.
     */
    @Persistent(mappedBy = "ideaItem", defaultFetchGroup = "true", dependentElement = "true")
    private LinkedHashSet<IdeaItemLog> ideaItemsLogs;

    @Column(name = "creator_id")
    private long creatorId;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "updator_id")
    private long updatorId;

    @Column(name = "update_date")
    private Date updateDate;

    public Long getId() {
        return id;
    }

    public Idea getIdea() {
        return idea;
    }

    /**
     * This is the only side that stores the link; Idea.setIdeaItems does not.
     */
    public void setIdea(Idea idea) {
        this.idea = idea;
    }

    public IdeaItemDiscriminatorTypes getItemType() {
        return itemType;
    }

    public void setItemType(IdeaItemDiscriminatorTypes itemType) {
        this.itemType = itemType;
    }

    public IdeaItemStatus getStatus() {
        return status;
    }

    public void setStatus(IdeaItemStatus status) {
        this.status = status;
    }

    public long getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(long showOrder) {
        this.showOrder = showOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LinkedHashSet<IdeaItemLog> getIdeaItemsLogs() {
        return ideaItemsLogs;
    }

    public void setIdeaItemsLogs(LinkedHashSet<IdeaItemLog> ideaItemsLogs) {
        this.ideaItemsLogs = ideaItemsLogs;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(long updatorId) {
        this.updatorId = updatorId;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
