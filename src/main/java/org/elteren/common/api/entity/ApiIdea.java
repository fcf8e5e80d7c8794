/*
 * Carries one idea through the consumer API as a plain bean. Every field has a getter and a setter
 * that store and return the value as given, with no checks or copies, so lists and dates handed in
 * stay shared with the caller. Per-language texts are lists of ApiLangValue, users are ApiUser,
 * and tags are ApiTag or its subclass ApiCityTag.
 */
package org.elteren.common.api.entity;

import java.util.Date;
import java.util.List;

import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.GrantOccasionType;

/**
 * An idea as the consumer API returns it. Parts the request did not ask for stay null.
 */
public class ApiIdea {

    /**
     * Primitive, so an idea built without setId reads as 0 rather than null; the same holds for
     * likeCount, popularity and grantUpperLimit.
     */
    private long id;

    private String formalId;

    /**
     * One ApiLangValue per language, each pairing a language code with the text; descriptions use
     * the same form.
     */
    private List<ApiLangValue> names;

    private List<ApiLangValue> descriptions;

    /**
     * The URL the idea's users gave it, not its page on this site.
     */
    private String url;

    /**
     * Image URL of the idea, next to entityNoImageUrl; both are plain strings set independently,
     * so either may be null.
     */
    private String entityImageUrl;

    private String entityNoImageUrl;

    /**
     * The idea's detail page on this site.
     */
    private String entityUrl;

    private long likeCount;

    private int popularity;

    /**
     * java.util.Date is mutable and the setter keeps the reference, so a caller changing the Date
     * afterwards also changes this idea's value; the same applies to the other Date fields.
     */
    private Date eventDate;

    private Date grantStartDate;

    private Date grantEndDate;

    /**
     * Null for a grant with a fixed period.
     */
    private GrantOccasionType grantOccasion;

    private long grantUpperLimit;

    /**
     * Typed ApiCityTag rather than ApiTag, so each entry also carries the prefecture display
     * names, the municipality code and the coordinate.
     */
    private List<ApiCityTag> cityTags;

    /**
     * tags, categoryTags and statusTags share the ApiTag type and differ only by which list a tag
     * is put in.
     */
    private List<ApiTag> tags;

    private List<ApiTag> categoryTags;

    private List<ApiTag> statusTags;

    /**
     * The idea's CategoryType value, kept apart from categoryTags, which are tag objects with
     * names and URLs.
     */
    private CategoryType category;

    /**
     * Kept as free text, not an enum, so any value the producer sets passes through unchanged.
     */
    private String securityLevel;

    /**
     * Pairs with createdUser; updatedDate and updatedUser form the same pair for the last change.
     */
    private Date createdDate;

    private ApiUser createdUser;

    private Date updatedDate;

    private ApiUser updatedUser;

    /**
     * Users listed as collaborators, each an ApiUser with id, account, name and image URL.
     */
    private List<ApiUser> collaborators;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFormalId() {
        return formalId;
    }

    public void setFormalId(String formalId) {
        this.formalId = formalId;
    }

    /**
     * Returns the stored list itself, so edits to it change this idea.
     */
    public List<ApiLangValue> getNames() {
        return names;
    }

    public void setNames(List<ApiLangValue> names) {
        this.names = names;
    }

    public List<ApiLangValue> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<ApiLangValue> descriptions) {
        this.descriptions = descriptions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEntityImageUrl() {
        return entityImageUrl;
    }

    public void setEntityImageUrl(String entityImageUrl) {
        this.entityImageUrl = entityImageUrl;
    }

    public String getEntityNoImageUrl() {
        return entityNoImageUrl;
    }

    public void setEntityNoImageUrl(String entityNoImageUrl) {
        this.entityNoImageUrl = entityNoImageUrl;
    }

    public String getEntityUrl() {
        return entityUrl;
    }

    public void setEntityUrl(String entityUrl) {
        this.entityUrl = entityUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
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

    public List<ApiCityTag> getCityTags() {
        return cityTags;
    }

    public void setCityTags(List<ApiCityTag> cityTags) {
        this.cityTags = cityTags;
    }

    public List<ApiTag> getTags() {
        return tags;
    }

    public void setTags(List<ApiTag> tags) {
        this.tags = tags;
    }

    public List<ApiTag> getCategoryTags() {
        return categoryTags;
    }

    public void setCategoryTags(List<ApiTag> categoryTags) {
        this.categoryTags = categoryTags;
    }

    public List<ApiTag> getStatusTags() {
        return statusTags;
    }

    public void setStatusTags(List<ApiTag> statusTags) {
        this.statusTags = statusTags;
    }

    public CategoryType getCategory() {
        return category;
    }

    public void setCategory(CategoryType category) {
        this.category = category;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public ApiUser getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(ApiUser createdUser) {
        this.createdUser = createdUser;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public ApiUser getUpdatedUser() {
        return updatedUser;
    }

    public void setUpdatedUser(ApiUser updatedUser) {
        this.updatedUser = updatedUser;
    }

    public List<ApiUser> getCollaborators() {
        return collaborators;
    }

    public void setCollaborators(List<ApiUser> collaborators) {
        this.collaborators = collaborators;
    }
}
