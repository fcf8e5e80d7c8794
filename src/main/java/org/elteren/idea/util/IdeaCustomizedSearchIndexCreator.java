/*
 * Builds the extra search-index words for an idea entity on top of IdeaSearchIndexCreatorLogic.
 * The constructor creates one database accessor per data source, each bound to the active
 * persistence manager. The word-gathering methods then query those accessors by entity id. Tag
 * words come from plain, city, category and status tags, and item words come from item
 * descriptions and from approved movies, papers, slides, texts, code segments and URLs. Each
 * source list is tagged with an index-word prefix by superclass helpers, and the lists are merged
 * with addAllWords.
 */
package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.List;

import org.elteren.entity.search.logic.indexer.IdeaSearchIndexCreatorLogic;
import org.elteren.entity.search.util.entity.IndexWordPrefix;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemCodeAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemMovieAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemPaperAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemSlideAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemTextAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemCode;
import org.elteren.service.entity.db.idea.item.IdeaItemMovie;
import org.elteren.service.entity.db.idea.item.IdeaItemPaper;
import org.elteren.service.entity.db.idea.item.IdeaItemSlide;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.elteren.service.entity.db.idea.item.IdeaItemUrl;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.StatusType;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.JsonUtil;

public class IdeaCustomizedSearchIndexCreator extends IdeaSearchIndexCreatorLogic {
    // accessors
    private TagAccessor tagAccessor;

    private IdeaItemAccessor ideaItemAccessor;

    private IdeaItemMovieAccessor ideaItemMovieAccessor;

    private IdeaItemPaperAccessor ideaItemPaperAccessor;

    private IdeaItemSlideAccessor ideaItemSlideAccessor;

    private IdeaItemTextAccessor ideaItemTextAccessor;

    private IdeaItemUrlAccessor ideaItemUrlAccessor;
    
    private IdeaItemCodeAccessor ideaItemCodeAccessor;
    

    /**
     * Creates all eight accessors before any lookup can run. The lookup methods dereference these
     * fields without null checks, so a new accessor field also needs its init call added here.
     */
    public IdeaCustomizedSearchIndexCreator() {
        super();

        initTagAccessor();
        initIdeaItemAccessor();
        initIdeaItemMovieAccessor();
        initIdeaItemPaperAccessor();
        initIdeaItemSlideAccessor();
        initIdeaItemTextAccessor();
        initIdeaItemCodeAccessor();
        initIdeaItemUrlAccessor();
    }

    /**
     * Resolves the entity's tag ids once through getTagIds and reuses them for four lookups. The
     * results are concatenated in the order plain, city, category, status, and the whole list then
     * gets the TAG prefix. No removeBlankIndexWords step runs here, unlike the item lookups.
     */
    protected List<String> getEntityTagsNames(long entityId) {
        List<String> tagNames = new ArrayList<String>();

        List<Long> tagIds = getTagIds(entityId);
        List<String> normalTagNames = getNormalTagNames(tagIds);
        List<String> cityTagNames = getCityTagNames(tagIds);
        List<String> categoryTags = getIdeaCategoryTagNames(tagIds);
        List<String> statusTagNames = getIdeaStatusTagNames(tagIds);

        tagNames.addAll(normalTagNames);
        tagNames.addAll(cityTagNames);
        tagNames.addAll(categoryTags);
        tagNames.addAll(statusTagNames);

        tagNames = super.applyIndexWordPrefix(tagNames, IndexWordPrefix.TAG);

        return tagNames;
    }

    /**
     * Appends the idea-item words to the superclass words; the superclass list comes first in the
     * array handed to addAllWords.
     */
    @Override
    protected List<String> getAllAddedIndexingWords(long entityId) {
        List<String> existingWords = super.getAllAddedIndexingWords(entityId);
        List<String> ideaItemWords = getIdeaItemIndexingWords(entityId);
        return super.addAllWords(new List[] { existingWords, ideaItemWords });
    }

    /**
     * Loads only the CATEGORY tags among the given ids and passes their names, not their ids, to
     * getCategoryTagNames, which treats each name as a CategoryType key. When no category tag is
     * found, the empty list is returned.
     */
    private List<String> getIdeaCategoryTagNames(List<Long> tagIds) {
        List<String> categoryTagNames = new ArrayList<String>();

        List<Tag> tagList = tagAccessor.findByTagIds(tagIds, TagCategory.CATEGORY);

        if (tagList != null && tagList.size() > 0) {
            List<String> categoryTagIds = new ArrayList<String>();

            for (Tag tag : tagList) {
                categoryTagIds.add(tag.getName());
            }

            categoryTagNames = getCategoryTagNames(categoryTagIds);
        }

        return categoryTagNames;
    }

