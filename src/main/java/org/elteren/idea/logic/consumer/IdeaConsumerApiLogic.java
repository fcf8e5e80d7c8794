/*
 * Builds the consumer-facing LinkIdea views of ideas. Each public method picks one idea accessor
 * query from the filters it is given, then hands the resulting Idea list to
 * getLinkIdeaListWithTagTranslations, which maps every idea through
 * getLinkIdeaWithTagTranslations. Most user-scoped methods compare userId with loginUserId: when
 * they match they call the owner overload, otherwise the overload that also takes the viewer's id.
 * The requested ConsumerRequestEntityPart values decide which titles, descriptions, tags and
 * collaborators are filled in. Some tag-derived parts read tags already placed on the result, so
 * the order of those steps matters.
 */
package org.elteren.idea.logic.consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkIdeaUser;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaDescription;
import org.elteren.idea.entity.result.idea.LinkIdeaTitle;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.LinkCategory;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; it declares no fields of its own and relies on the accessor
 * and the tag, category and multi-language helpers inherited from IdeaLogic.
 */
@Component
public class IdeaConsumerApiLogic extends IdeaLogic {

  /**
   * Passes securityLevel through to findByIds, unlike the overload below. Returns null, not an
   * empty list, when ideaIds is null or empty, and no query runs in that case.
   */
  public List<LinkIdea> getLinkIdeaListByItsIds(List<Long> ideaIds, SecurityLevel securityLevel,
                  List<ConsumerRequestEntityPart> entityParts,
                  String sortField, SortOrder sortOrder, Index index) {
    List<LinkIdea> linkIdeaList = null;
    if ( ideaIds != null && ideaIds.size() > 0 ) {
      // Ideas come back in the accessor's sort and page order, and the conversion keeps that
      // order.
      List<Idea> ideaList = getIdeaAccessor().findByIds(ideaIds, securityLevel, sortField, sortOrder, index);
      linkIdeaList = getLinkIdeaListWithTagTranslations(ideaList, entityParts);
    }
    return linkIdeaList;
  }

  /**
   *  搜索指定id的idea
   */
  public List<LinkIdea> getLinkIdeaListByItsIds(List<Long> ideaIds,
                                                List<ConsumerRequestEntityPart> entityParts,
                                                String sortField, SortOrder sortOrder, Index index) {
    // Stays null for a null or empty id list, so callers must handle null rather than an empty
    // list.
    List<LinkIdea> linkIdeaList = null;
    if ( ideaIds != null && ideaIds.size() > 0 ) {
      // No security level is passed here, unlike the overload above.
      List<Idea> ideaList = getIdeaAccessor().findByIds(ideaIds, sortField, sortOrder, index);
      linkIdeaList = getLinkIdeaListWithTagTranslations(ideaList, entityParts);
    }
    return linkIdeaList;
  }

