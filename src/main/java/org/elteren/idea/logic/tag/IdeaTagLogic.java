package org.elteren.idea.logic.tag;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.jdo.JDODataStoreException;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonStringUtils;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkCityTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.city.CityLogic;
import org.elteren.service.accessor.db.CityAccessor;
import org.elteren.service.accessor.db.PrefectureAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Prefecture;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagSource;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.StatusType;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.JsonUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The IdeaTag logic class. Use to retrieve Tag and IdeaTag object and convert to LinkTag and LinkCityTag
 * when needed.
 *
 */
@Component
public class IdeaTagLogic
{
    // use for tag city name retrieval
    @Autowired
    private CityLogic cityLogic;
    /**
     * Names of the per-prefecture city rows that stand for all cities, looked up by preferred
     * language.
     */
    private static final String ALL_CITIES_EN = "All";
    private static final String ALL_CITIES_JA = "全域";

    @Transactional
    public List<LinkTag> saveNormalTags(List<LinkTag> linkTags, long loginUserId)
    {
        if(linkTags != null)
        {
            for(LinkTag linkTag : linkTags)
            {
                // Only tags with id 0 are new and get a Tag row. Entries that already have an id
                // are left as they are.
                if(linkTag != null && linkTag.getTagId() == 0)
                {
                    // addNewTag updates the same object that is in the list, so the list sees the
                    // new id. The reassignment does not affect the list.
                    linkTag = addNewTag(linkTag,loginUserId,null);
                }
            }
        }
        return linkTags;
    }

    @Transactional
    public List<LinkCityTag> saveCityTags(List<LinkCityTag> linkTags, long loginUserId)
    {
        if(linkTags != null)
        {
            for(LinkTag linkTag : linkTags)
            {
                // Only entries with a city id are saved. Null entries and entries with id 0 pass
                // through unchanged.
                if(linkTag != null && linkTag.getTagId() > 0)
                {
                    // Before saving, the tag id holds a city id, and the tag name is rebuilt from
                    // it. addNewTag then replaces that id with the id of the Tag row, so after
                    // this call the tag id is no longer the city id.
                    linkTag.setTagName(cityLogic.getTagCityName(linkTag.getTagId()));
                    linkTag = addNewTag(linkTag,loginUserId, TagCategory.CITY);
                }
            }
        }
        return linkTags;
    }

    public List<LinkTag> getLinkTagListByTagCount(Index index, String langCode)
    {
        List<LinkTag> result = new ArrayList<LinkTag>();
        TagAccessor tagAccessor = new TagAccessor();
        List<Tag> tagList = tagAccessor.getIdeaTagListByTagCount(index);
        for (Tag tag : tagList)
        {
            result.add(getLinkTagByTag(tag, langCode));
        }
        return result;
    }

