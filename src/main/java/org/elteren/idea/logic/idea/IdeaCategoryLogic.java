/*
 * Converts tag data into category and status view objects for ideas. Incoming LinkTag lists are
 * filtered by tag type and enriched from the CategoryType and StatusType enums with an English
 * name, a priority and, for statuses, a CSS class. Stored Tag rows, fetched through a new
 * TagAccessor on each call, are mapped to LinkIdeaCategory and LinkIdeaStatus with names in the
 * requested language. getLinkIdeaCategoryByTagList picks an idea's single category by lowest
 * priority number and falls back to a default category found in the full category list, and the
 * sort helpers reorder lists in place by priority.
 */
package org.elteren.idea.logic.idea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.elteren.idea.entity.result.idea.LinkIdeaCategory;
import org.elteren.idea.entity.result.idea.LinkIdeaStatus;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.StatusType;
import org.springframework.stereotype.Component;

@Component
public class IdeaCategoryLogic {

    public IdeaCategoryLogic() {
    }

    /**
     * Keeps only category-type tags in input order; each tag name must resolve through
     * CategoryType.getCategory, because the enum's English display name and priority are copied
     * onto the new LinkCategoryTag along with the base fields. An empty list yields an empty list.
     */
    public List<LinkCategoryTag> getLinkCategoryTagListByTagList(List<LinkTag> list) {
        List<LinkCategoryTag> result = new ArrayList<LinkCategoryTag>();
        for (LinkTag linkTag : list) {
            if (linkTag.isCategoryTagType()) {
                CategoryType type = CategoryType.getCategory(linkTag.getTagName());
                LinkCategoryTag linkCategoryTag = new LinkCategoryTag();
                setLinkTagBase(linkCategoryTag, linkTag);
                linkCategoryTag.setTagNameEn(type.getDisplayNameInLang(Language.getLanguage("en")));
                linkCategoryTag.setPriority(type.getPriority());
                result.add(linkCategoryTag);
            }
        }
        return result;
    }

    /**
     * Status counterpart of the category filter: only status-type tags are kept, and each gains a
     * CSS class, the English display name and the enum priority.
     */
    public List<LinkStatusTag> getLinkStatusTagListByTagList(List<LinkTag> list) {
        List<LinkStatusTag> result = new ArrayList<LinkStatusTag>();
        for (LinkTag linkTag : list) {
            if (linkTag.isStatusTagType()) {
                StatusType type = StatusType.getStatus(linkTag.getTagName());
                LinkStatusTag linkStatusTag = new LinkStatusTag();
                setLinkTagBase(linkStatusTag, linkTag);
                // The CSS class comes from the enum constant name, lowercased with underscores
                // turned into hyphens, so a constant named AB_CD becomes ab-cd.
                linkStatusTag.setCssClass(type.name().toLowerCase().replaceAll("_", "-"));
                linkStatusTag.setTagNameEn(type.getDisplayNameInLang(Language.getLanguage("en")));
                linkStatusTag.setPriority(type.getPriority());
                result.add(linkStatusTag);
            }
        }
        return result;
    }

    /**
     * Builds exactly the same LinkCategoryTag fields as getLinkCategoryTagListByTagList, including
     * the English name.
     */
    public List<LinkCategoryTag> getLinkCategoryTagListByTagListWithTranslation(List<LinkTag> list) {
        List<LinkCategoryTag> result = new ArrayList<LinkCategoryTag>();
        for (LinkTag linkTag : list) {
            if (linkTag.isCategoryTagType()) {
                CategoryType type = CategoryType.getCategory(linkTag.getTagName());
                LinkCategoryTag linkCategoryTag = new LinkCategoryTag();
                setLinkTagBase(linkCategoryTag, linkTag);
                linkCategoryTag.setTagNameEn(type.getDisplayNameInLang(Language.getLanguage("en")));
                linkCategoryTag.setPriority(type.getPriority());
                result.add(linkCategoryTag);
            }
        }
        return result;
    }

    /**
     * Builds the same LinkStatusTag fields as getLinkStatusTagListByTagList, CSS class included.
     */
    public List<LinkStatusTag> getLinkStatusTagListByTagListWithTranslation(List<LinkTag> list) {
        List<LinkStatusTag> result = new ArrayList<LinkStatusTag>();
        for (LinkTag linkTag : list) {
            if (linkTag.isStatusTagType()) {
                StatusType type = StatusType.getStatus(linkTag.getTagName());
                LinkStatusTag linkStatusTag = new LinkStatusTag();
                setLinkTagBase(linkStatusTag, linkTag);
                linkStatusTag.setCssClass(type.name().toLowerCase().replaceAll("_", "-"));
                linkStatusTag.setTagNameEn(type.getDisplayNameInLang(Language.getLanguage("en")));
                linkStatusTag.setPriority(type.getPriority());
                result.add(linkStatusTag);
            }
        }
        return result;
    }