  /**
   * 取得用户创建、协作或收藏的idea集合
   * @param linkCategory CREATE, COLLABORATE, FAVORITE
   */
  public List<LinkIdea> getUserLinkIdeaList(long userId, long loginUserId, LinkCategory linkCategory,
                                            List<ConsumerRequestEntityPart> entityParts,
                                            String sortField, SortOrder sortOrder, Index index) {
    // Starts as an empty list, so a null or unmatched linkCategory falls through every branch and
    // yields an empty result rather than null.
    List<Idea> ideas = new ArrayList<Idea>();
    // Another user's lists are limited to PUBLIC, while viewing one's own passes null as the
    // level. Example: userId 7 with loginUserId 9 gives PUBLIC; 7 with 7 gives null.
    SecurityLevel securityLevel = SecurityLevel.PUBLIC;
    if ( userId == loginUserId ) {
      securityLevel = null;
    }
    if ( LinkCategory.CREATE == linkCategory ) {
      ideas = getIdeaAccessor().findUserCreatedIdeas(userId, securityLevel, sortField, sortOrder, index);
    } else if (LinkCategory.FAVORITE == linkCategory ) {
      // Another user's favorites go through the overload that also takes the viewer id and fixes
      // PUBLIC, so the level computed above is not used in this branch; the owner overload takes
      // no level at all.
      if ( userId != loginUserId ) {
        ideas = getIdeaAccessor().findUserFavoriteIdeas(userId, loginUserId, SecurityLevel.PUBLIC, sortField, sortOrder, index);
      } else {
        ideas = getIdeaAccessor().findUserFavoriteIdeas(userId, sortField, sortOrder, index);
      }
    } else if (LinkCategory.COLLABORATE == linkCategory) {
      // Collaborated ideas use the same computed level as created ideas: PUBLIC for another user,
      // null for oneself.
      ideas = getIdeaAccessor().findUserCollaboratedIdeas(userId, securityLevel, sortField, sortOrder, index);
    }

    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 根据城市和category取得idea List
   */
  public List<LinkIdea> getAuthorizedIdeasByCategoryAndCity(long cityTagId, CategoryType categoryType,
                                                            List<ConsumerRequestEntityPart> entityParts,
                                                            SortOption sortOption, SortOrder sortOrder, Index index) {
    // sortOption must be non-null because its option is read before the query. The category type
    // and city tag id are passed to the accessor in the reverse of this method's parameter order.
    List<Idea> authorizedIdeas = getIdeaAccessor().findAuthorizedIdeasByCategoryAndCity(categoryType, cityTagId, sortOption.getOption(), sortOrder, index);

    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 根据城市得到即将开始的活动的 idea List
   */
  public List<LinkIdea> getAuthorizedEventIdeasByCity(long cityTagId, Date eventDate, List<ConsumerRequestEntityPart> entityParts,
                                                      SortOption sortOption, SortOrder sortOrder, Index index) {
    // The date leads the accessor call, ahead of the city tag id; how it bounds the events is up
    // to the accessor.
    List<Idea> authorizedIdeas = getIdeaAccessor().findAuthorizedEventIdeasByCity(eventDate, cityTagId, sortOption.getOption(), sortOrder, index);
    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 根据城市得到即将截止的grant idea List
   */
  public List<LinkIdea> getAuthorizedGrantIdeasByCity(long cityTagId, Date grantEndDate, List<ConsumerRequestEntityPart> entityParts,
                                                      SortOption sortOption, SortOrder sortOrder, Index index) {
    // Same shape as the event query above, with grantEndDate as the leading date argument.
    List<Idea> authorizedIdeas = getIdeaAccessor().findAuthorizedGrantIdeasByCity(grantEndDate, cityTagId, sortOption.getOption(), sortOrder, index);
    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 根据城市得到已经结束的活动的 idea List
   */
  public List<LinkIdea> getAuthorizedPastEventIdeasByCity(long cityTagId, Date eventDate,  List<ConsumerRequestEntityPart> entityParts,
                                                          SortOption sortOption, SortOrder sortOrder, Index index) {
    // Same arguments as getAuthorizedEventIdeasByCity, but calling the past-event query.
    List<Idea> authorizedIdeas = getIdeaAccessor().findAuthorizedPastEventIdeasByCity(eventDate, cityTagId, sortOption.getOption(), sortOrder, index);

    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 根据城市得到已经结束的grant idea List
   */
  public List<LinkIdea> getAuthorizedPastGrantIdeasByCity(long cityTagId, Date grantEndDate, List<ConsumerRequestEntityPart> entityParts,
                                                          SortOption sortOption, SortOrder sortOrder, Index index) {
    // Same arguments as getAuthorizedGrantIdeasByCity, but calling the past-grant query.
    List<Idea> authorizedIdeas = getIdeaAccessor().findAuthorizedPastGrantIdeasByCity(grantEndDate, cityTagId, sortOption.getOption(), sortOrder, index);

    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 根据一个员工的Work ID得到收集了该员工的接受的idea
   */
  public List<LinkIdea> getAuthorizedIdeasByWorkId(Long userId, Long workId,
                                                   List<ConsumerRequestEntityPart> entityParts,
                                                   SortOption sortOption, SortOrder sortOrder, Index index) {
    // The item status is fixed to APPROVE, so callers cannot ask for other statuses through this
    // method.
    List<Idea> authorizedIdeas = getIdeaAccessor().findIdeasWithDataEntry(userId, workId, IdeaItemStatus.APPROVE, sortOption.getOption(), sortOrder, index);
    return getLinkIdeaListWithTagTranslations(authorizedIdeas, entityParts);
  }

  /**
   * 获取用户的creator,collaborator的idea数量
   */
  public int getUserCreatedCollaboratedLinkIdeaListCount(long userId, long loginUserId, List<CategoryType> categoryTypes) {
    // Uses the same owner-versus-viewer split as getUserCreatedCollaboratedLinkIdeaList, so a
    // count and its page come from matching query pairs.
    if ( loginUserId == userId ) {
      return getIdeaAccessor().findUserCreatedAndCollaboratedIdeasCountByCategory(userId, categoryTypes);
    }
    return getIdeaAccessor().findUserCreatedAndCollaboratedIdeasCountByCategory(userId, loginUserId, categoryTypes);
  }

  /**
   * 获取用户的creator,collaborator的idea
   */
  public List<LinkIdea> getUserCreatedCollaboratedLinkIdeaList(long userId, long loginUserId, List<CategoryType> categoryTypes,
                                                               List<ConsumerRequestEntityPart> entityParts,
                                                               String sortField, SortOrder sortOrder, Index index) {
    // Both branches overwrite this initial list. If the accessor returns null, the converter still
    // turns it into an empty result.
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedIdeasByCategory(userId, categoryTypes, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedIdeasByCategory(userId, loginUserId, categoryTypes, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的creator,collaborator的event idea
   */
  public List<LinkIdea> getUserCreatedCollaboratedLinkEventIdeaList(long userId, long loginUserId, Date eventDate,
                                                                    List<ConsumerRequestEntityPart> entityParts,
                                                                    String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    // Same owner-versus-viewer split as above, with eventDate passed through to the event query.
    if ( loginUserId == userId ) {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedEventIdeas(userId, eventDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedEventIdeas(userId, loginUserId, eventDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的creator,collaborator的grant idea
   */
  public List<LinkIdea> getUserCreatedCollaboratedLinkGrantIdeaList(long userId, long loginUserId, Date grantEndDate,
                                                                    List<ConsumerRequestEntityPart> entityParts,
                                                                    String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      // Owner branch; the viewer branch below adds loginUserId ahead of grantEndDate.
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedGrantIdeas(userId, grantEndDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedGrantIdeas(userId, loginUserId, grantEndDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 取得已经结束的event ideas
   */
  public List<LinkIdea> getUserCreatedCollaboratedPastEventIdeaList(long userId, long loginUserId, Date eventDate,
                                                                    List<ConsumerRequestEntityPart> entityParts,
                                                                    String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      // Past-event variant of the split above; the date and sort arguments are passed unchanged.
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedPastEventIdeas(userId, eventDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedPastEventIdeas(userId, loginUserId, eventDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 取得已经结束的grant ideas
   */
  public List<LinkIdea> getUserCreatedCollaboratedPastGrantIdeaList(long userId, long loginUserId, Date grantEndDate,
                                                                    List<ConsumerRequestEntityPart> entityParts,
                                                                    String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedPastGrantIdeas(userId, grantEndDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserCreatedAndCollaboratedPastGrantIdeas(userId, loginUserId, grantEndDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的preferred idea数量
   */
  public int getUserPreferredIdeaListCount(long userId, long loginUserId, List<CategoryType> categoryTypes) {
    // Mirrors the branching of getUserPreferredIdeaList, so counts line up with the listed pages.
    if ( userId == loginUserId ) {
      return getIdeaAccessor().findUserPreferredIdeasCountByCategory(userId, categoryTypes);
    } else {
      return getIdeaAccessor().findUserPreferredIdeasCountByCategory(userId, loginUserId, categoryTypes);
    }
  }

  /**
   * 获取用户的preferred idea
   */
  public List<LinkIdea> getUserPreferredIdeaList(long userId, long loginUserId, List<CategoryType> categoryTypes,
                                                 List<ConsumerRequestEntityPart> entityParts,
                                                 String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( userId == loginUserId ) {
      // Same owner-versus-viewer split as the count above, now with sort and paging.
      ideas = getIdeaAccessor().findUserPreferredIdeasByCategory(userId, categoryTypes, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserPreferredIdeasByCategory(userId, loginUserId, categoryTypes, sortField, sortOrder, index);
    }

    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的非过期preferred event idea
   */
  public List<LinkIdea> getUserPreferredEventIdeaList(long userId, long loginUserId, Date eventDate,
                                                      List<ConsumerRequestEntityPart> entityParts,
                                                      String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( userId == loginUserId ) {
      // Preferred event ideas follow the same split, with eventDate passed through.
      ideas = getIdeaAccessor().findUserPreferredEventIdeas(userId, eventDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserPreferredEventIdeas(userId, loginUserId, eventDate, sortField, sortOrder, index);
    }

    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的非过期preferred grant idea
   */
  public List<LinkIdea> getUserPreferredGrantIdeaList(long userId, long loginUserId, Date grantEndDate,
                                                      List<ConsumerRequestEntityPart> entityParts,
                                                      String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( userId == loginUserId ) {
      // Preferred grant ideas follow the same split, with grantEndDate passed through.
      ideas = getIdeaAccessor().findUserPreferredGrantIdeas(userId, grantEndDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserPreferredGrantIdeas(userId, loginUserId, grantEndDate, sortField, sortOrder, index);
    }

    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的已经结束的preferred event idea
   */
  public List<LinkIdea> getUserPreferredPastEventIdeaList(long userId, long loginUserId, Date eventDate,
                                                          List<ConsumerRequestEntityPart> entityParts,
                                                          String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      // The comparison is written loginUserId == userId here, but it is the same test as in the
      // methods above.
      ideas = getIdeaAccessor().findUserPreferredPastEventIdeas(userId, eventDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserPreferredPastEventIdeas(userId, loginUserId, eventDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * 获取用户的已经结束的preferred grant idea
   */
  public List<LinkIdea> getUserPreferredPastGrantIdeaList(long userId, long loginUserId, Date grantEndDate,
                                                          List<ConsumerRequestEntityPart> entityParts,
                                                          String sortField, SortOrder sortOrder, Index index) {
    List<Idea> ideas = new ArrayList<Idea>();
    if ( loginUserId == userId ) {
      ideas = getIdeaAccessor().findUserPreferredPastGrantIdeas(userId, grantEndDate, sortField, sortOrder, index);
    } else {
      ideas = getIdeaAccessor().findUserPreferredPastGrantIdeas(userId, loginUserId, grantEndDate, sortField, sortOrder, index);
    }
    return getLinkIdeaListWithTagTranslations(ideas, entityParts);
  }

  /**
   * Converts in input order, one LinkIdea per element. A null list gives an empty list, and a null
   * element still adds a bare LinkIdea, so the output length always equals the input length.
   */
  private List<LinkIdea> getLinkIdeaListWithTagTranslations(List<Idea> ideaList, List<ConsumerRequestEntityPart> entityParts) {
    List<LinkIdea> result = new ArrayList<LinkIdea>();
    if ( ideaList != null ) {
      for (Idea idea:ideaList) {
        LinkIdea linkIdea = getLinkIdeaWithTagTranslations(idea, entityParts);
        result.add(linkIdea);
      }
    }
    return result;
  }

  /**
   * Always copies the scalar fields, and copies optional parts only when they are listed in
   * entityParts, which must be non-null whenever idea is non-null. A null idea yields a LinkIdea
   * with no id or fields set.
   */
  private LinkIdea getLinkIdeaWithTagTranslations(Idea idea, List<ConsumerRequestEntityPart> entityParts) {
    LinkIdea result = new LinkIdea();
    if ( idea != null ) {
      result.setIdeaId(idea.getId());
      // Title entries keep the language of each stored title.
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_NAME) ) {
        result.setTitles(getLinkIdeaTitlesByIdeaTitles(idea.getTitles()));
      }

      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_DESCRIPTION) ) {
        result.setDescriptions(getLinkIdeaDescriptionsByIdeaDescriptions(idea.getDescriptions()));
      }

      // These fields are copied whatever parts were requested.
      result.setUserDefinedIdeaUrl(idea.getUrl());
      result.setLikeCount(idea.getLikeCount());
      result.setPopularity(idea.getPopularity());
      result.setEventDate(idea.getEventDate());
      result.setGrantStartDate(idea.getGrantStartDate());
      result.setGrantEndDate(idea.getGrantEndDate());
      // Grant occasion may be null and is mapped to its value only when present. Security level is
      // dereferenced directly, so every idea reaching here needs one.
      GrantOccasionType occasionType = idea.getGrantOccasion();
      if ( occasionType == null) {
        result.setGrantOccasion(null);
      } else {
        result.setGrantOccasion(occasionType.getValue());
      }
      result.setGrantUpperLimit(idea.getGrantUpperLimit());
      result.setSecurityLevel(idea.getSecurityLevel().getValue());
      result.setCreateDate(idea.getCreateDate());
      result.setUpdateDate(idea.getUpdateDate());
      // Tags must be set before the category and status steps below, which read result.getTags()
      // rather than the idea's own tags. Requesting those parts without IDEA_TAGS leaves them
      // working from whatever tags the LinkIdea already held.
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_TAGS) ) {
        result.setTags(tagLogic.getNormalLinkTags(idea.getTags()));
      }
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_CATEGORY_TAGS) ) {
        result.setCategoryTags(ideaCategoryLogic.getLinkCategoryTagListByTagListWithTranslation(result.getTags()));
      }
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_STATUS_TAGS) ) {
        result.setStatusTags(ideaCategoryLogic.getLinkStatusTagListByTagListWithTranslation(result.getTags()));
      }
      // City tags read idea.getTags() directly, so unlike the two steps above they do not depend
      // on IDEA_TAGS being requested.
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_CITY_TAGS) ) {
        result.setCityTags(tagLogic.getCityLinkTagsWithTranslation(idea.getTags()));
      }

      // Always runs. It uses the category tags set above (present only if IDEA_CATEGORY_TAGS was
      // requested), the default category type, and the current page language code from
      // LinkActionContext.
      result.setCategory(ideaCategoryLogic.getLinkIdeaCategoryByTagListWithTranslation(result.getCategoryTags(), CategoryType.getDefaultCategory(), LinkActionContext.getPageLanguage().getCode()));
      // Creator and updator carry only a user id; no other user data is loaded here.
      result.setCreator(getLinkUserWithId(idea.getCreatorId()));
      result.setUpdator(getLinkUserWithId(idea.getUpdatorId()));
      // The single title is gated on the same IDEA_NAME part as the titles list, and takes the
      // value multiLangLogic picks from the idea's titles.
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_NAME) ) {
        result.setTitle(multiLangLogic.getIdeaTitle(idea.getTitles()));
      }
      // The collaborator list is set only when the idea has at least one collaborator; otherwise
      // it stays unset.
      if ( entityParts.contains(ConsumerRequestEntityPart.IDEA_COLLABORATORS) ) {
        setIdeaCollaborators(result, idea.getCollaborators());
      }
    }

    return result;
  }

  /**
   * Maps each title to its id plus a language and value pair, in the set's iteration order. A null
   * set gives null; an empty set gives an empty list.
   */
  private List<LinkIdeaTitle> getLinkIdeaTitlesByIdeaTitles(LinkedHashSet<IdeaTitle> ideaTitles) {
    List<LinkIdeaTitle> result = null;
    if ( ideaTitles != null ) {
      result = new ArrayList<LinkIdeaTitle>();
      for (IdeaTitle ideaTitle : ideaTitles) {
        LinkIdeaTitle linkIdeaTitle = new LinkIdeaTitle();
        linkIdeaTitle.setId(ideaTitle.getId());
        LangValuePair langValPair = new LangValuePair();
        langValPair.setLangCode(ideaTitle.getLangCode());
        langValPair.setValue(ideaTitle.getTitle());
        linkIdeaTitle.setLangInfo(langValPair);
        result.add(linkIdeaTitle);
      }
    }
    return result;
  }

  /**
   * Same mapping as for titles, with the description text as the value; null and empty input
   * behave the same way.
   */
  private List<LinkIdeaDescription> getLinkIdeaDescriptionsByIdeaDescriptions(LinkedHashSet<IdeaDescription> ideaDescriptions) {
    List<LinkIdeaDescription> result = null;
    if ( ideaDescriptions != null ) {
      result = new ArrayList<LinkIdeaDescription>();
      for (IdeaDescription ideaDescription : ideaDescriptions) {
        LinkIdeaDescription linkIdeaDescription = new LinkIdeaDescription();
        linkIdeaDescription.setId(ideaDescription.getId());
        LangValuePair langValPair = new LangValuePair();
        langValPair.setLangCode(ideaDescription.getLangCode());
        langValPair.setValue(ideaDescription.getDescription());
        linkIdeaDescription.setLangInfo(langValPair);
        result.add(linkIdeaDescription);
      }
    }
    return result;
  }

  /**
   * Builds a LinkUser holding only the given id.
   */
  private LinkUser getLinkUserWithId(long userId) {
    LinkUser linkUser = new LinkUser();
    linkUser.setUserId(userId);
    return linkUser;
  }

  /**
   * Does nothing for a null LinkIdea or a null or empty set, so an empty collaborator list is
   * never set. Each IdeaUser adds its user's id and its own status, in set order, and each one
   * needs a non-null user.
   */
  private void setIdeaCollaborators(LinkIdea linkIdea, LinkedHashSet<IdeaUser> ideaUsers) {
    if ( linkIdea != null && ideaUsers != null && ideaUsers.size() > 0 ) {
      List<LinkIdeaUser> collaboratorList = new ArrayList<LinkIdeaUser>();
      Iterator<IdeaUser> it = ideaUsers.iterator();
      while (it.hasNext()) {
        IdeaUser ideaUser = it.next();
        LinkIdeaUser collaborator = new LinkIdeaUser();
        collaborator.setUserId(ideaUser.getUser().getId());
        collaborator.setCollaboratorStatus(ideaUser.getStatus());
        collaboratorList.add(collaborator);
      }
      linkIdea.setCollaboratorList(collaboratorList);
    }
  }
}
