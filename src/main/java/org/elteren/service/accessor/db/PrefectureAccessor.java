package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.Prefecture;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads prefectures. {@code name} holds a JSON object of names keyed by language code.
 */
public class PrefectureAccessor extends AbstractAccessor {

    /**
     * The prefecture with that id, or null.
     */
    public Prefecture findById(int id) {
        return findFirst(Prefecture.class, "id == :id", params("id", id));
    }

    /**
     * Prefectures whose name in some language contains the term, by id.
     */
    public List<Prefecture> getListByTerm(String term) {
        return findList(Prefecture.class, "name.indexOf(:term) >= 0", null, params("term", term), "id",
                SortOrder.ASCENDING, null);
    }
}
