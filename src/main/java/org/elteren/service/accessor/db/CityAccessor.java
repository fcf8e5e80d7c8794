package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads cities and writes their idea count. {@code name} and {@code displayName} hold JSON objects
 * of names keyed by language code.
 */
public class CityAccessor extends AbstractAccessor {

    /**
     * The city with that id, or null.
     */
    public City findById(long id) {
        return findFirst(City.class, "id == :id", params("id", id));
    }

    /**
     * The city with that MIC code, or null.
     */
    public City findByMicCode(String micCode) {
        return findFirst(City.class, "micCode == :micCode", params("micCode", micCode));
    }

    /**
     * The cities with those MIC codes.
     */
    public List<City> findByMicCodes(List<String> micCodes) {
        if (micCodes == null || micCodes.isEmpty()) {
            return new ArrayList<City>();
        }
        return findList(City.class, ":micCodes.contains(micCode)", params("micCodes", micCodes));
    }

    /**
     * The cities of the prefecture that have the name in some language (a JSON value of
     * {@code name} equal to it).
     */
    public List<City> getByNameAndPrefecture(String name, int prefectureId) {
        return findList(City.class, "prefectureId == :prefectureId && name.indexOf(:quotedName) >= 0",
                params("prefectureId", prefectureId, "quotedName", "\"" + name + "\""));
    }

    /**
     * Cities whose display name in some language contains the term, by id.
     */
    public List<City> getListByTerm(String term, Index index) {
        return findList(City.class, "displayName.indexOf(:term) >= 0", null, params("term", term), "id",
                SortOrder.ASCENDING, index);
    }

    public City merge(City city) {
        return makePersistent(city);
    }
}