    /**
     * Maps each STATUS tag name to a StatusType and adds every string value from that type's JSON.
     * Names for which StatusType.getStatus returns null are skipped. Two tags with the same status
     * add its values twice, since nothing removes duplicates.
     */
    private List<String> getIdeaStatusTagNames(List<Long> tagIds) {
        List<String> statusTagNames = new ArrayList<String>();

        List<Tag> tagList = tagAccessor.findByTagIds(tagIds, TagCategory.STATUS);

        if (tagList != null && tagList.size() > 0) {
            for (Tag tag : tagList) {
                String tagName = tag.getName();
                StatusType ideaStatus = StatusType.getStatus(tagName);

                if (ideaStatus != null) {
                    List<String> names = JsonUtil.getStringValueList(ideaStatus.getJson());
                    statusTagNames.addAll(names);
                }
            }
        }

        return statusTagNames;
    }

    /**
     * Expands each category key into the string values of its CategoryType JSON, skipping a key
     * whose JSON yields a null list. A null or empty key list gives an empty result.
     */
    private List<String> getCategoryTagNames(List<String> categoryTagIds) {
        List<String> categoryTagNames = new ArrayList<String>();

        if (categoryTagIds != null && categoryTagIds.size() > 0) {
            for (String categoryTagId : categoryTagIds) {
                CategoryType categoryType = CategoryType.getCategory(categoryTagId);
                List<String> names = JsonUtil.getStringValueList(categoryType.getJson());

                if (names != null) {
                    categoryTagNames.addAll(names);
                }
            }
        }

        return categoryTagNames;
    }

    // ==== General Search Words ====
    private List<String> getIdeaItemIndexingWords(long entityId) {
        List<String> itemDescriptions = getIdeaItemDescriptions(entityId);
        List<String> itemMovieDetails = getIdeaItemMovieTitles(entityId);
        List<String> itemPaperDetails = getIdeaItemPaperDetails(entityId);
        List<String> itemSlideDetails = getIdeaItemSlideTitles(entityId);
        List<String> itemTextDetails = getIdeaItemTexts(entityId);
        List<String> itemCodeDetails = getIdeaItemCodes(entityId);
        List<String> itemUrlDetails = getIdeaItemUrlTexts(entityId);

        // The array order fixes the order of the merged words: descriptions, movies, papers,
        // slides, texts, code, then URLs.
        return super.addAllWords(new List[] { itemDescriptions, itemMovieDetails, itemPaperDetails,
                itemSlideDetails, itemTextDetails, itemCodeDetails, itemUrlDetails });
    }

    /**
     * Reads the entity's idea items sorted by id ascending. This call passes no IdeaItemStatus
     * argument, while every other item lookup here passes APPROVE. When no items come back, the
     * new empty list is returned without prefixing.
     */
    private List<String> getIdeaItemDescriptions(long entityId) {
        List<String> descriptions = new ArrayList<String>();

        List<IdeaItem> ideaItems = ideaItemAccessor.findIdeaItems(entityId, "id", SortOrder.ASCENDING);

        if (ideaItems != null && ideaItems.size() > 0) {
            for (IdeaItem ideaItem : ideaItems) {
                descriptions.add(ideaItem.getDescription());
            }

            // Blank filtering runs before prefixing, so the prefix step only sees the entries that
            // remain.
            descriptions = super.removeBlankIndexWords(descriptions);

            descriptions = super.applyIndexWordPrefix(descriptions, IndexWordPrefix.DESCRIPTION);
        }

        return descriptions;
    }

    /**
     * Collects the titles of approved movies under the NAME prefix, the same prefix used for slide
     * titles and URL titles.
     */
    private List<String> getIdeaItemMovieTitles(long entityId) {
        List<String> titles = new ArrayList<String>();

        List<IdeaItemMovie> ideaItemMovies = ideaItemMovieAccessor.findItemMovies(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemMovies != null && ideaItemMovies.size() > 0) {
            for (IdeaItemMovie ideaItemMovie : ideaItemMovies) {
                titles.add(ideaItemMovie.getTitle());
            }

            titles = super.removeBlankIndexWords(titles);
            titles = super.applyIndexWordPrefix(titles, IndexWordPrefix.NAME);
        }

        return titles;
    }

    /**
     * Adds six fields per approved paper in a fixed order: author, citation, issue, journal title,
     * volume, paper title. For example, two papers give twelve entries before
     * removeBlankIndexWords filters them, and all the survivors share the UNCATEGORIZED prefix.
     */
    private List<String> getIdeaItemPaperDetails(long entityId) {
        List<String> info = new ArrayList<String>();

        List<IdeaItemPaper> ideaItemPapers = ideaItemPaperAccessor.findIdeaItemPapers(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemPapers != null && ideaItemPapers.size() > 0) {
            for (IdeaItemPaper ideaItemPaper : ideaItemPapers) {
                info.add(ideaItemPaper.getAuthor());
                info.add(ideaItemPaper.getCitation());
                info.add(ideaItemPaper.getJournalIssue());
                info.add(ideaItemPaper.getJournalTitle());
                info.add(ideaItemPaper.getJournalVolume());
                info.add(ideaItemPaper.getPaperTitle());
            }

            info = super.removeBlankIndexWords(info);

            info = super.applyIndexWordPrefix(info, IndexWordPrefix.UNCATEGORIZED);
        }

        return info;
    }