    /**
     * Loads the tag by id and maps it in the requested language; the tag's name must resolve to a
     * CategoryType.
     */
    public LinkIdeaCategory getLinkIdeaCategoryByTagId(long tagId, String langCode) {
        TagAccessor tagAccessor = new TagAccessor();
        Tag categoryTag = tagAccessor.findById(tagId);
        return getLinkIdeaCategoryByTag(categoryTag, langCode);
    }

    /**
     * Selects the tag with the smallest priority number. The sentinel starts one above the enum's
     * constant count, so a priority below that wins the first comparison, and strict less-than
     * keeps the earliest of equal priorities. Example: priorities 3, 1, 1 pick the second tag. The
     * name comes from the tag's display name, while priority and type come from the enum.
     */
    public LinkIdeaCategory getLinkIdeaCategoryByTagList(List<LinkCategoryTag> categoryTags, CategoryType defaultCategory, String langCode) {
        LinkIdeaCategory result = new LinkIdeaCategory();
        int priority = CategoryType.values().length + 1;
        if (categoryTags != null) {
            for (LinkCategoryTag linkCategoryTag : categoryTags) {
                if (linkCategoryTag.getPriority() < priority) {
                    priority = linkCategoryTag.getPriority();
                    CategoryType type = CategoryType.getCategory(linkCategoryTag.getTagName());

                    result.setId(linkCategoryTag.getTagId());
                    result.setName(linkCategoryTag.getDisplayName());
                    result.setPriority(type.getPriority());
                    result.setType(type);
                }
            }
        }
        // When the result reports not valid, the default category is searched for in the full list
        // by comparing display names case-insensitively in the requested language. There is no
        // break, so with several matches the last one wins, and with none the result is returned
        // as built.
        if (result.isNotValid()) {
            List<LinkIdeaCategory> linkIdeaCategories = getIdeaCategoryList(langCode);

            for (LinkIdeaCategory linkIdeaCategory : linkIdeaCategories) {
                if (linkIdeaCategory.getName().equalsIgnoreCase(defaultCategory.getDisplayNameInLang(Language.getLanguage(langCode)))) {
                    result.setId(linkIdeaCategory.getId());
                    result.setName(linkIdeaCategory.getName());
                    result.setPriority(linkIdeaCategory.getPriority());
                    result.setType(linkIdeaCategory.getType());
                }
            }
        }
        return result;
    }

    /**
     * Same selection as getLinkIdeaCategoryByTagList, but the chosen name is the enum's English
     * display name rather than the tag's display name.
     */
    public LinkIdeaCategory getLinkIdeaCategoryByTagListWithTranslation(List<LinkCategoryTag> categoryTags, CategoryType defaultCategory, String langCode) {
        LinkIdeaCategory result = new LinkIdeaCategory();
        int priority = CategoryType.values().length + 1;

        if (categoryTags != null) {
            for (LinkCategoryTag linkCategoryTag : categoryTags) {
                if (linkCategoryTag.getPriority() < priority) {
                    priority = linkCategoryTag.getPriority();
                    CategoryType type = CategoryType.getCategory(linkCategoryTag.getTagName());

                    result.setId(linkCategoryTag.getTagId());
                    result.setName(type.getDisplayNameInLang(Language.getLanguage("en")));
                    result.setPriority(type.getPriority());
                    result.setType(type);
                }
            }
        }
        if (result.isNotValid()) {
            List<LinkIdeaCategory> linkIdeaCategories = getIdeaCategoryList(langCode);
            for (LinkIdeaCategory linkIdeaCategory : linkIdeaCategories) {
                // Here the default category's name is taken in the page language from
                // LinkActionContext, while the list being searched was built in langCode, so a
                // match needs both to give the same text.
                if (linkIdeaCategory.getName().equalsIgnoreCase(defaultCategory.getDisplayNameInLang(LinkActionContext.getPageLanguage()))) {
                    result.setId(linkIdeaCategory.getId());
                    result.setName(linkIdeaCategory.getName());
                    result.setPriority(linkIdeaCategory.getPriority());
                    result.setType(linkIdeaCategory.getType());
                }
            }
        }
        return result;
    }

