package org.elteren.common.result;

import java.util.Date;

import org.elteren.common.logic.statistics.StatisticsCategory;

/**
 * One stored statistic: what it counts, the count and when it was last updated.
 */
public class LinkStatistic {

    private StatisticsCategory statisticsCategory;

    private long count;

    private Date updateDate;

    /**
     * The name of the statistics category, used as the key of a statistics map; null when no
     * category is set.
     */
    public String getCategory() {
        if (this.statisticsCategory == null) {
            return null;
        }
        return this.statisticsCategory.name();
    }

    public StatisticsCategory getStatisticsCategory() {
        return statisticsCategory;
    }

    public void setStatisticsCategory(StatisticsCategory statisticsCategory) {
        this.statisticsCategory = statisticsCategory;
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