    /**
     * term must not be null. Each localized value of each category is matched case-insensitively
     * as a substring, and every matching value adds its own LinkTag, so one category can appear
     * more than once with different display names.
     */
    public List<LinkTag> getIdeaCategoryTags(String term)
    {
        List<LinkTag> result = new ArrayList<LinkTag>();
        for (CategoryType type : CategoryType.values())
        {
            List<String> valueList = JsonUtil.getStringValueList(type.getJson());
            for (String value : valueList)
            {
                if (value.toLowerCase().contains(term.toLowerCase()))
                {
                    // The Tag row for a category is stored under the category id as its name.
                    Tag tag = getTagAccessor().findByTagName(type.getId());
                    if (tag != null)
                    {
                        LinkTag linkTag = new LinkTag();
                        linkTag.setTagId(tag.getId());
                        linkTag.setTagName(tag.getName());
                        linkTag.setDisplayName(value);
                        linkTag.setTagType(TagCategory.CATEGORY.name());
                        result.add(linkTag);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Works the same way as getIdeaCategoryTags, but for status types. term must not be null.
     */
    public List<LinkTag> getIdeaStatusTags(String term)
    {
        List<LinkTag> result = new ArrayList<LinkTag>();
        for (StatusType type : StatusType.values())
        {
            List<String> valueList = JsonUtil.getStringValueList(type.getJson());
            for (String value : valueList)
            {
                if (value.toLowerCase().contains(term.toLowerCase()))
                {
                    Tag tag = getTagAccessor().findByTagName(type.getId());
                    if (tag != null)
                    {
                        LinkTag linkTag = new LinkTag();
                        linkTag.setTagId(tag.getId());
                        linkTag.setTagName(tag.getName());
                        linkTag.setDisplayName(value);
                        linkTag.setTagType(TagCategory.STATUS.name());
                        result.add(linkTag);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get tags based on tagname search (like search)
     * @param tagName (string)
     * @return list of LinkTag objects
     */
    public List<LinkTag> getIdeaTags(String tagName, String langCode)
    {
        List<Tag> tagsFound = getTagAccessor().findByTagListTerm(tagName);

        return getLinkTags(tagsFound, langCode);
    }

    /**
     * Get LinkTag object. Adds display for normal tag search.
     * @param tagName (string)
     * @return LinkTag object
     */
    public LinkTag getLinkTagByName(String tagName, String langCode)
    {
        Tag tag =  getTagAccessor().findByTagName(tagName);
        return getLinkTagByTag(tag, langCode);
    }

    /**
     * Get city list search (like search)
     * @param tagName (string)
     * @return list of LinkTag objects
     */
    public List<LinkTag> getIdeaCityTags(String tagName)
    {
        List<LinkTag> linkTags = new ArrayList<LinkTag>();
        List<City> cityList = cityLogic.getCitiesByTerm(tagName);
        if (cityList != null)
        {
            for (City city : cityList)
            {
                LinkTag linkTag = getLinkTagByCity(city);
                linkTags.add(linkTag);
            }
        }
        return linkTags;
    }

    /**
     * Add "ALL" city option to top based on search result if the search result only returns one prefecture.
     * @param tagName: city tag name
     * @param existingCityTags: existing linktag city list
     * @return updated link city tag list
     */
    public List<LinkTag> addAllCityOptionToTop(String tagName, List<LinkTag> existingCityTags)
    {
        // The all-cities row is added only when the term matches exactly one prefecture and that
        // prefecture has exactly one city row with the name for the preferred language.
        if(StringUtils.isNotBlank(tagName))
        {
            PrefectureAccessor prefectureAccessor = new PrefectureAccessor();
            List<Prefecture> prefectureList = prefectureAccessor.getListByTerm(tagName);
            if (prefectureList != null && prefectureList.size() == 1) {
                CityAccessor cityAccessor = new CityAccessor();
                String cityName = "";
                // Only en and ja choose an all-cities name.
                if (LinkActionContext.getPreferredLanguage().getCode().equals("en")) {
                    cityName = ALL_CITIES_EN;
                } else if (LinkActionContext.getPreferredLanguage().getCode().equals("ja")) {
                    cityName = ALL_CITIES_JA;
                }
                List<City> cityList = cityAccessor.getByNameAndPrefecture(cityName, prefectureList.get(0).getId());
                if (cityList != null && cityList.size() == 1) {
                    if (existingCityTags == null) {
                        existingCityTags = new ArrayList<LinkTag>();
                    }
                    LinkTag allOptionLinkTag = getLinkTagByCity(cityList.get(0));
                    // The all-cities option goes first. A null list is replaced by a new one so
                    // the option can still be returned.
                    existingCityTags.add(0, allOptionLinkTag);
                }
            }
        }
        return existingCityTags;
    }

    /**
     * Modify list of tags to be updated
     * @param newNormalTags : normal tag list
     * @param newCityTags : city tag list
     * @param existingTags : existing idea tags
     * @param loginUserId : login user's id for tag creator
     * @return modified idea tag list
     */
    public LinkedHashSet<IdeaTag>  getModifiedTags(List<LinkTag> newNormalTags, List<LinkCityTag> newCityTags, LinkedHashSet<IdeaTag> existingTags, long loginUserId)
    {
        boolean isFound = false;
        // Saving must come first so that new normal tags and city tags carry Tag ids that can be
        // compared with the existing IdeaTags below. The result is never null.
        List<LinkTag> newTags = saveAllTypeLinkTags(newNormalTags, newCityTags, loginUserId);

        //Remove from existing tags
        if(existingTags != null)
        {
            Iterator<IdeaTag> itExisting =  existingTags.iterator();
            while(itExisting.hasNext())
            {
                IdeaTag oldTag= itExisting.next();

                if(newTags != null)
                {
                    Iterator<LinkTag> itNew = newTags.iterator();
                    // Kept existing tags stay as they are, with their own type and source. Every
                    // matching new tag is removed from newTags, so only tags not already on the
                    // idea remain to be added after this loop.
                    isFound = false;
                    while(itNew.hasNext())
                    {
                        LinkTag newTag = itNew.next();

                        if(newTag != null && oldTag.getTag().getId() == newTag.getTagId())
                        {
                            isFound = true;
                            itNew.remove();
                        }

                    }
                }

                // An existing tag that has no matching id among the new tags is removed from the
                // set.
                if(!isFound)
                {
                    itExisting.remove();
                }
            }
        }

        if(newTags != null)
        {
            if(existingTags == null){
                existingTags = new LinkedHashSet<IdeaTag>();
            }

            for(LinkTag linkTag : newTags)
            {
                if(linkTag != null)
                {
                    // Each remaining new tag becomes a fresh IdeaTag. Its type comes from the
                    // LinkTag, because getIdeaTag does not set it.
                    IdeaTag ideaTag = getIdeaTag(linkTag, loginUserId);
                    ideaTag.setType(linkTag.getIdeaTagType());
                    existingTags.add(ideaTag);
                }

            }
        }
        return existingTags;
    }

    public List<LinkTag> getNormalLinkTags(LinkedHashSet<IdeaTag> ideaTags)
    {
        List<LinkTag> result = new ArrayList<LinkTag>();
        if(ideaTags != null)
        {
            for(IdeaTag ideaTag : ideaTags)
            {
                if(ideaTag.getType() == IdeaTagType.NORMAL){
                    LinkTag linkTag = getLinkTagByTag(ideaTag.getTag(), LinkActionContext.getPreferredLanguage().getCode());
                    linkTag.setTagSource(ideaTag.getSource());
                    result.add(linkTag);
                }
            }
        }
        return result;
    }

    public List<LinkCategoryTag> getCategoryLinkTags(LinkedHashSet<IdeaTag> ideaTags)
    {
        return new ArrayList<LinkCategoryTag>();
    }

    /**
     * Get LinkCityTag list
     * @param ideaTags: IdeaTag set
     * @param langCode: language code
     * @return list of LinkCityTag objects
     */
    public List<LinkCityTag> getCityLinkTags(LinkedHashSet<IdeaTag> ideaTags, String langCode)
    {
        List<LinkCityTag>  linkTags = new ArrayList<LinkCityTag>();;
        City city;
        Prefecture prefecture;
        if(ideaTags != null)
        {
            for(IdeaTag ideaTag : ideaTags)
            {
                if(ideaTag.getType()== IdeaTagType.CITY)
                {
                    // A city tag's name resolves to a city id. The returned tag id is the city id,
                    // not the Tag row id.
                    city = cityLogic.getCityById(cityLogic.getCityId(ideaTag.getTag().getName()));
                    prefecture = cityLogic.getPrefectureById(city.getPrefectureId());

                    LinkCityTag linkTag = new LinkCityTag();
                    linkTag.setTagId(city.getId());
                    linkTag.setTagName(ideaTag.getTag().getName());
                    linkTag.setDisplayName(cityLogic.getCityDisplayNameInLang(city.getDisplayName(), langCode));
                    // Spaces in the city name are replaced by underscores, for example "New York"
                    // becomes "New_York".
                    linkTag.setCityName(cityLogic.getCityDisplayNameInLang(city.getName(), langCode).replace(" ", "_"));
                    linkTag.setPrefectureName(cityLogic.getPrefectureDisplayNameInLang(prefecture.getName(), langCode));
                    linkTag.setTagType(TagCategory.CITY.name());
                    linkTag.setTagSource(ideaTag.getSource());
                    linkTag.setMicCode(city.getMicCode());
                    linkTag.setCoordinate(city.getCoordinate());
                    linkTags.add(linkTag);
                }
            }
        }
        return linkTags;
    }

    /**
    * Get LinkCityTag list
    * @param ideaTags: IdeaTag set
    * @return list of LinkCityTag objects
    */
    public List<LinkCityTag> getCityLinkTagsWithTranslation(LinkedHashSet<IdeaTag> ideaTags)
    {
        List<LinkCityTag>  linkTags = new ArrayList<LinkCityTag>();;
        City city;
        Prefecture prefecture;
        if(ideaTags != null)
        {
            for(IdeaTag ideaTag : ideaTags)
            {
                if(ideaTag.getType()== IdeaTagType.CITY)
                {
                    // This does the same mapping as getCityLinkTags but keeps the raw stored
                    // names, with no language conversion.
                    city = cityLogic.getCityById(cityLogic.getCityId(ideaTag.getTag().getName()));
                    prefecture = cityLogic.getPrefectureById(city.getPrefectureId());

                    LinkCityTag linkTag = new LinkCityTag();
                    linkTag.setTagId(city.getId());
                    linkTag.setTagName(ideaTag.getTag().getName());
                    linkTag.setDisplayName(city.getDisplayName());
                    linkTag.setCityName(city.getName());
                    linkTag.setPrefectureName(prefecture.getName());
                    linkTag.setTagType(TagCategory.CITY.name());
                    linkTag.setTagSource(ideaTag.getSource());
                    linkTag.setMicCode(city.getMicCode());
                    linkTag.setCoordinate(city.getCoordinate());
                    linkTags.add(linkTag);
                }
            }
        }
        return linkTags;
    }

    /**
     * get cities from work source city tags
     * @param ideaTags
     * @return city names
     */
    public List<String> getIdeaTagsWorkSourceCityNames(LinkedHashSet<IdeaTag> ideaTags)
    {
        // Returns null for a null or empty set. Otherwise it returns a list, which may be empty,
        // of the names of CITY tags whose source is WORK.
        List<String> cityNames = null;
        if(ideaTags != null && ideaTags.size() > 0)
        {
            cityNames = new ArrayList<String>();
            for(IdeaTag ideaTag : ideaTags)
            {
                if(ideaTag.getSource() == IdeaTagSource.WORK && ideaTag.getType() == IdeaTagType.CITY)
                {
                    cityNames.add(ideaTag.getTag().getName());
                }

            }
        }
        return cityNames;
    }


    /**
     * Convert city object to LinkTag object
     * @param city : city row
     * @return LinkTag object
     */
    private LinkTag getLinkTagByCity(City city)
    {
        if(city != null)
        {
            String cityName = cityLogic.getCityDisplayNameInLang(city.getDisplayName(), LinkActionContext.getPreferredLanguage().getCode()) ;
            LinkTag linkTag = new LinkTag();
            linkTag.setTagId(city.getId());
            linkTag.setTagName(cityLogic.getTagCityName(linkTag.getTagId()));
            linkTag.setDisplayName(cityName);
            linkTag.setTagType(TagCategory.CITY.name());
            return linkTag;
        }
        return null;
    }

    /**
     * save all tags type normal and city
     * @param normalTags : normal tag list
     * @param cityTags: city tag list
     * @param loginUserId: logged in user's id
     * @return all saved tags list
     */
    private List<LinkTag> saveAllTypeLinkTags(List<LinkTag> normalTags, List<LinkCityTag> cityTags, long loginUserId){

        normalTags = saveNormalTags(normalTags, loginUserId);
        cityTags = saveCityTags(cityTags, loginUserId);

        // Normal tags come first, then city tags, and null lists are skipped.
        List<LinkTag> allTags = new ArrayList<LinkTag>();
        if(normalTags != null)
        {
            allTags.addAll(normalTags);
        }

        if(cityTags != null)
        {
            allTags.addAll(cityTags);
        }
        return allTags;
    }

    /**
     * Save tag
     * @param linkTag
     * @param loginUserId
     * @return LinkTag object with updated tag id
     */
    private LinkTag addNewTag(LinkTag linkTag, long loginUserId, TagCategory category)
    {
        // Creates a Tag row and writes its id back into the given LinkTag, which is changed in
        // place and also returned. The name is stored after removeInvalidXMLChars, and the count
        // starts at 1.
        Date date = Calendar.getInstance().getTime();

        Tag tag = new Tag();
        if(category != null){
            tag.setCategory(category);
        }else{
            tag.setCategory(linkTag.getTagCategory());
        }
        tag.setName(LinkCommonStringUtils.removeInvalidXMLChars(linkTag.getTagName()));
        tag.setCount(1);
        tag.setCreateDate(date);
        tag.setCreatorId(loginUserId);
        tag.setUpdateDate(date);
        tag.setUpdaterId(loginUserId);
        tag.setDeleteFlag("");

        // A unique-constraint failure on merge means a tag with this name already exists, so that
        // row is looked up by name and its id is used instead. Only the first nested cause of a
        // JDODataStoreException is checked; any other datastore error is thrown on.
        try {
            tag = getTagAccessor().merge(tag);
        } catch (JDODataStoreException e) {
            if (e.getNestedExceptions() != null && e.getNestedExceptions().length >0)
            {
                Throwable throwableErr = e.getNestedExceptions()[0];
                if (throwableErr != null && throwableErr instanceof MySQLIntegrityConstraintViolationException) {
                    tag = getTagAccessor().findByTagName(linkTag.getTagName());
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        } catch (DataIntegrityViolationException e) {
            // use the already existing tag
            tag = getTagAccessor().findByTagName(linkTag.getTagName());
        }
        linkTag.setTagId(tag.getId());
        return linkTag;
    }

    /**
     * Get LinkTag object
     * @param tag Tag object
     * @param langCode: language code
     * @return LinkTag object
     */
    private LinkTag getLinkTagByTag(Tag tag, String langCode)
    {
        // Returns null when tag is null.
        LinkTag linkTag = null;
        if(tag != null)
        {
            linkTag = new LinkTag();
            linkTag.setTagId(tag.getId());
            linkTag.setTagName(tag.getName());
            String displayName = "";
            TagCategory tagType = null;
            if (tag.getCategory() == TagCategory.CITY)
            {
                City city = cityLogic.getCityById(cityLogic.getCityId(tag.getName()));
                if (city != null)
                {
                    displayName = cityLogic.getCityDisplayNameInLang(city.getDisplayName(), langCode);
                    tagType = TagCategory.CITY;
                }
            }
            else if (tag.getCategory() == TagCategory.CATEGORY)
            {
                CategoryType categoryType = CategoryType.getCategory(tag.getName());
                if (categoryType != null)
                {
                    displayName = categoryType.getDisplayNameInLang(Language.getLanguage(langCode));
                    tagType = TagCategory.CATEGORY;
                }
            }
            else if (tag.getCategory() == TagCategory.STATUS)
            {
                StatusType statusType = StatusType.getStatus(tag.getName());
                if (statusType != null)
                {
                    displayName = statusType.getDisplayNameInLang(Language.getLanguage(langCode));
                    tagType = TagCategory.STATUS;
                }
            }
            // When the city, category or status cannot be resolved, or its display name is blank,
            // the tag falls back to a NORMAL tag that shows its raw name. Because of this, tagType
            // is never null below.
            if (StringUtils.isBlank(displayName))
            {
                displayName = tag.getName();
                tagType = TagCategory.NORMAL;
            }
            linkTag.setDisplayName(displayName);
            linkTag.setTagType(tagType.name());
        }
        return linkTag;
    }

    /**
     * Convert tag to LinkTag object list
     * @param tags Tag object list
     * @param langCode: language code
     * @return LinkTag object list
     */
    private List<LinkTag> getLinkTags(List<Tag> tags, String langCode)
    {
        // Returns null when tags is null, and an empty list for an empty input.
        List<LinkTag> linkTags = null;
        if(tags != null)
        {
            linkTags = new ArrayList<LinkTag>();
            for(Tag tag : tags)
            {
                LinkTag linkTag = getLinkTagByTag(tag, langCode);
                linkTags.add(linkTag);
            }
        }
        return linkTags;

    }


    /**
     * Build a new IdeaTag object based on LinkTag
     * @param linkTag
     * @return new IdeaTag referencing the existing Tag
     */
    private IdeaTag getIdeaTag(LinkTag  linkTag, long loginUserId)
    {
        IdeaTag ideaTag = null;
        if(linkTag != null)
        {
            ideaTag = new IdeaTag();
            Tag tag = getTagAccessor().findById(linkTag.getTagId());
            ideaTag.setCreatedDate(Calendar.getInstance().getTime());
            ideaTag.setCreatedUserId(loginUserId);
            ideaTag.setSource(linkTag.getTagSource());
            ideaTag.setTag(tag);
        }
        return ideaTag;
    }

    /**
     * Get new instance of TagAccessor
     */
    private TagAccessor getTagAccessor()
    {
       return new TagAccessor();
    }
}
