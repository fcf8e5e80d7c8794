package org.elteren.service.entity.db.idea;

import java.util.Date;
import java.util.LinkedHashSet;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * Idea, the aggregate root. Titles, descriptions, tags, collaborators and likes are owned rows
 * holding an idea_id foreign key: storing the idea inserts new elements, and an element removed
 * from its set (or a set replaced by null) is deleted. The items of the idea are only listed
 * here; they are stored through {@link IdeaItem#getIdea()}.
 */
@PersistenceCapable(table = "idea", detachable = "true")
public class Idea {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Persistent(defaultFetchGroup = "true")
    @Element(column = "idea_id", dependent = "true")
    private LinkedHashSet<IdeaTitle> titles;

    @Persistent(defaultFetchGroup = "true")
    @Element(column = "idea_id", dependent = "true")
    private LinkedHashSet<IdeaDescription> descriptions;

    @Persistent(defaultFetchGroup = "true")
    @Element(column = "idea_id", dependent = "true")
    private LinkedHashSet<IdeaTag> tags;

    @Persistent(defaultFetchGroup = "true")
    @Element(column = "idea_id", dependent = "true")
    private LinkedHashSet<IdeaUser> collaborators;

    @Persistent(mappedBy = "idea", defaultFetchGroup = "true", dependentElement = "true")
    private LinkedHashSet<IdeaPopularity> popularityInfo;

    /**
     * Inverse side of {@link IdeaItem#getIdea()}, read only: storing the idea never changes its
     * items, also when a detached copy holds an outdated set (the set is reloaded instead).
     */
    @Persistent(mappedBy = "idea", extensions = @Extension(vendorName = "datanucleus",
            key = "cascade-attach", value = "false"))
    private LinkedHashSet<IdeaItem> ideaItems;

    @Column(name = "security_level", jdbcType = "VARCHAR")
    private SecurityLevel securityLevel;

    /** User-defined URL of the idea. */
    @Column(name = "url")
    private String url;

    /** Id of the {@link org.elteren.service.entity.db.License} row. */
    @Column(name = "license_db_id")
    private long licenseDbId;

    @Column(name = "event_date")
    private Date eventDate;

    @Column(name = "grant_start_date")
    private Date grantStartDate;

    @Column(name = "grant_end_date")
    private Date grantEndDate;

    /** Null for a grant with a period. */
    @Column(name = "grant_occasion", jdbcType = "VARCHAR")
    private GrantOccasionType grantOccasion;

    @Column(name = "grant_upper_limit")
    private long grantUpperLimit;

    @Column(name = "like_count")
    private long likeCount;

    @Column(name = "popularity")
    private long popularity;

    @Column(name = "creator_id")
    private long creatorId;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "updator_id")
    private long updatorId;

    @Column(name = "update_date")
    private Date updateDate;

    public long getId() {
        return id;
    }

    public LinkedHashSet<IdeaTitle> getTitles() {
        return titles;
    }

    public void setTitles(LinkedHashSet<IdeaTitle> titles) {
        this.titles = titles;
    }

    public LinkedHashSet<IdeaDescription> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(LinkedHashSet<IdeaDescription> descriptions) {
        this.descriptions = descriptions;
    }

    public LinkedHashSet<IdeaTag> getTags() {
        return tags;
    }

    public void setTags(LinkedHashSet<IdeaTag> tags) {
        this.tags = tags;
    }

    public LinkedHashSet<IdeaUser> getCollaborators() {
        return collaborators;
    }

    public void setCollaborators(LinkedHashSet<IdeaUser> collaborators) {
        this.collaborators = collaborators;
    }

    public LinkedHashSet<IdeaPopularity> getPopularityInfo() {
        return popularityInfo;
    }

    public void setPopularityInfo(LinkedHashSet<IdeaPopularity> popularityInfo) {
        this.popularityInfo = popularityInfo;
    }

    public LinkedHashSet<IdeaItem> getIdeaItems() {
        return ideaItems;
    }

    /**
     * Items are stored and removed through their own accessors, so null (set before an idea is
     * deleted) leaves the stored items and this set as they are; the idea then still reports its
     * remaining items.
     */
    public void setIdeaItems(LinkedHashSet<IdeaItem> ideaItems) {
        if (ideaItems != null) {
            this.ideaItems = ideaItems;
        }
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLicenseDbId() {
        return licenseDbId;
    }

    public void setLicenseDbId(long licenseDbId) {
        this.licenseDbId = licenseDbId;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public Date getGrantStartDate() {
        return grantStartDate;
    }

    public void setGrantStartDate(Date grantStartDate) {
        this.grantStartDate = grantStartDate;
    }

    public Date getGrantEndDate() {
        return grantEndDate;
    }

    public void setGrantEndDate(Date grantEndDate) {
        this.grantEndDate = grantEndDate;
    }

    public GrantOccasionType getGrantOccasion() {
        return grantOccasion;
    }

    public void setGrantOccasion(GrantOccasionType grantOccasion) {
        this.grantOccasion = grantOccasion;
    }

    public long getGrantUpperLimit() {
        return grantUpperLimit;
    }

    public void setGrantUpperLimit(long grantUpperLimit) {
        this.grantUpperLimit = grantUpperLimit;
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

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(long updatorId) {
        this.updatorId = updatorId;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