    /**
     * Follows the movie-title pattern: approved slide titles, blank-filtered, with the NAME
     * prefix.
     */
    private List<String> getIdeaItemSlideTitles(long entityId) {
        List<String> titles = new ArrayList<String>();

        List<IdeaItemSlide> ideaItemSlides = ideaItemSlideAccessor.findIdeaItemSlides(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemSlides != null && ideaItemSlides.size() > 0) {
            for (IdeaItemSlide ideaItemSlide : ideaItemSlides) {
                titles.add(ideaItemSlide.getTitle());
            }

            titles = super.removeBlankIndexWords(titles);

            titles = super.applyIndexWordPrefix(titles, IndexWordPrefix.NAME);
        }

        return titles;
    }

    /**
     * Indexes the full text of each approved text item as UNCATEGORIZED words.
     */
    private List<String> getIdeaItemTexts(long entityId) {
        List<String> texts = new ArrayList<String>();

        List<IdeaItemText> ideaItemTexts = ideaItemTextAccessor.findIdeaItemTexts(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemTexts != null && ideaItemTexts.size() > 0) {
            for (IdeaItemText ideaItemText : ideaItemTexts) {
                texts.add(ideaItemText.getText());
            }

            texts = super.removeBlankIndexWords(texts);

            texts = super.applyIndexWordPrefix(texts, IndexWordPrefix.UNCATEGORIZED);
        }

        return texts;
    }

    /**
     * Builds two lists from each approved URL item: titles with the NAME prefix and extracted
     * descriptions with the DESCRIPTION prefix. Each list is filtered and prefixed separately,
     * then the descriptions are appended after the titles. For two URLs the result holds up to two
     * titles followed by up to two descriptions.
     */
    private List<String> getIdeaItemUrlTexts(long entityId) {
        List<String> titles = new ArrayList<String>();

        List<IdeaItemUrl> ideaItemUrls = ideaItemUrlAccessor.findItemUrls(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemUrls != null && ideaItemUrls.size() > 0) {
            List<String> extractedTexts = new ArrayList<String>();

            for (IdeaItemUrl ideaItemUrl : ideaItemUrls) {
                titles.add(ideaItemUrl.getTitle());

                extractedTexts.add(ideaItemUrl.getExtractedDescription());
            }

            titles = super.removeBlankIndexWords(titles);
            extractedTexts = super.removeBlankIndexWords(extractedTexts);

            titles = super.applyIndexWordPrefix(titles, IndexWordPrefix.NAME);
            extractedTexts = super.applyIndexWordPrefix(extractedTexts, IndexWordPrefix.DESCRIPTION);

            titles.addAll(extractedTexts);
        }

        return titles;
    }

    /**
     * Indexes each approved code segment as an UNCATEGORIZED word.
     */
    private List<String> getIdeaItemCodes(long entityId) {
        List<String> itemCodes = new ArrayList<String>();

        List<IdeaItemCode> ideaItemCodes = ideaItemCodeAccessor.findIdeaItemCodes(entityId, IdeaItemStatus.APPROVE);

        if (ideaItemCodes != null && ideaItemCodes.size() > 0) {
            for (IdeaItemCode ideaItemCode : ideaItemCodes) {
                itemCodes.add(ideaItemCode.getCodeSegment());
            }

            itemCodes = super.removeBlankIndexWords(itemCodes);

            itemCodes = super.applyIndexWordPrefix(itemCodes, IndexWordPrefix.UNCATEGORIZED);
        }

        return itemCodes;
    }

    /**
     * Creates the accessor and binds it to the active persistence manager. The null check means a
     * repeated call keeps the existing instance. Every init method below follows this same pattern
     * for its own field.
     */
    private void initIdeaItemTextAccessor() {
        if (ideaItemTextAccessor == null) {
            ideaItemTextAccessor = new IdeaItemTextAccessor();
            ideaItemTextAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemSlideAccessor() {
        if (ideaItemSlideAccessor == null) {
            ideaItemSlideAccessor = new IdeaItemSlideAccessor();
            ideaItemSlideAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemPaperAccessor() {
        if (ideaItemPaperAccessor == null) {
            ideaItemPaperAccessor = new IdeaItemPaperAccessor();
            ideaItemPaperAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemMovieAccessor() {
        if (ideaItemMovieAccessor == null) {
            ideaItemMovieAccessor = new IdeaItemMovieAccessor();
            ideaItemMovieAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemAccessor() {
        if (ideaItemAccessor == null) {
            ideaItemAccessor = new IdeaItemAccessor();
            ideaItemAccessor.useActivePersistenceManager();
        }
    }

    /**
     * The one tag accessor serves both the CATEGORY and the STATUS tag lookups.
     */
    private void initTagAccessor() {
        if (tagAccessor == null) {
            tagAccessor = new TagAccessor();
            tagAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemUrlAccessor() {
        if (ideaItemUrlAccessor == null) {
            ideaItemUrlAccessor = new IdeaItemUrlAccessor();
            ideaItemUrlAccessor.useActivePersistenceManager();
        }
    }

    private void initIdeaItemCodeAccessor() {
        if (ideaItemCodeAccessor == null) {
            ideaItemCodeAccessor = new IdeaItemCodeAccessor();
            ideaItemCodeAccessor.useActivePersistenceManager();
        }
    }
}
