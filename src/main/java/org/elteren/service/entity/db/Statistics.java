/*
 * Maps one statistics row, a named counter with the time it last changed. Its key, count and date
 * have setters, so a caller can create or update the row and store it through JDO.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.annotations.Unique;

/**
 * One counter of the site statistics, found by its key (a StatisticsKey name). Written by the
 * statistic managers.
 */
@PersistenceCapable(table = "statistics", detachable = "true")
public class Statistics {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * The unique constraint on stat_key allows one row per key, so the database rejects storing a
     * second row with an existing key.
     */
    @Unique(name = "uk_statistics_stat_key")
    @Column(name = "stat_key")
    private String key;

    @Column(name = "count")
    private long count;

    @Column(name = "update_date")
    private Date updateDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
