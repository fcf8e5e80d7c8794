package org.elteren.entity.search.logic.indexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.entity.search.util.entity.IndexWordPrefix;
import org.elteren.service.accessor.db.CityAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.JsonUtil;

/**
 * Builds the keyword-search index words of one idea: the words of its titles (prefix NAME) and of
 * its descriptions (prefix DESCRIPTION), then the tag words of {@link #getEntityTagsNames(long)}.
 * A prefixed word is the IndexWordPrefix name, a colon and the word, for example "NAME:bicycle".
 * Subclasses add further words by overriding {@link #getAllAddedIndexingWords(long)}.
 */
public abstract class IdeaSearchIndexCreatorLogic {

    /** Titles and descriptions are split at white space, the ideographic space included. */
    private static final String WORD_SEPARATOR = "[\\s\\u3000]+";

    private static final String CITY_TAG_NAME_PREFIX = "CITY_";

    private IdeaAccessor ideaAccessor;

    private TagAccessor tagAccessor;

    private CityAccessor cityAccessor;

    /**
     * The accessors are bound to the active persistence manager, as the subclass does with its own.
     */
    public IdeaSearchIndexCreatorLogic() {
        ideaAccessor = new IdeaAccessor();
        ideaAccessor.useActivePersistenceManager();
        tagAccessor = new TagAccessor();
        tagAccessor.useActivePersistenceManager();
        cityAccessor = new CityAccessor();
        cityAccessor.useActivePersistenceManager();
    }

    /**
     * All index words of the idea, in the order of {@link #getAllAddedIndexingWords(long)}; called
     * by the executor that stores them.
     */
    public List<String> createIndexWords(long entityId) {
        return getAllAddedIndexingWords(entityId);
    }

    /**
     * The prefixed tag words of the idea, joined after the title and description words.
     */
    protected abstract List<String> getEntityTagsNames(long entityId);

    /**
     * Title words, then description words, then tag words. An unknown idea has no title or
     * description words.
     */
    protected List<String> getAllAddedIndexingWords(long entityId) {
        List<String> titleWords = new ArrayList<String>();
        List<String> descriptionWords = new ArrayList<String>();

        Idea idea = ideaAccessor.findIdea(entityId);
        if (idea != null) {
            if (idea.getTitles() != null) {
                for (IdeaTitle title : idea.getTitles()) {
                    titleWords.addAll(splitWords(title.getTitle()));
                }
            }
            if (idea.getDescriptions() != null) {
                for (IdeaDescription description : idea.getDescriptions()) {
                    descriptionWords.addAll(splitWords(description.getDescription()));
                }
            }
        }

        titleWords = applyIndexWordPrefix(removeBlankIndexWords(titleWords), IndexWordPrefix.NAME);
        descriptionWords = applyIndexWordPrefix(removeBlankIndexWords(descriptionWords),
                IndexWordPrefix.DESCRIPTION);

        return addAllWords(titleWords, descriptionWords, getEntityTagsNames(entityId));
    }

    /**
     * Ids of the Tags of the idea (city tags included); empty for an unknown idea.
     */
    protected List<Long> getTagIds(long entityId) {
        List<Long> tagIds = new ArrayList<Long>();

        Idea idea = ideaAccessor.findIdea(entityId);
        if (idea != null && idea.getTags() != null) {
            for (IdeaTag ideaTag : idea.getTags()) {
                tagIds.add(ideaTag.getTag().getId());
            }
        }
        return tagIds;
    }

    /**
     * Names of the NORMAL tags among the ids, unprefixed.
     */
    protected List<String> getNormalTagNames(List<Long> tagIds) {
        List<String> names = new ArrayList<String>();

        for (Tag tag : tagAccessor.findByTagIds(tagIds, TagCategory.NORMAL)) {
            names.add(tag.getName());
        }
        return names;
    }

    /**
     * Display names, in every language, of the cities of the CITY tags among the ids (a tag named
     * "CITY_" + city id), unprefixed. A tag whose city is not stored adds nothing.
     */
    protected List<String> getCityTagNames(List<Long> tagIds) {
        List<String> names = new ArrayList<String>();

        for (Tag tag : tagAccessor.findByTagIds(tagIds, TagCategory.CITY)) {
            long cityId = Long.parseLong(tag.getName().substring(CITY_TAG_NAME_PREFIX.length()));
            City city = cityAccessor.findById(cityId);
            if (city != null) {
                names.addAll(JsonUtil.getStringValueList(city.getDisplayName()));
            }
        }
        return names;
    }

    /**
     * A new list holding each word preceded by the prefix name and a colon ("TAG:" + word).
     */
    protected List<String> applyIndexWordPrefix(List<String> words, IndexWordPrefix prefix) {
        List<String> prefixedWords = new ArrayList<String>();

        for (String word : words) {
            prefixedWords.add(prefix.name() + ":" + word);
        }
        return prefixedWords;
    }

    /**
     * A new list without the null, empty and white-space-only words.
     */
    protected List<String> removeBlankIndexWords(List<String> words) {
        List<String> nonBlankWords = new ArrayList<String>();

        for (String word : words) {
            if (StringUtils.isNotBlank(word)) {
                nonBlankWords.add(word);
            }
        }
        return nonBlankWords;
    }

    /**
     * A new list holding the words of all lists, in the order given.
     */
    protected List<String> addAllWords(List<String>... lists) {
        List<String> allWords = new ArrayList<String>();

        for (List<String> list : lists) {
            allWords.addAll(list);
        }
        return allWords;
    }

    private List<String> splitWords(String text) {
        if (text == null) {
            return new ArrayList<String>();
        }
        return Arrays.asList(text.split(WORD_SEPARATOR));
    }
}
