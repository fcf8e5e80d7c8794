/*
 * Maps one row of the work table for reading through JDO, with getters that return the stored
 * column values. The row's counters, license id, and creator and updater ids and dates come back
 * as loaded. Only linkCount has a setter, so a loaded or detached work can carry a changed link
 * count back when it is stored again.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Work (data set) of the data site, read by id (a table that site owns). Only {@link #linkCount}
 * is written by this application.
 */
@PersistenceCapable(table = "work", detachable = "true")
public class Work {

    /**
     * Filled by the database's identity column on insert; no accessor exposes it, so callers reach
     * a work only by querying on it.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Column(name = "license_id")
    private int licenseId;

    @Column(name = "download_count")
    private int downloadCount;

    @Column(name = "instance_count")
    private int instanceCount;

    /** Number of approved data items of ideas citing the work. */
    @Column(name = "link_count")
    private int linkCount;

    @Column(name = "app_count")
    private int appCount;

    @Column(name = "like_count")
    private int likeCount;

    @Column(name = "unlike_count")
    private int unlikeCount;

    @Column(name = "popularity")
    private int popularity;

    /**
     * Plain user ids rather than object references, so loading a work loads no user rows.
     */
    @Column(name = "creator_id")
    private long creatorId;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "updater_id")
    private long updaterId;

    @Column(name = "update_date")
    private Date updateDate;

    public int getLicenseId() {
        return licenseId;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public int getLinkCount() {
        return linkCount;
    }

    /**
     * Replaces the count outright rather than adding to it. A caller changing it by one must read
     * the current value first: for example, read 4 and set 5.
     */
    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    public int getAppCount() {
        return appCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public int getPopularity() {
        return popularity;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public long getUpdaterId() {
        return updaterId;
    }

    public Date getUpdateDate() {
        return updateDate;
    }
}
