package org.elteren.statistic.service.multithread.manager;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.db.CityAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * Keeps City.ideaCount, the number of PUBLIC ideas carrying the city's tag ("CITY_" + city id).
 */
public final class CityStatisticManager {

    private CityStatisticManager() {
    }

    /**
     * Queues a recount of the cities' idea counts and returns at once.
     */
    public static void mergeCityIdeaCount(List<Long> cityIds) {
        final List<Long> ids = new ArrayList<Long>(cityIds);
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                countCities(ids);
            }
        });
    }

    /**
     * Recounts the cities' idea counts on the calling thread; ids of missing cities are skipped,
     * and a city without a tag counts 0.
     */
    static void countCities(List<Long> cityIds) {
        CityAccessor cityAccessor = new CityAccessor();
        TagAccessor tagAccessor = new TagAccessor();
        IdeaAccessor ideaAccessor = new IdeaAccessor();
        for (Long cityId : cityIds) {
            City city = cityAccessor.findById(cityId);
            if (city != null) {
                Tag cityTag = tagAccessor.findByCityId(cityId);
                int count = cityTag == null ? 0 : ideaAccessor.getIdeaCountByTagId(cityTag.getId(),
                        SecurityLevel.PUBLIC);
                city.setIdeaCount(count);
                cityAccessor.merge(city);
            }
        }
    }
}
