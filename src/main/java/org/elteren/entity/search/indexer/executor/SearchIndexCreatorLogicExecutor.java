package org.elteren.entity.search.indexer.executor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.entity.search.accessor.IdeaSearchIndexAccessor;
import org.elteren.entity.search.logic.indexer.IdeaSearchIndexCreatorLogic;

/**
 * Rebuilds the stored keyword-search index of ideas. It runs on the caller's thread: inside the
 * caller's transaction when there is one (an idea save), else each idea is written in a
 * transaction of its own.
 */
public class SearchIndexCreatorLogicExecutor {

    private SearchIndexCreatorLogicExecutor() {
    }

    /**
     * Computes the idea's words with the creator and stores them in place of its earlier words.
     * A word that occurs more than once is stored once, at its first place.
     */
    public static void updateSearchIndex(IdeaSearchIndexCreatorLogic creator, long ideaId) {
        List<String> words = new ArrayList<String>(new LinkedHashSet<String>(creator.createIndexWords(ideaId)));
        new IdeaSearchIndexAccessor().replaceWords(ideaId, words);
    }

    /**
     * Same as the single-id overload, for each id in turn.
     */
    public static void updateSearchIndex(IdeaSearchIndexCreatorLogic creator, List<Long> ideaIds) {
        for (Long ideaId : ideaIds) {
            updateSearchIndex(creator, ideaId);
        }
    }
}