    /**
     * Fetches the category tags with a default Index and maps each one, in the accessor's order,
     * to a view object named in langCode; every tag name must resolve to a CategoryType.
     */
    public List<LinkIdeaCategory> getIdeaCategoryList(String langCode) {
        TagAccessor tagAccessor = new TagAccessor();
        List<Tag> categoryTagList = tagAccessor.getCategoryTagList(new Index());

        List<LinkIdeaCategory> result = new ArrayList<LinkIdeaCategory>();
        for (Tag categoryTag : categoryTagList) {
            LinkIdeaCategory ideaCategory = getLinkIdeaCategoryByTag(categoryTag, langCode);
            result.add(ideaCategory);
        }

        return result;
    }

    /**
     * Status counterpart of getIdeaCategoryList, mapping each status tag through StatusType.
     */
    public List<LinkIdeaStatus> getIdeaStatusList(String langCode) {
        TagAccessor tagAccessor = new TagAccessor();
        List<Tag> statusTagList = tagAccessor.getStatusTagList(new Index());

        List<LinkIdeaStatus> result = new ArrayList<LinkIdeaStatus>();
        for (Tag statusTag : statusTagList) {
            LinkIdeaStatus ideaStatus = getLinkIdeaStatusByTag(statusTag, langCode);
            result.add(ideaStatus);
        }

        return result;
    }

    /**
     * Sorts the given list in place, highest priority number first, and returns the same list;
     * null or empty input comes back unchanged. Example: priorities 1, 3, 2 become 3, 2, 1. A null
     * element compares equal to everything, and since Collections.sort is stable, ties keep their
     * order.
     */
    public List<LinkIdeaCategory> getIdeaCategoryListSortedByPriority(List<LinkIdeaCategory> ideaCategories) {
        if (ideaCategories != null && ideaCategories.size() > 0) {
            Collections.sort(ideaCategories, new Comparator<LinkIdeaCategory>() {
                @Override
                public int compare(LinkIdeaCategory o1, LinkIdeaCategory o2) {
                    if (o1 != null && o2 != null) {
                        return o2.getPriority() - o1.getPriority();
                    }
                    return 0;
                }
            });
        }
        return ideaCategories;
    }

    /**
     * Same in-place descending priority sort, applied to statuses.
     */
    public List<LinkIdeaStatus> getIdeaStatusListSortedByPriority(List<LinkIdeaStatus> ideaStatuses) {
        if (ideaStatuses != null && ideaStatuses.size() > 0) {
            Collections.sort(ideaStatuses, new Comparator<LinkIdeaStatus>() {
                @Override
                public int compare(LinkIdeaStatus o1, LinkIdeaStatus o2) {
                    if (o1 != null && o2 != null) {
                        return o2.getPriority() - o1.getPriority();
                    }
                    return 0;
                }
            });
        }
        return ideaStatuses;
    }

    /**
     * Copies the five base fields shared by every LinkTag onto a subtype instance, so the subtype
     * keeps the original id, names, type and source.
     */
    private void setLinkTagBase(LinkTag result, LinkTag base){
        result.setTagId(base.getTagId());
        result.setTagName(base.getTagName());
        result.setDisplayName(base.getDisplayName());
        result.setTagType(base.getTagType());
        result.setTagSource(base.getTagSource());
    }

    /**
     * The id comes from the stored tag; name, priority and type come from the CategoryType matched
     * by the tag's name, with the name localized through Language.getLanguage(langCode).
     */
    private LinkIdeaCategory getLinkIdeaCategoryByTag(Tag categoryTag, String langCode){

        CategoryType type = CategoryType.getCategory(categoryTag.getName());
        LinkIdeaCategory result = new LinkIdeaCategory();
        result.setId(categoryTag.getId());
        result.setName(type.getDisplayNameInLang(Language.getLanguage(langCode)));
        result.setPriority(type.getPriority());
        result.setType(type);

        return result;
    }

    /**
     * Status version of the mapping above, resolving the tag's name through StatusType.
     */
    private LinkIdeaStatus getLinkIdeaStatusByTag(Tag statusTag, String langCode){

        StatusType type = StatusType.getStatus(statusTag.getName());
        LinkIdeaStatus result = new LinkIdeaStatus();
        result.setId(statusTag.getId());
        result.setName(type.getDisplayNameInLang(Language.getLanguage(langCode)));
        result.setPriority(type.getPriority());
        result.setType(type);

        return result;
    }
}
