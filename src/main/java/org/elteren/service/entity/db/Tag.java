package org.elteren.service.entity.db;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.annotations.Unique;

import org.elteren.service.entity.type.TagCategory;

/**
 * Tag, shared by all ideas. The name is unique in the database, so storing a second tag with an
 * existing name fails there. Category and status tags are named by their enum id, city tags
 * "CITY_" + city id.
 */
@PersistenceCapable(table = "tag", detachable = "true")
public class Tag {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Unique(name = "uk_tag_name")
    @Column(name = "name", allowsNull = "false")
    private String name;

    @Column(name = "category", jdbcType = "VARCHAR")
    private TagCategory category;

    /** Number of ideas using the tag. */
    @Column(name = "count")
    private int count;

    @Column(name = "delete_flag")
    private String deleteFlag;

    @Column(name = "creator_id")
    private long creatorId;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "updater_id")
    private long updaterId;

    @Column(name = "update_date")
    private Date updateDate;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TagCategory getCategory() {
        return category;
    }

    public void setCategory(TagCategory category) {
        this.category = category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdaterId(long updaterId) {
        this.updaterId = updaterId;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
