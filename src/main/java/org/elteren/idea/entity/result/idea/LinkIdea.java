/*
 * Represents an idea for display and editing: multilingual titles and descriptions, security
 * level, tags, category, collaborators, grant dates, grant upper limit and license. Title and
 * description are looked up lazily from the per-language lists via MultiLangLogic and cached, and
 * the id-based page paths are built from the inherited ideaId. Image-related URLs are delegated to
 * a LinkIdeaImage built on first use from the ideaId and category held at that moment. Date
 * strings are converted through LinkCommonDateUtils, and a parse failure is logged while the
 * previous date is kept. Pipe-separated "id|name" strings fill the status tags and the category.
 */
package org.elteren.idea.entity.result.idea;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.idea.entity.result.common.AbstractLinkBase;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkCityTag;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;

public class LinkIdea extends AbstractLinkBase {
    /**
     * Used only to log date parse failures from the three string date setters.
     */
    private static final Logger LOGGER = Logger.getLogger(LinkIdea.class);

    private String title;

    private List<LinkIdeaTitle> titles;

    private String description;

    private List<LinkIdeaDescription> descriptions;

    private long likeCount;

    private long popularity;

    private List<LinkPopularityInfo> popularityInfoList;

    private List<LinkTag> tags;

    private List<LinkCategoryTag> categoryTags;

    private List<LinkStatusTag> statusTags;

    private List<LinkCityTag> cityTags;

    private List<LinkIdeaUser> collaboratorList;

    private SecurityLevel securityLevel;

    private String creatorAccount;

    private LinkIdeaCategory category;

    private LinkIdeaImage image;

    private String userDefinedIdeaUrl;

    private Date eventDate;

    private Date grantStartDate;

    private Date grantEndDate;

    private String grantOccasion;

    private long grantUpperLimit;

    private LinkLicense ideaLicense;

