package org.elteren.entity.search.accessor;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.entity.search.entity.IdeaSearchIndex;
import org.elteren.service.accessor.AbstractAccessor;

/**
 * Writes the keyword-search index words of ideas.
 */
public class IdeaSearchIndexAccessor extends AbstractAccessor {

    /**
     * Deletes every stored word of the idea and stores the given ones instead, in one unit of
     * work: inside the running transaction when there is one, else in a transaction of its own.
     */
    public void replaceWords(final long ideaId, List<String> words) {
        final List<IdeaSearchIndex> rows = new ArrayList<IdeaSearchIndex>();
        for (String word : words) {
            rows.add(new IdeaSearchIndex(ideaId, word));
        }
        execute(true, new PersistenceWork<Void>() {
            public Void run(PersistenceManager pm) {
                Query<IdeaSearchIndex> query = pm.newQuery(IdeaSearchIndex.class, "ideaId == :ideaId");
                try {
                    query.deletePersistentAll(params("ideaId", ideaId));
                } finally {
                    query.closeAll();
                }
                pm.makePersistentAll(rows);
                pm.flush();
                return null;
            }
        });
    }
}
