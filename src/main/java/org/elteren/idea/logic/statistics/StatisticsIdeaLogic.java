/*
 * Reads the stored idea counts for the public, limited and private security levels and turns each
 * found record into a LinkStatistic. A static helper maps a SecurityLevel to the StatisticsKey
 * under which that level's idea count is stored.
 */
package org.elteren.idea.logic.statistics;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.common.logic.statistics.StatisticsCategory;
import org.elteren.common.result.LinkStatistic;
import org.elteren.service.accessor.db.StatisticsAccessor;
import org.elteren.service.entity.db.Statistics;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.StatisticsKey;

public class StatisticsIdeaLogic {
	private static final Logger LOGGER = Logger.getLogger(StatisticsIdeaLogic.class);
	
	/**
	 * The result is ordered public, limited, private. Keys with no stored record are skipped, so
	 * the list holds zero to three entries.
	 */
	public List<LinkStatistic> getStatisticList(){
		StatisticsAccessor statisticsAccessor = new StatisticsAccessor();
		List<LinkStatistic> list = new ArrayList<>();
		
		Statistics publicStat = statisticsAccessor.findByKey(StatisticsKey.PUBLIC_IDEA_COUNT.toString());
		if (publicStat != null){
			list.add(getLinkStatisticsByStatistics(publicStat));
		}
		
		Statistics limitedStat = statisticsAccessor.findByKey(StatisticsKey.LIMITED_IDEA_COUNT.toString());
		if (limitedStat != null){
			list.add(getLinkStatisticsByStatistics(limitedStat));
		}
		
		Statistics privateStat = statisticsAccessor.findByKey(StatisticsKey.PRIVATE_IDEA_COUNT.toString());
		if (privateStat != null){
			list.add(getLinkStatisticsByStatistics(privateStat));
		}
		
		return list;
	}
	
	/**
	 * Any value other than the three levels, including null, gives null. Calling equals on the
	 * constant keeps a null argument from throwing.
	 */
	public static StatisticsKey getStatisticsKeyBySecurityLevel (SecurityLevel securityLevel){
		if (SecurityLevel.PUBLIC.equals(securityLevel)){
			return StatisticsKey.PUBLIC_IDEA_COUNT;
		} else if (SecurityLevel.LIMITED.equals(securityLevel)){
			return StatisticsKey.LIMITED_IDEA_COUNT;
		} else if (SecurityLevel.PRIVATE.equals(securityLevel)){
			return StatisticsKey.PRIVATE_IDEA_COUNT;
		} else {
			return null;
		}
	}
	
	private static LinkStatistic getLinkStatisticsByStatistics(Statistics statistics){
		LinkStatistic linkStatistics = new LinkStatistic();
		// A null record yields a LinkStatistic with no fields set.
		if (statistics == null){
			return linkStatistics;
		}
		
		// The stored key string must exactly match a StatisticsKey constant name, or valueOf
		// throws IllegalArgumentException.
		StatisticsKey key = StatisticsKey.valueOf(statistics.getKey());
		linkStatistics.setStatisticsCategory(StatisticsCategory.getCategoryByStatisticsKey(key));
		linkStatistics.setCount(statistics.getCount());
		linkStatistics.setUpdateDate(statistics.getUpdateDate());
		
		return linkStatistics;
	}
}
