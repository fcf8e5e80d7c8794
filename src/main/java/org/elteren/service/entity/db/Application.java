/*
 * Maps one row of the application table through JDO annotations. The persistence layer fills the
 * private fields when it loads the row, and callers can only read them through getters, since no
 * setter is declared. Because the class is detachable, a loaded instance keeps its values after it
 * leaves the persistence manager that read it.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Application of the application site, read by id (a table that site owns).
 */
@PersistenceCapable(table = "application", detachable = "true")
public class Application {

    /**
     * The database generates this key on insert (IDENTITY strategy), so the field stays at the
     * Java default of 0 until a row is stored.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * This is kept as the raw column text, and no enum conversion is applied here.
     */
    @Column(name = "security_level")
    private String securityLevel;

    @Column(name = "run_count")
    private int runCount;

    @Column(name = "like_count")
    private int likeCount;

    @Column(name = "unlike_count")
    private int unlikeCount;

    @Column(name = "forked_count")
    private int forkedCount;

    @Column(name = "popularity")
    private int popularity;

    @Column(name = "creator_id")
    private long creatorId;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "updater_id")
    private long updaterId;

    @Column(name = "update_date")
    private Date updateDate;

    public String getSecurityLevel() {
        return securityLevel;
    }

    public int getRunCount() {
        return runCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public int getForkedCount() {
        return forkedCount;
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
