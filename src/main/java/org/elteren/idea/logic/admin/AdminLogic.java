/*
 * Rebuilds the keyword search index for all public ideas in pages of 1000, ordered by ascending
 * id. Each page's ids go to SearchIndexCreatorLogicExecutor with a new
 * IdeaCustomizedSearchIndexCreator. Paging stops once the number of fetched ideas reaches the
 * public count taken before the loop.
 */
package org.elteren.idea.logic.admin;

import java.util.ArrayList;
import java.util.List;

import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.idea.util.IdeaCustomizedSearchIndexCreator;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

@Component
public class AdminLogic {

	public void updateIdeaKeywordSearchIndex() {
		int totalNoOfRecords = getIdeaAccessor().getAllIdeasCount(SecurityLevel.PUBLIC);
		int acquiredNoOfRecords = 0;
		boolean notFinished = true;

		int start = 0;
		while (notFinished) {
			List<Idea> publicIdeas = getIdeaAccessor().findAllIdeas(SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING,
					new Index(start, 1000));
			List<Long> ideaIds = getIdeaIds(publicIdeas);
			SearchIndexCreatorLogicExecutor.updateSearchIndex(new IdeaCustomizedSearchIndexCreator(), ideaIds);

			acquiredNoOfRecords += publicIdeas.size();

			// Example: a count of 2500 fetches pages at 0, 1000 and 2000, with running totals of
			// 1000, 2000 and 2500, then stops. A count of 0 still makes one fetch and one index
			// call.
			if (totalNoOfRecords <= acquiredNoOfRecords) {
				notFinished = false;
			} else {
				start += 1000;
			}
		}
	}

	private List<Long> getIdeaIds(List<Idea> ideas) {
		List<Long> ids = new ArrayList<Long>();
		if (ideas != null && ideas.size() > 0) {
			for (Idea idea : ideas) {
				ids.add(idea.getId());
			}
		}
		return ids;
	}

	private IdeaAccessor getIdeaAccessor() {
		return new IdeaAccessor();
	}

}
