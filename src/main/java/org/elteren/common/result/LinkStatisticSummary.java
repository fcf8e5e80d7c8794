package org.elteren.common.result;

import java.util.Map;

import org.elteren.common.logic.statistics.StatisticsCategory;

/**
 * The idea statistics shown on a page, keyed by statistics category name, for the page's
 * language.
 */
public class LinkStatisticSummary {

    private final String langCode;

    private Map<String, LinkStatistic> statisticsMap;

    public LinkStatisticSummary(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return langCode;
    }

    public Map<String, LinkStatistic> getStatisticsMap() {
        return statisticsMap;
    }

    public void setStatisticsMap(Map<String, LinkStatistic> statisticsMap) {
        this.statisticsMap = statisticsMap;
    }

    public long getPublicIdeaCount() {
        return getCount(StatisticsCategory.PUBLIC);
    }

    public long getLimitedIdeaCount() {
        return getCount(StatisticsCategory.LIMITED);
    }

    public long getPrivateIdeaCount() {
        return getCount(StatisticsCategory.PRIVATE);
    }

    /**
     * 0 when no map is set or it holds no statistic of the category.
     */
    private long getCount(StatisticsCategory category) {
        if (this.statisticsMap == null) {
            return 0L;
        }
        LinkStatistic statistic = this.statisticsMap.get(category.name());
        if (statistic == null) {
            return 0L;
        }
        return statistic.getCount();
    }
}
