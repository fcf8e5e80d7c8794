package org.elteren.idea.api.consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiCityTag;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.idea.entity.result.tag.LinkCategoryTag;
import org.elteren.idea.entity.result.tag.LinkCityTag;
import org.elteren.idea.entity.result.tag.LinkStatusTag;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.type.LinkCategory;
import org.elteren.idea.logic.consumer.IdeaConsumerApiLogic;
import org.elteren.idea.logic.user.UserLogic;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.StatusType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Turns LinkIdea results from IdeaConsumerApiLogic into ApiIdea objects for consumer API callers.
 * Each public method resolves accounts to user ids, asks the logic layer for one page of ideas and
 * hands the page to getApiIdeaList. Users needed during conversion are kept in the instance field
 * preSearchedApiUserList, which every non-empty page overwrites; each action gets its own instance.
 */
@Component
@Scope("prototype")
public class IdeaConsumerApi extends AbstractConsumerApi {

    /**
     * Every idea query, count and page limit goes through this logic bean. This class only
     * resolves accounts and converts the results.
     */
    @Autowired
    private IdeaConsumerApiLogic ideaConsumerApiLogic;

    /**
     * Used only to resolve accounts to user ids in getLoginUserId.
     */
    @Autowired
    private UserLogic userLogic;

    // Users related to the ideas being converted, looked up once per idea list.
    private List<ApiUser> preSearchedApiUserList;

    /**
     * Get api idea list by idea ids.
     *
     * @param ideaIds The ids of the ideas.
     * @param entityParts The entity parts needed for the api entity.
     * @param sortField The sort field for the result.
     * @param sortOrder The sort order.
     * @param securityLevel The security level of the ideas.
     * @param start The start number of the ideas.
     * @param size The total number of the ideas.
     * @return apiIdeaList List of API ideas related to the corresponding ids.
     */
    public List<ApiIdea> getIdeasByItsIds(final List<Long> ideaIds,
            final List<ConsumerRequestEntityPart> entityParts, final String sortField, final SortOrder sortOrder,
            final SecurityLevel securityLevel, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getLinkIdeaListByItsIds(ideaIds, securityLevel,
                entityParts, sortField, sortOrder, new Index(start, size));

        // Get the API ideas.
        final List<ApiIdea> apiIdeaList = getApiIdeaList(linkIdeaList, entityParts);
        // This overload passes securityLevel to the logic layer; the overload below takes no
        // level. Null comes back when no idea matched.
        return apiIdeaList;
    }

    /**
     * Get api idea list by idea ids.
     *
     * @param ideaIds The ids of the ideas.
     * @param entityParts The entity parts needed for the api entity.
     * @param sortField The sort field for the result.
     * @param sortOrder The sort order.
     * @param start The start number.
     * @param size The total number.
     * @return apiIdeaList List of API ideas.
     */
    public List<ApiIdea> getIdeasByItsIds(final List<Long> ideaIds,
            final List<ConsumerRequestEntityPart> entityParts, final String sortField, final SortOrder sortOrder,
            final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getLinkIdeaListByItsIds(ideaIds, entityParts,
                sortField, sortOrder, new Index(start, size));

        // Get the API ideas.
        final List<ApiIdea> apiIdeaList = getApiIdeaList(linkIdeaList, entityParts);
        // Null comes back when no idea matched, as getApiIdeaList returns null for an empty page.
        return apiIdeaList;
    }