    public boolean isAvailable() {
        // Counts as saved only when the id object exists and the numeric id is positive. isNew is
        // not its exact negation: a negative id makes both methods return false.
        if (getIdeaId() != null && getIdeaId().getId() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNew() {
        if (getIdeaId() == null || getIdeaId().getId() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNotPublic() {
        return !isPublic();
    }

    public boolean isPublic() {
        // Reads the raw field rather than getSecurityLevel's defaulted value. With a null level,
        // isPublic, isLimited and isPrivate all return false and isNotPublic returns true, even
        // though getSecurityLevel would report PUBLIC.
        if (SecurityLevel.PUBLIC == securityLevel) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLimited() {
        if (SecurityLevel.LIMITED == securityLevel) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPrivate() {
        if (SecurityLevel.PRIVATE == securityLevel) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * タイトルを取得<br>
     * 
     * @return
     */
    public String getTitle() {
        // Blank covers null, empty and whitespace-only. The language pairs from getTitles are
        // gathered, MultiLangLogic.getValue picks one, and the result is cached in title. Because
        // getTitles never returns null, the loop is safe even when no titles were set; the list
        // passed is then empty.
        if (StringUtils.isBlank(title)) {
            List<LangValuePair> pairList = new ArrayList<LangValuePair>();
            for (LinkIdeaTitle iteTitle : getTitles()) {
                pairList.add(iteTitle.getLangInfo());
            }
            title = MultiLangLogic.getValue(pairList);
        }
        return title;
    }

    /**
     * タイトルを設定<br>
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 説明文を取得<br>
     * 
     * @return
     */
    @Override
    public String getDescription() {
        // Uses the same lazy resolution and caching as getTitle, but gathers its pairs from
        // getDescriptions.
        if (StringUtils.isBlank(description)) {
            List<LangValuePair> pairList = new ArrayList<LangValuePair>();
            for (LinkIdeaDescription iteDescription : getDescriptions()) {
                pairList.add(iteDescription.getLangInfo());
            }
            description = MultiLangLogic.getValue(pairList);
        }
        return description;
    }

    /**
     * 説明文を設定<br>
     * 
     * @param description
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 公開レベルの値を取得<br>
     * 
     * @return
     */
    public String getSecurityLevelValue() {
        return getSecurityLevel().getValue();
    }

    /**
     * 公開レベルを取得<br>
     * 
     * @return
     */
    public SecurityLevel getSecurityLevel() {
        // Defaults a null level to PUBLIC and stores it, so getSecurityLevelValue can call
        // getValue on the result directly.
        if (securityLevel == null) {
            securityLevel = SecurityLevel.PUBLIC;
        }
        return securityLevel;
    }

    /**
     * 公開レベルを設定<br>
     * 
     * @param securityLevel
     */
    public void setSecurityLevel(String securityLevel) {
        // A blank string is ignored and leaves the current level unchanged; any other string is
        // resolved through SecurityLevel.getLevel.
        if (StringUtils.isNotBlank(securityLevel)) {
            this.securityLevel = SecurityLevel.getLevel(securityLevel);
        }
    }

    /**
     * タイトル一覧を取得<br>
     * 
     * @return
     */
    public List<LinkIdeaTitle> getTitles() {
        // Creates and stores an empty list on first use, so callers can iterate or add without
        // null checks; anything added goes into the stored list.
        if (titles == null) {
            titles = new ArrayList<LinkIdeaTitle>();
        }
        return titles;
    }

    /**
     * タイトル一覧を設定<br>
     * 
     * @param titles
     */
    public void setTitles(List<LinkIdeaTitle> titles) {
        this.titles = titles;
    }

    /**
     * 言語を利用して、タイトルを取得<br>
     * 
     * @param langCode
     *            : 言語コード
     * @return
     */
    public String gerTitleBylangCode(String langCode) {
        String title = null;
        // Returns null when there are no titles, the code is blank, or nothing matches, and the
        // first match wins. The stored code is trimmed but the argument is not, and case is
        // ignored. For example, "EN" matches a stored "en " but " en" does not match "en".
        if (titles != null && titles.size() > 0 && StringUtils.isNotBlank(langCode)) {
            for (LinkIdeaTitle linkIdeaTitle : titles) {
                if (linkIdeaTitle.getLangInfo().getLangCode().trim().equalsIgnoreCase(langCode)) {
                    title = linkIdeaTitle.getLangInfo().getValue();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * 説明一覧を取得<br>
     * 
     * @return
     */
    public List<LinkIdeaDescription> getDescriptions() {
        if (descriptions == null) {
            descriptions = new ArrayList<LinkIdeaDescription>();
        }
        return descriptions;
    }

    /**
     * 説明一覧を設定<br>
     * 
     * @param descriptions
     */
    public void setDescriptions(List<LinkIdeaDescription> descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * 言語を利用して、説明文を取得<br>
     * 
     * @param langCode
     *            : 言語コード
     * @return
     */
    public String getDescriptionBylangCode(String langCode) {
        String description = null;
        // Applies the same matching rules as gerTitleBylangCode to the descriptions, reading the
        // field directly so a null list gives null.
        if (descriptions != null && descriptions.size() > 0 && StringUtils.isNotBlank(langCode)) {
            for (LinkIdeaDescription linkIdeaDescription : descriptions) {
                if (linkIdeaDescription.getLangInfo().getLangCode().trim().equalsIgnoreCase(langCode)) {
                    description = linkIdeaDescription.getLangInfo().getValue();
                    break;
                }
            }
        }
        return description;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public List<LinkPopularityInfo> getPopularityInfoList() {
        return popularityInfoList;
    }

    public void setPopularityInfoList(List<LinkPopularityInfo> popularityInfoList) {
        this.popularityInfoList = popularityInfoList;
    }

    public List<LinkTag> getTags() {
        if (tags == null) {
            tags = new ArrayList<LinkTag>();
        }
        return tags;
    }

    public void setTags(List<LinkTag> tags) {
        this.tags = tags;
    }

    public List<LinkCategoryTag> getCategoryTags() {
        return categoryTags;
    }

    public void setCategoryTags(List<LinkCategoryTag> categoryTags) {
        this.categoryTags = categoryTags;
    }

    public List<LinkStatusTag> getStatusTags() {
        return statusTags;
    }

    public void setStatusTags(List<LinkStatusTag> statusTags) {
        this.statusTags = statusTags;
    }

    public void setStatusInfo(String[] statusInfoList) {
        // Each entry has the form "id|name"; "3|open" appends a tag with id 3 and name "open" to
        // any existing list. "3|" splits to one element and is skipped, while "|open" makes
        // Long.valueOf fail on an empty id. The list is created at the first nonblank entry, so it
        // can end up empty. A null array throws on iteration.
        for (String statusInfo : statusInfoList) {
            if (StringUtils.isNotBlank(statusInfo)) {
                String[] data = statusInfo.split("\\|");
                if (statusTags == null) {
                    statusTags = new ArrayList<LinkStatusTag>();
                }

                if (data.length > 1) {
                    LinkStatusTag statusTag = new LinkStatusTag();
                    statusTag.setTagId(Long.valueOf(data[0]));
                    statusTag.setTagName(data[1]);
                    statusTags.add(statusTag);
                }
            }
        }
    }

    public List<LinkCityTag> getCityTags() {
        return cityTags;
    }

    public void setCityTags(List<LinkCityTag> cityTags) {
        this.cityTags = cityTags;
    }

    public String getCreatorAccount() {
        return creatorAccount;
    }

    public void setCreatorAccount(String creatorAccount) {
        this.creatorAccount = creatorAccount;
    }

    public LinkIdeaCategory getCategory() {
        return category;
    }

    public void setCategory(LinkIdeaCategory category) {
        this.category = category;
    }

    public void setCategoryId(Long categoryId) {
        // A null id leaves the current category untouched. Otherwise the category is replaced by a
        // new one that holds only the id, so any earlier name is dropped.
        if (categoryId != null) {
            this.category = new LinkIdeaCategory();
            this.category.setId(categoryId);
        }
    }

    public void setCategoryInfo(String categoryInfo) {
        // Uses the same "id|name" format as the status entries: "5|music" sets id 5 and name
        // "music" on the existing category, or on a new one. A string without a pipe still creates
        // an empty category when none existed. A non-numeric id throws NumberFormatException.
        if (StringUtils.isNotBlank(categoryInfo)) {
            String[] data = categoryInfo.split("\\|");
            if (category == null) {
                category = new LinkIdeaCategory();
            }
            if (data.length > 1) {
                category.setId(Long.valueOf(data[0]));
                category.setName(data[1]);
            }
        }
    }

    public List<LinkIdeaUser> getCollaboratorList() {
        return collaboratorList;
    }

    public void setCollaboratorList(List<LinkIdeaUser> collaboratorList) {
        this.collaboratorList = collaboratorList;
    }

    public String getIdeaUpdateUrl() {
        // Returns a relative path built from the formal id, or an empty string when there is no
        // id; getIdeaDetailUrl follows the same rule.
        if (ideaId != null) {
            return "update/" + ideaId.getFormalId();
        } else {
            return "";
        }
    }

    public String getIdeaDetailUrl() {
        if (ideaId != null) {
            return "idea/" + ideaId.getFormalId();
        } else {
            return "";
        }
    }

    public String getIdeaThumbnailImageUrl() {
        // These URL getters all delegate to the lazily built image object.
        // getIdeaDetailPageUrlPath returns the same value as getIdeaDetailPageUrl.
        return getImage().getIdeaThumbnailImageUrl();
    }

    public String getIdeaThumbnailNoImageUrl() {
        return getImage().getIdeaThumbnailNoImageUrl();
    }

    public String getIdeaDetailPageUrl() {
        return getImage().getIdeaDetailPageUrl();
    }

    public String getIdeaThumbnailImageUrlRelativePath() {
        return getImage().getIdeaThumbnailImageUrlRelativePath();
    }

    public String getIdeaThumbnailNoImageUrlRelativePath() {
        return getImage().getIdeaThumbnailNoImageUrlRelativePath();
    }

    public String getIdeaDetailPageUrlRelativePath() {
        return getImage().getIdeaDetailPageUrlRelativePath();
    }

    public String getIdeaDetailPageUrlPath() {
        return getImage().getIdeaDetailPageUrl();
    }

    public String getCategoryRelativePath() {
        String relativePath = "";
        // The category name is mapped through CategoryType.getValue and lower-cased to form the
        // path. Without a category, the default category type is used instead.
        if (category != null) {
            CategoryType categoryType = CategoryType.getValue(category.getName());
            relativePath = categoryType.name().toLowerCase();
        } else {
            relativePath = CategoryType.getDefaultCategory().name().toLowerCase();
        }
        return relativePath;
    }

    private LinkIdeaImage getImage() {
        // Built once from the ideaId and category held at that moment and then reused. Replacing
        // the category through setCategory or setCategoryId afterwards does not reach the stored
        // image object.
        if (image == null) {
            image = new LinkIdeaImage(ideaId, category);
        }
        return image;
    }

    public String getUserDefinedIdeaUrl() {
        return userDefinedIdeaUrl;
    }

    public void setUserDefinedIdeaUrl(String userDefinedIdeaUrl) {
        this.userDefinedIdeaUrl = userDefinedIdeaUrl;
    }

    public String getEventDateAsLocalString() {
        return getDateAsString(eventDate);
    }

    public String getEventDateAsString() {
        return LinkCommonDateUtils.getDateStringByDate(eventDate);
    }

    /**
     * String型の日付をDate型に変換する
     */
    public void setEventDateAsString(String eventDateString) {
        // On a ParseException the error is logged, no exception reaches the caller, and eventDate
        // keeps its previous value.
        try {
            eventDate = LinkCommonDateUtils.getDateByDateString(eventDateString);
        } catch (ParseException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getGrantStartDateAsLocalString() {
        return getDateAsString(grantStartDate);
    }

    public String getGrantStartDateAsString() {
        return LinkCommonDateUtils.getDateStringByDate(grantStartDate);
    }

    /**
     * String型の助成開始日をDate型に変換する
     */
    public void setGrantStartDateAsString(String grantStartDateString) {
        try {
            // Same handling as the event date: a parse failure is logged and grantStartDate is
            // left unchanged.
            grantStartDate = LinkCommonDateUtils.getDateByDateString(grantStartDateString);
        } catch (ParseException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public Date getGrantStartDate() {
        return grantStartDate;
    }

    public void setGrantStartDate(Date grantStartDate) {
        this.grantStartDate = grantStartDate;
    }

    public String getGrantEndDateAsLocalString() {
        return getDateAsString(grantEndDate);
    }

    public String getGrantEndDateAsString() {
        return LinkCommonDateUtils.getDateStringByDate(grantEndDate);
    }

    /**
     * String型の助成終了日をDate型に変換する<br>
     * 
     * @param grantEndDateString
     */
    public void setGrantEndDateAsString(String grantEndDateString) {
        try {
            // Same handling: a parse failure is logged and grantEndDate is left unchanged.
            grantEndDate = LinkCommonDateUtils.getDateByDateString(grantEndDateString);
        } catch (ParseException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public Date getGrantEndDate() {
        return grantEndDate;
    }

    public void setGrantEndDate(Date grantEndDate) {
        this.grantEndDate = grantEndDate;
    }

    public boolean isExistGrantDateRange() {
        // True only when both grant dates are set; their order is not checked.
        if (grantStartDate != null && grantEndDate != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 募集時期が「年中募集」か判断<br>
     * 
     * @return
     */
    public boolean isGrantOccasionAnyTime() {
        // Calls equals on the enum's value, so a null grantOccasion simply gives false;
        // isGrantOccasionUndecided works the same way.
        if (GrantOccasionType.ANYTIME.getValue().equals(grantOccasion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 募集時期が「募集時期未定」か判断<br>
     * 
     * @return
     */
    public boolean isGrantOccasionUndecided() {
        if (GrantOccasionType.UNDECIDED.getValue().equals(grantOccasion)) {
            return true;
        } else {
            return false;
        }
    }

    public String getGrantOccasion() {
        return grantOccasion;
    }

    public void setGrantOccasion(String grantOccasion) {
        this.grantOccasion = grantOccasion;
    }

    public String getGrantUpperLimitString() {
        // Digits are grouped by the default locale, e.g. 1000000 gives "1,000,000" in an English
        // locale.
        return String.format("%,d", grantUpperLimit);
    }

    public void setGrantUpperLimitString(String grantUpperLimitString) {
        // Commas are stripped before parsing, so "1,000,000" as produced by
        // getGrantUpperLimitString in an English locale turns back into 1000000. A null or
        // non-numeric string throws, and grouping separators other than commas are not removed.
        this.grantUpperLimit = Long.valueOf(grantUpperLimitString.replaceAll(",", ""));
    }

    public long getGrantUpperLimit() {
        return grantUpperLimit;
    }

    public void setGrantUpperLimit(long grantUpperLimit) {
        this.grantUpperLimit = grantUpperLimit;
    }

    public LinkLicense getIdeaLicense() {
        return ideaLicense;
    }

    public void setIdeaLicense(LinkLicense ideaLicense) {
        this.ideaLicense = ideaLicense;
    }

}