    /**
     * Get idea list created by the specified user account, as seen by the login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedIdeaList(final String userAccount, final String loginUserAccount,
            final List<ConsumerRequestEntityPart> entityParts, final String sortField, final SortOrder sortOrder,
            final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserLinkIdeaList(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), LinkCategory.CREATE, entityParts, sortField, sortOrder,
                new Index(start, size));

        // Get the API ideas.
        final List<ApiIdea> apiIdeaList = getApiIdeaList(linkIdeaList, entityParts);

        // userAccount selects whose ideas are listed and loginUserAccount is the viewer, and
        // either becomes 0 when blank or unknown. CREATE picks created ideas; the collaborated
        // variant below passes COLLABORATE to the same logic call.
        return apiIdeaList;
    }

    /**
     * Get idea list collaborated by the specified user account, as seen by the login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCollaboratedIdeaList(final String userAccount, final String loginUserAccount,
            final List<ConsumerRequestEntityPart> entityParts, final String sortField, final SortOrder sortOrder,
            final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserLinkIdeaList(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), LinkCategory.COLLABORATE, entityParts, sortField, sortOrder,
                new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get count of user preferred idea list with specified category type.
     *
     * @param userAccount The user account.
     * @param loginUserAccount The login user account.
     * @param categoryType The category type to filter the ideas.
     * @return Count of user preferred idea list with specified category type.
     */
    public int getUserFavouriteIdeaListCount(final String userAccount, final String loginUserAccount,
            final CategoryType categoryType) {

        // Initialize the category list.
        final List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        // The single category is wrapped in a one-element list, so the list-based count in the
        // logic layer serves both overloads.
        categoryTypes.add(categoryType);

        return ideaConsumerApiLogic.getUserPreferredIdeaListCount(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), categoryTypes);
    }

    /**
     * Get count of user preferred idea list with category type list.
     *
     * @param userAccount The user account.
     * @param loginUserAccount The login user account.
     * @param categoryTypes The category types to filter the ideas.
     * @return Count of user preferred idea list with category type list.
     */
    public int getUserFavouriteIdeaListCount(final String userAccount, final String loginUserAccount,
            final List<CategoryType> categoryTypes) {

        return ideaConsumerApiLogic.getUserPreferredIdeaListCount(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), categoryTypes);
    }

    /**
     * Get user preferred idea list with specified category under the specific size of the list.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param categoryTypes The types of the category.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserFavouriteIdeaList(final String userAccount, final String loginUserAccount,
            final List<CategoryType> categoryTypes, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserPreferredIdeaList(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), categoryTypes, entityParts, sortField, sortOrder,
                new Index(start, size));

        // Get the API ideas.
        final List<ApiIdea> apiIdeaList = getApiIdeaList(linkIdeaList, entityParts);

        // start and size go to the logic layer unchanged as an Index; this class checks neither of
        // them.
        return apiIdeaList;
    }

    /**
     * Get user preferred event idea list under the specific size of the list.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserFavouriteEventIdeaList(final String userAccount, final String loginUserAccount,
            final Date eventDate, final List<ConsumerRequestEntityPart> entityParts, final String sortField,
            final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserPreferredEventIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), eventDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get user preferred grant idea list under the specific size of the list.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserFavouriteGrantIdeaList(final String userAccount, final String loginUserAccount,
            final Date grantEndDate, final List<ConsumerRequestEntityPart> entityParts, final String sortField,
            final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserPreferredGrantIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), grantEndDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get user preferred PAST event idea list under the specific size of the list.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserFavouritePastEventIdeaList(final String userAccount, final String loginUserAccount,
            final Date eventDate, final List<ConsumerRequestEntityPart> entityParts, final String sortField,
            final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserPreferredPastEventIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), eventDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get user preferred PAST grant idea list under the specific size of the list.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserFavouritePastGrantIdeaList(final String userAccount, final String loginUserAccount,
            final Date grantEndDate, final List<ConsumerRequestEntityPart> entityParts, final String sortField,
            final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserPreferredPastGrantIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), grantEndDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get ideas related to the specified city and category, which can be accessed by login user.
     *
     * @param cityTagId The city tag id.
     * @param categoryType The category type which the idea is related to.
     * @param entityParts The entity parts.
     * @param sortOption The sort option of the found ideas.
     * @param sortOrder The sort order of the found ideas.
     * @param index The index information of the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedIdeasByCategoryAndCity(final long cityTagId, final CategoryType categoryType,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption,
            final SortOrder sortOrder, final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedIdeasByCategoryAndCity(cityTagId,
                categoryType, entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get event ideas related to the specified city, which can be accessed by login user.
     *
     * @param cityTagId The city tag id.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortOption The sort option of the found ideas.
     * @param sortOrder The sort order of the found ideas.
     * @param index The index information of the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedEventIdeasByCity(final long cityTagId, final Date eventDate,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption, final SortOrder sortOrder,
            final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedEventIdeasByCity(cityTagId, eventDate,
                entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get grant ideas related to the specified city, which can be accessed by login user.
     *
     * @param cityTagId The city tag id.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortOption The sort option of the found ideas.
     * @param sortOrder The sort order of the found ideas.
     * @param index The index information of the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedGrantIdeasByCity(final long cityTagId, final Date grantEndDate,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption, final SortOrder sortOrder,
            final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedGrantIdeasByCity(cityTagId, grantEndDate,
                entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get past event ideas related to the specified city, which can be accessed by login user.
     *
     * @param cityTagId The city tag id.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortOption The sort option of the found ideas.
     * @param sortOrder The sort order of the found ideas.
     * @param index The index information of the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedPastEventIdeasByCity(final long cityTagId, final Date eventDate,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption, final SortOrder sortOrder,
            final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedPastEventIdeasByCity(cityTagId, eventDate,
                entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get past grant ideas related to the specified city, which can be accessed by login user.
     *
     * @param cityTagId The city tag id.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortOption The sort option of the found ideas.
     * @param sortOrder The sort order of the found ideas.
     * @param index The index information of the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedPastGrantIdeasByCity(final long cityTagId, final Date grantEndDate,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption, final SortOrder sortOrder,
            final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedPastGrantIdeasByCity(cityTagId,
                grantEndDate, entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get ideas related to the specified work, which can be accessed by the login user.
     *
     * @param userAccount The account of the login user.
     * @param workId The specified work ID.
     * @param entityParts The entity parts.
     * @param sortOption The sort option for the found ideas.
     * @param sortOrder The sort order for the found ideas.
     * @param index The index informatio for the ideas needed.
     * @return apiIdeaList
     */
    public List<ApiIdea> getAuthorizedIdeasByWorkId(final String userAccount, final Long workId,
            final List<ConsumerRequestEntityPart> entityParts, final SortOption sortOption, final SortOrder sortOrder,
            final Index index) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getAuthorizedIdeasByWorkId(
                getLoginUserId(userAccount), workId, entityParts, sortOption, sortOrder, index);

        // Get the API ideas.
        final List<ApiIdea> apiIdeaList = getApiIdeaList(linkIdeaList, entityParts);
        // Only the login user's account is resolved here; workId is passed on as given.
        return apiIdeaList;
    }

    /**
     * Get count of idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param categoryType The type of the category.
     * @return Count of idea list.
     */
    public int getUserCreatedCollaboratedIdeaListCount(final String userAccount, final String loginUserAccount,
            final CategoryType categoryType) {
        // Initialize the category list.
        final List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        // The single category is wrapped in a one-element list, so both count overloads share one
        // logic call.
        categoryTypes.add(categoryType);

        return ideaConsumerApiLogic.getUserCreatedCollaboratedLinkIdeaListCount(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), categoryTypes);
    }

    /**
     * Get count of idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param categoryTypes The list of category type.
     * @return Count of idea list.
     */
    public int getUserCreatedCollaboratedIdeaListCount(final String userAccount, final String loginUserAccount,
            final List<CategoryType> categoryTypes) {
        return ideaConsumerApiLogic.getUserCreatedCollaboratedLinkIdeaListCount(getLoginUserId(userAccount),
                getLoginUserId(loginUserAccount), categoryTypes);
    }

    /**
     * Get idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param categoryTypes The type list of the category.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedCollaboratedIdeaList(final String userAccount, final String loginUserAccount,
            final List<CategoryType> categoryTypes, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserCreatedCollaboratedLinkIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), categoryTypes, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get event idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedCollaboratedEventIdeaList(final String userAccount,
            final String loginUserAccount, final Date eventDate, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserCreatedCollaboratedLinkEventIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), eventDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get grant idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedCollaboratedGrantIdeaList(final String userAccount,
            final String loginUserAccount, final Date grantEndDate, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserCreatedCollaboratedLinkGrantIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), grantEndDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }


    /**
     * Get past event idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param eventDate The date that is used to determine if an event is future or past.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedCollaboratedPastEventIdeaList(final String userAccount,
            final String loginUserAccount, final Date eventDate, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {
        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserCreatedCollaboratedPastEventIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), eventDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get past grant idea list created / collaborated by the user, who is login user.
     *
     * @param userAccount The user account to get idea created/collaborated by.
     * @param loginUserAccount The user account who assess the idea.
     * @param grantEndDate The date that is used to determine if a grant is ongoing or ended.
     * @param entityParts The entity parts.
     * @param sortField The sort field.
     * @param sortOrder The sort order.
     * @param start The begin of count.
     * @param size The lenght of count.
     * @return apiIdeaList
     */
    public List<ApiIdea> getUserCreatedCollaboratedPastGrantIdeaList(final String userAccount,
            final String loginUserAccount, final Date grantEndDate, final List<ConsumerRequestEntityPart> entityParts,
            final String sortField, final SortOrder sortOrder, final int start, final int size) {

        // Get the Link Idea list.
        final List<LinkIdea> linkIdeaList = ideaConsumerApiLogic.getUserCreatedCollaboratedPastGrantIdeaList(
                getLoginUserId(userAccount), getLoginUserId(loginUserAccount), grantEndDate, entityParts, sortField,
                sortOrder, new Index(start, size));

        // Get the API ideas.
        return getApiIdeaList(linkIdeaList, entityParts);
    }

    /**
     * Get user Id by account.
     *
     * @param account The account of the user.
     * @return User Id, or 0 when the account is blank or unknown.
     */
    private long getLoginUserId(final String account) {

        // Check the account information.
        if (StringUtils.isNotBlank(account)) {

            // Get the user.
            final User user = userLogic.getUserByAccount(account);

            // Check the user.
            if (user != null) {
                return user.getId();
            }
        }

        // Zero stands for no user. A blank account skips the lookup, and an account with no
        // matching user falls through to here. In both cases the logic layer receives 0 as the
        // user id.
        return 0;
    }

    /**
     * Get API ideas from Link Ideas.
     *
     * @param linkIdeaList The Link Idea list.
     * @param entityParts The entity parts.
     * @return apiIdeaList
     */
    private List<ApiIdea> getApiIdeaList(final List<LinkIdea> linkIdeaList,
            final List<ConsumerRequestEntityPart> entityParts) {
        // Null is returned, not an empty list, when the logic layer gives null or no ideas, and
        // every public list method passes that null straight to its caller. The user lookup has to
        // run before the loop. getApiIdea and getConvertedIdeaCollaborators read
        // preSearchedApiUserList, and without a fresh lookup they would resolve creators, updators
        // and collaborators against the users of an earlier list.
        List<ApiIdea> apiIdeaList = null;

        // Check the param.
        if (linkIdeaList != null && linkIdeaList.size() > 0) {

            // Store all the users related to the list ideas.
            this.storeApiUserListByLinkIdea(linkIdeaList, entityParts);

            // Initialize the list.
            apiIdeaList = new ArrayList<ApiIdea>();

            // Loop all the idea.
            for (final LinkIdea linkIdea : linkIdeaList) {

                // Get the API idea
                final ApiIdea apiIdea = getApiIdea(linkIdea);

                // Save the api idea
                apiIdeaList.add(apiIdea);
            }
        }
        return apiIdeaList;
    }

    /**
     * Get API idea from Link Idea.
     *
     * @param linkIdea The Link Idea.
     * @return apiIdea
     */
    private ApiIdea getApiIdea(final LinkIdea linkIdea) {
        // Returns null for a null idea, and getApiIdeaList adds that null to its result as is. A
        // non-null idea must have a non-null id, category, creator and updator, because each is
        // dereferenced without a check. Creator, updator and collaborators are looked up in
        // preSearchedApiUserList. So this must only run after storeApiUserListByLinkIdea has
        // filled that field for the list that holds this idea.
        ApiIdea apiIdea = null;

        // Check the param.
        if (linkIdea != null) {

            // Initialize the API Idea instance.
            apiIdea = new ApiIdea();

            // Link Idea id.
            apiIdea.setId(linkIdea.getIdeaId().getId());

            // Link Idea formal id.
            apiIdea.setFormalId(linkIdea.getIdeaId().getFormalId());

            // Link Idea title/description, LangValuePair -> ApiLangValue.
            apiIdea.setNames(getApiLangValuePairsForNames(linkIdea.getTitles()));

            // Titles become the API names and descriptions stay descriptions. A null list on the
            // idea leaves the matching API field null rather than empty.
            apiIdea.setDescriptions(getApiLangValuePairsForDescriptions(linkIdea.getDescriptions()));

            // Link Idea user defined url.
            apiIdea.setUrl(linkIdea.getUserDefinedIdeaUrl());

            // Link Idea thumnail image url -> apiEntity image url.
            apiIdea.setEntityImageUrl(linkIdea.getIdeaThumbnailImageUrl());
            apiIdea.setEntityNoImageUrl(linkIdea.getIdeaThumbnailNoImageUrl());

            // Link Idea detail information page url -> idea detail page url.
            apiIdea.setEntityUrl(linkIdea.getIdeaDetailPageUrl());

            // Link Idea like count.
            apiIdea.setLikeCount(linkIdea.getLikeCount());

            // Link Idea popularity, cast to int.
            apiIdea.setPopularity((int) linkIdea.getPopularity());

            // Link Idea event date.
            apiIdea.setEventDate(linkIdea.getEventDate());

            // Link Idea grant start date / end date.
            apiIdea.setGrantStartDate(linkIdea.getGrantStartDate());
            apiIdea.setGrantEndDate(linkIdea.getGrantEndDate());

            apiIdea.setGrantOccasion(GrantOccasionType.getValue(
                    linkIdea.getGrantOccasion()));
            // Link Idea grant upper limit.
            apiIdea.setGrantUpperLimit(linkIdea.getGrantUpperLimit());

            // Link Idea cityTags, LinkCityTag -> ApiCityTag.
            apiIdea.setCityTags(getApiCityTags(linkIdea.getCityTags(),
                    linkIdea.getCategoryRelativePath()));

            // Link Idea tags, LinkTag -> ApiTag.
            apiIdea.setTags(getApiTags(linkIdea.getTags(),
                    linkIdea.getCategoryTags(),
                    linkIdea.getStatusTags(), linkIdea.getCategoryRelativePath()));

            // Link Idea category tags, LinkCategoryTag -> ApiTag.
            apiIdea.setCategoryTags(getApiIdeaCategoryTags(linkIdea.getCategoryTags(),
                    linkIdea.getCategoryRelativePath()));

            // Link Idea category type.
            apiIdea.setCategory(linkIdea.getCategory().getType());

            // Link Idea status tags, LinkStatusTag -> ApiTag.
            apiIdea.setStatusTags(getApiIdeaStatusTags(linkIdea.getStatusTags(),
                    linkIdea.getCategoryRelativePath()));

            // Link Idea security level value.
            apiIdea.setSecurityLevel(linkIdea.getSecurityLevelValue());

            // Link Idea created date.
            apiIdea.setCreatedDate(linkIdea.getCreateDate());

            // Link Idea createdUser, LinkUser -> ApiUser.
            apiIdea.setCreatedUser(
                    super.getApiUserHelper().getApiUserByUserId(preSearchedApiUserList,
                            linkIdea.getCreator().getUserId()));

            // Link Idea updated date.
            apiIdea.setUpdatedDate(linkIdea.getUpdateDate());

            // Link Idea updatedUser, LinkUser -> ApiUser.
            apiIdea.setUpdatedUser(
                    super.getApiUserHelper().getApiUserByUserId(preSearchedApiUserList,
                            linkIdea.getUpdator().getUserId()));

            // Link Idea Collaborators, LinkIdeaUser -> ApiUser.
            apiIdea.setCollaborators(this.getConvertedIdeaCollaborators(linkIdea.getCollaboratorList()));
        }

        return apiIdea;
    }

    /**
     * Get the converted API lang value pair list from link idea description list.
     *
     * @param descriptionList The idea description list to be converted.
     * @return apiLangValuePairList
     */
    private List<ApiLangValue> getApiLangValuePairsForDescriptions(final List<LinkIdeaDescription> descriptionList) {
        // Initialize the output.
        List<ApiLangValue> apiLangValues = null;

        // A null list gives null, while an empty list still goes through getApiLangValue with no
        // pairs. Each description contributes its getLangInfo pair, in list order.
        if (descriptionList != null) {

            // Initialize the language value pair list.
            final List<LangValuePair> langVals = new ArrayList<LangValuePair>();

            // Loop all the description.
            for (final LinkIdeaDescription ideaDescription : descriptionList) {

                // Save the lang value pair.
                langVals.add(ideaDescription.getLangInfo());
            }

            // Get the ApiLangValue from pairs for saving the description.
            apiLangValues = super.getApiLangValue(langVals);
        }

        return apiLangValues;
    }

    /**
     * Get the converted API lang value pair list from Idea title list.
     *
     * @param titleList The idea title list to be converted.
     * @return apiLangValuePairList
     */
    private List<ApiLangValue> getApiLangValuePairsForNames(final List<LinkIdeaTitle> titleList) {
        // Initialize the output.
        List<ApiLangValue> apiLangValues = null;

        // Same rules as for descriptions: a null title list gives null, and an empty one is still
        // converted with no pairs.
        if (titleList != null) {

            // Initialize the language value pair list.
            List<LangValuePair> langVals = new ArrayList<LangValuePair>();

            // Loop all the titles.
            for (LinkIdeaTitle ideaTitle : titleList) {

                // Save the lang value pair.
                langVals.add(ideaTitle.getLangInfo());
            }

            // Get the ApiLangValue from pairs for saving the name.
            apiLangValues = super.getApiLangValue(langVals);
        }

        return apiLangValues;
    }


    /**
     * Get API tag list from link category tag list.
     *
     * @param categoryTags The link category tag list.
     * @param relativeCategoryPath The relative category path.
     * @return apiCategoryTags
     */
    private List<ApiTag> getApiIdeaCategoryTags(final List<LinkCategoryTag> categoryTags,
            final String relativeCategoryPath) {
        // A tag whose name maps to no CategoryType keeps its names and id but gets no display
        // names and no url. Unlike status and city tags, the url here is built from the lower case
        // enum name of the category, not from relativeCategoryPath. Null is returned for a null or
        // empty list.
        List<ApiTag> apiCategoryTags = null;

        // Check the category tags.
        if (categoryTags != null && categoryTags.size() > 0) {

            // Initialize the API category tag list.
            apiCategoryTags = new ArrayList<ApiTag>();

            // Loop all the link category tags.
            for (LinkCategoryTag linkCategoryTag : categoryTags) {

                // Initialize the ApiTag.
                ApiTag apiTag = new ApiTag();

                // Get category type by category tag name.
                CategoryType categoryType = CategoryType.getCategory(linkCategoryTag.getTagName());

                // Check the category type.
                if (categoryType != null) {

                    // Display names for all languages, from the category json.
                    apiTag.setDisplayNames(super.getLangValuePairForTag(categoryType.getJson()));

                    // Category url for search, built from the lower case category name.
                    apiTag.setUrl(linkCategoryTag.getUrl(categoryType.name().toLowerCase()));
                }

                // Name names, category tag string, formal names.
                apiTag.setNames(super.getLangValuePairForEnglish(linkCategoryTag.getTagName()));

                // Tag Id, link category tag id.
                apiTag.setTagId(linkCategoryTag.getTagId());

                // Add in the api tag list.
                apiCategoryTags.add(apiTag);
            }
        }

        return apiCategoryTags;
    }

    /**
     * Get API tag list from link status tag list.
     *
     * @param statusTags The link status tag list.
     * @param relativeCategoryPath The relative category path.
     * @return apiStatusTags
     */
    private List<ApiTag> getApiIdeaStatusTags(final List<LinkStatusTag> statusTags,
            final String relativeCategoryPath) {
        // An unknown status name leaves only the display names unset; names, id and url are always
        // filled. The url is built on relativeCategoryPath. Null is returned for a null or empty
        // list.
        List<ApiTag> apiStatusTags = null;

        // Check the category tags.
        if (statusTags != null && statusTags.size() > 0) {

            // Initialize the API category tag list.
            apiStatusTags = new ArrayList<ApiTag>();

            // Loop all the link category tags.
            for (LinkStatusTag linkStatusTag : statusTags) {

                // Initialize the ApiTag.
                ApiTag apiTag = new ApiTag();

                // Get status type by status tag name.
                StatusType statusType = StatusType.getStatus(linkStatusTag.getTagName());

                // Check the status type.
                if (statusType != null) {

                    // Display names for all languages, from the status json.
                    apiTag.setDisplayNames(super.getLangValuePairForTag(statusType.getJson()));
                }

                // Name names, status tag string, formal names.
                apiTag.setNames(super.getLangValuePairForEnglish(linkStatusTag.getTagName()));

                // Tag Id, link status tag id.
                apiTag.setTagId(linkStatusTag.getTagId());

                // Url for search, built on the relative category path.
                apiTag.setUrl(linkStatusTag.getUrl(relativeCategoryPath));

                // Add in the api tag list.
                apiStatusTags.add(apiTag);
            }
        }

        return apiStatusTags;
    }

    /**
     * Get API tag list from link tag list, leaving out category and status tags.
     *
     * @param linkTags The link tag list.
     * @param categoryTags The link category tag list.
     * @param statusTags The link status tag list.
     * @param relativeCategoryPath The relative category path.
     * @return apiTags
     */
    private List<ApiTag> getApiTags(final List<LinkTag> linkTags, final List<LinkCategoryTag> categoryTags,
            final List<LinkStatusTag> statusTags, final String relativeCategoryPath) {
        // Display names here are English only, taken from the tag's display name. Category and
        // status tags instead take all languages from the type's json. Null is returned when
        // linkTags is null or empty, even if the idea has category or status tags. When every tag
        // is a category or status tag, an empty list is returned instead.
        List<ApiTag> apiTags = null;

        // Check the link tag input.
        if (linkTags != null && linkTags.size() > 0) {

            // Initialize the link tag list, for category tag and status tag.
            List<LinkTag> specialTags = this.addTagsTogether(categoryTags, statusTags);

            // Initialize the api tag list.
            apiTags = new ArrayList<ApiTag>();

            // Loop all the link tag.
            for (LinkTag linkTag : linkTags) {

                // Check whether the tag is a category tag or status tag.
                boolean found = false;
                for (LinkTag specialTag : specialTags) {
                    // A tag is left out when its id matches any category or status tag of the same
                    // idea, so those tags reach the API only through the category and status tag
                    // lists and never twice. The search is linear: an idea with 5 tags and 3
                    // special tags makes at most 15 id comparisons.
                    if (linkTag.getTagId() == specialTag.getTagId()) {
                        found = true;
                        break;
                    }
                }

                // Save the api tag.
                if (!found) {

                    // Initialize the api tag.
                    ApiTag apiTag = new ApiTag();

                    // Tag display name.
                    apiTag.setDisplayNames(super.getLangValuePairForEnglish(linkTag.getDisplayName()));

                    // Tag name, formal name.
                    apiTag.setNames(super.getLangValuePairForEnglish(linkTag.getTagName()));

                    // Tag id.
                    apiTag.setTagId(linkTag.getTagId());

                    // Url for tag filter.
                    apiTag.setUrl(linkTag.getUrl(relativeCategoryPath));

                    // Store the api tag.
                    apiTags.add(apiTag);
                }
            }
        }

        return apiTags;
    }

    /**
     * Add link tag list together.
     *
     * @param linkTagLists The link tag lists.
     * @return linkTags
     */
    private List<LinkTag> addTagsTogether(final List<?>... linkTagLists) {
        // Never returns null. Null or empty lists are skipped and the result starts empty, so the
        // caller can loop over it without a check. Every element of every list passed in must be a
        // LinkTag, or the cast below throws ClassCastException.
        List<LinkTag> specialTags = new ArrayList<LinkTag>();

        // Check tags input.
        if (linkTagLists != null && linkTagLists.length > 0) {

            // Loop the tags.
            for (List<?> linkTags : linkTagLists) {

                // Check the tags.
                if (linkTags != null && linkTags.size() > 0) {

                    // Loop the link tags.
                    for (Object tag : linkTags) {

                        // Get link tag.
                        LinkTag linkTag = (LinkTag) tag;

                        // Adds the tag into the result list.
                        specialTags.add(linkTag);
                    }
                }
            }
        }

        return specialTags;
    }

    /**
     * Get API city tag list from link city tag list.
     *
     * @param cityTags The link city tag list.
     * @param relativeCategoryPath The relative category path.
     * @return apiCityTags
     */
    private List<ApiCityTag> getApiCityTags(final List<LinkCityTag> cityTags, final String relativeCategoryPath) {
        // Each city tag is copied field by field. Display names, city names and prefecture names
        // all go through getLangValuePairForTag, and the url is built on relativeCategoryPath.
        // Null is returned for a null or empty list.
        List<ApiCityTag> apiCityTags = null;

        // Check the input city tags.
        if (cityTags != null && cityTags.size() > 0) {

            // Initialize the api city tag list.
            apiCityTags = new ArrayList<ApiCityTag>();

            // Loop all the city tags.
            for (LinkCityTag linkCityTag : cityTags) {

                // Initialize the ApiCityTag.
                ApiCityTag apiCityTag = new ApiCityTag();

                // City display names.
                apiCityTag.setDisplayNames(super.getLangValuePairForTag(linkCityTag.getDisplayName()));

                // City names.
                apiCityTag.setNames(super.getLangValuePairForTag(linkCityTag.getCityName()));

                // Tag id.
                apiCityTag.setTagId(linkCityTag.getTagId());

                // Prefecture display names.
                apiCityTag.setDisplayNamePrefectures(super.getLangValuePairForTag(linkCityTag.getPrefectureName()));

                // Mic code.
                apiCityTag.setMicCode(linkCityTag.getMicCode());

                // Coordinate, city coordinate.
                apiCityTag.setCoordinate(linkCityTag.getCoordinate());

                // Url for city tag search.
                apiCityTag.setUrl(linkCityTag.getUrl(relativeCategoryPath));

                // Save the api city tag.
                apiCityTags.add(apiCityTag);
            }
        }

        return apiCityTags;
    }

    /**
     * Get the converted ApiUser for idea collaborators.
     *
     * @param collaboratorList The idea collaborator to be converted to ApiUser list.
     * @return collaborators
     */
    private List<ApiUser> getConvertedIdeaCollaborators(final List<LinkIdeaUser> collaboratorList) {
        // Null is returned for a null or empty collaborator list. An empty list is returned when
        // collaborators exist but none has ACCEPT status, so callers can see either form. Users
        // are taken from preSearchedApiUserList instead of being queried once per collaborator.
        List<ApiUser> collaborators = null; // List<ApiUser>

        // Check the input.
        if (collaboratorList != null && collaboratorList.size() > 0) { // List<LinkIdeaUser>

            // Initialize the output.
            collaborators = new ArrayList<ApiUser>(); // List<ApiUser>

            // Loop all the user.
            for (LinkIdeaUser linkIdeaUser : collaboratorList) { // List<LinkIdeaUser>

                // Only accepted collaborators are converted.
                if (linkIdeaUser.getCollaboratorStatus() == CollaboratorStatus.ACCEPT) {

                    // From this pre-searched list, get the converted api user information by user id.
                    ApiUser apiUser = super.getApiUserHelper().getApiUserByUserId(preSearchedApiUserList,
                            linkIdeaUser.getUserId());

                    // Save the apiUser.
                    collaborators.add(apiUser);
                }
            }
        }

        return collaborators;
    }

    /**
     * Store all the user related to the link ideas.
     *
     * @param linkIdeaList The link idea.
     * @param entityParts The entity parts needed.
     */
    private void storeApiUserListByLinkIdea(final List<LinkIdea> linkIdeaList,
            final List<ConsumerRequestEntityPart> entityParts) {
        // Check the input list.
        if (linkIdeaList != null && linkIdeaList.size() > 0) {

            // Initialize the user id list.
            final List<Long> userIdList = new ArrayList<Long>();

            // Loop all the ideas.
            for (final LinkIdea linkIdea : linkIdeaList) {

                // Save the user ids related to this idea.
                // Creator.
                userIdList.add(Long.valueOf(linkIdea.getCreator().getUserId()));

                // Updator.
                userIdList.add(Long.valueOf(linkIdea.getUpdator().getUserId()));

                // Collaborators.
                final List<LinkIdeaUser> collaboratorList = linkIdea.getCollaboratorList();
                // Collaborators are collected here whatever their status, while
                // getConvertedIdeaCollaborators later keeps only the accepted ones. Ids are not
                // de-duplicated. An idea created and updated by the same user adds that id twice,
                // and the lookup size below counts every entry. With 2 ideas and 1 collaborator
                // each, the size passed is 6.
                if (collaboratorList != null && collaboratorList.size() > 0) {

                    // Loop all the collaborators.
                    for (final LinkUser collaborator : collaboratorList) {

                        // Save the id.
                        userIdList.add(Long.valueOf(collaborator.getUserId()));
                    }
                }
            }

            // Get the API user information for the user.
            this.preSearchedApiUserList =
                    this.getApiUserHelper().getApiUserList(userIdList, entityParts, "id", SortOrder.ASCENDING, 0,
                            userIdList.size(), LinkSystem.IDEALINKDATA);
        }
    }
}
