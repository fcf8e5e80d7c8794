/*
 * Serves the idea pages of the site: the tabbed idea overview, per-category lists with their past
 * events or grants, the idea detail and edit form, saving, favouriting and deleting ideas, and
 * paging or reordering of idea items. Request parameters reach the fields through the setters,
 * then an action method calls private helpers that query the injected logic beans and store their
 * results in fields that the view reads back through the getters. The returned string picks the
 * outcome: "success", "ajax", "json", "redirect" or "failed". Login state decides at almost every
 * step whether user-authorised or public queries run, and page, sort, ideaCategory and ideaId are
 * shared inputs read by many helpers.
 */
package org.elteren.idea.action.idea;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;
import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.entity.type.LinkMail;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.result.LinkStatistic;
import org.elteren.common.result.LinkStatisticSummary;
import org.elteren.common.util.LinkCommonCryptoUtils;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.param.AppId;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.param.WorkId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.idea.LinkIdeaCategory;
import org.elteren.idea.entity.result.idea.LinkIdeaStatus;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.tag.LinkTag;
import org.elteren.idea.entity.result.user.LinkLoginUser;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.IdeaSortField;
import org.elteren.idea.entity.type.IdeaTabName;
import org.elteren.idea.entity.type.LinkCategory;
import org.elteren.idea.entity.type.LinkMode;
import org.elteren.idea.logic.common.AuthenticationLogic;
import org.elteren.idea.logic.common.MultiLangLogic;
import org.elteren.idea.logic.common.RedirectLogic;
import org.elteren.idea.logic.idea.IdeaCategoryLogic;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.idea.IdeaUserLogic;
import org.elteren.idea.logic.item.IdeaItemListLogic;
import org.elteren.idea.logic.statistics.StatisticsIdeaLogic;
import org.elteren.idea.logic.tag.IdeaTagLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.CommonUtilAccessor;
import org.elteren.idea.util.SystemProperties;
import org.elteren.idea.util.UrlUtil;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.ImageNotFoundException;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * アイデアアクションクラス
 */
public class IdeaAction extends AbstractAction {

    private static final long serialVersionUID = -5357602166812124081L;

    private static final Logger LOGGER = Logger.getLogger(IdeaAction.class);

    /**
     * Number of tags that table() asks for, ordered by tag count, wrapped as an Index of this
     * size.
     */
    private static final int TAG_LIST_SIZE = 10;

    /**
     * Per-tab limit used by listIdeasMap; one Index of this size is built once and reused for
     * every category tab.
     */
    private static final int CATEGORIZED_IDEA_LIST_SIZE = 6;

    /**
     * Built from the formal id string by setIdeaId. isValidIdeaId only tests it for null, and
     * delete, ideaitemsort, addPendingCollabaratorToIdea, listIdeaItems and listRelatedIdeas read
     * its id directly, so they rely on it being set.
     */
    private IdeaId ideaId;

    /**
     * Bound from the form before update(), where its isNew flag picks between redirect and
     * success; replaced by the loaded or saved idea in detail, form, update and favorite.
     */
    private LinkIdea linkIdea;

    /**
     * Filled by listIdeas, listIdeaByCategory or listUserIdeas depending on the action; a helper
     * that returns early leaves it untouched.
     */
    private List<LinkIdea> linkIdeaList;

    /**
     * Only set for the EVENT and GRANT categories; other categories leave it null.
     */
    private List<LinkIdea> pastLinkIdeaList;

    private List<LinkIdeaItem> linkIdeaItemList;

    private List<LinkIdea> relatedIdeaList;

    private List<LinkIdea> pickupIdeaList;

    /**
     * Keyed by every IdeaTabName except ALL, in enum order because a LinkedHashMap keeps insertion
     * order.
     */
    private LinkedHashMap<IdeaTabName, List<LinkIdea>> linkIdeaListMap;

    private LinkUser linkUser;

    /**
     * Raw sort parameter. getSort fills a blank value with the default param value, while
     * getSortOption fills it with the option string of DATE or SOON_EVENT, so whichever runs first
     * decides what is stored.
     */
    private String sort;

    private String tag;

    private String userAccount;

    /**
     * Lazily built wrapper of the parent's login user; stays null for guests.
     */
    private LinkLoginUser linkLoginUser;

    private LinkStatisticSummary statisticSummary;

    /**
     * Encrypted formal idea id that unlocks limited ideas; compared in getDetailViewAuthResult and
     * appended to URLs by getUpdateParams and getDetailParams.
     */
    private String key;

    /**
     * One-based page number; getPageIndex turns it into an offset, so page 3 with a page size of
     * 20 starts at 40.
     */
    private int page = 1;

    /**
     * Stays null until set; getMode falls back to VIEW and stores it.
     */
    private LinkMode mode;

    /**
     * getCategory falls back to CREATE when no category was given.
     */
    private LinkCategory category;

    /**
     * The two item ids handed to updateItemShowOrder by ideaitemsort, moving the item from
     * fromItemId to the position of toItemId.
     */
    private long fromItemId;

    private long toItemId;

    /**
     * Name of a temporarily uploaded image; after a save it is merged into the idea using the HTTP
     * session id.
     */
    private String ideaTempImage;

    private String selectingTab;

    private String refererName;

    private String refererUrl;

    /**
     * Entries are "fieldName$fieldValue" strings, built lazily by addSelectingTabFormValue.
     */
    private List<String> selectingTabFormValues;

    private List<LinkTag> tagList;

    /**
     * Each cite id counts as present only when it is non-null and its numeric id is greater than
     * zero.
     */
    private WorkId citeWorkId;

    private AppId citeAppId;

    private IdeaId citeIdeaId;

    /**
     * Maps each tab's URL relative path to its localised label, in enum order.
     */
    private Map<String, String> ideaTabNames;

    /**
     * Category name from the request; it drives the CategoryType lookups, the tab chosen and the
     * default sort.
     */
    private String ideaCategory;

    private String currentShowingUrlPostFix;

    private String currentSelectedTabName;

    private String newIdeaTitle;

    //user message sender ui content
    private LinkMail mailMessage;

    /**
     * The logic beans below are field-injected by Spring; getStatMap instead creates its
     * StatisticsIdeaLogic with new.
     */
    @Autowired
    private IdeaLogic ideaLogic;

    @Autowired
    private IdeaItemListLogic ideaItemListLogic;

    @Autowired
    private IdeaCategoryLogic ideaCategoryLogic;

    @Autowired
    private UserCommonLogic userCommonLogic;

    @Autowired
    private AuthenticationLogic authenticationLogic;

    @Autowired
    private IdeaTagLogic ideaTagLogic;

    @Autowired
    private MultiLangLogic multiLangLogic;

    @Autowired
    private IdeaUserLogic ideaUserLogic;

    @Override
    public void prepare() {
        // The parent preparation runs first, then this action's message keys are registered, so
        // every action method of this class exposes the same dictionary to its view.
        super.prepare();
        prepareDictionary();
    }

    /**
     * ホーム画面を表示します
     */
    public void home() {
        // Sends the browser to the context path plus the ALL tab's reference name; no result
        // string is returned, so the redirect alone forms the response.
        RedirectLogic.redirect(this.getRequest().getContextPath() + "/" + IdeaTabName.ALL.getTabRefName());
    }

    /**
     * 全てのタブを開きます
     * @return result
     */
    public String showAllIdeas() {
        // listIdeasMap calls getSortOption first, which may store a default into sort; the pickup
        // query below then sees the same option. On this path the default is DATE unless
        // ideaCategory names EVENT.
        listIdeasMap(getSortOption());
        summarizeStatistics();
        loadIdeaCategoryTabNames();
        this.currentShowingUrlPostFix = IdeaTabName.ALL.getUrlRelativePath();
        this.currentSelectedTabName = IdeaTabName.ALL.getTabRefName();
        this.pickupIdeaList = ideaLogic.getPickupGroupIdeaList(LinkActionContext.getPreferredLanguage().getCode(), getSortOption());

        // A request parameter type=more (surrounding spaces ignored) asks for the same data
        // rendered as the "ajax" fragment instead of the full page.
        if (isMoreIdeaRequest()) {
            return "ajax";
        }
        return "success";
    }

    /**
     * カテゴリーでアイデアを表示します
     * @return result
     */
    public String showIdeasByCategory() {
        // Loads the current and the past lists for the category, then the tab whose category type
        // matches ideaCategory supplies both the URL suffix and the selected tab name.
        listIdeaByCategory();
        listPastIdeaByCategory();
        summarizeStatistics();
        loadIdeaCategoryTabNames();
        this.currentShowingUrlPostFix = IdeaTabName.getValueByCategoryType(ideaCategory).getUrlRelativePath();
        this.currentSelectedTabName = IdeaTabName.getValueByCategoryType(ideaCategory).getTabRefName();
        if (isMoreIdeaRequest()) {
            return "ajax";
        }
        return "success";
    }

    /**
     * カテゴリーで多くのアイデアを表示します
     * @return result
     */
    public String showMoreIdeasByCategory() {
        // Paging variant that reloads only the current list for the requested page and always
        // renders the fragment.
        listIdeaByCategory();
        this.currentShowingUrlPostFix = IdeaTabName.getValueByCategoryType(ideaCategory).getUrlRelativePath();
        return "ajax";
    }

    /**
     * カテゴリーで過去のアイデアの続きを表示します
     * @return result
     */
    public String showMorePastIdeasByCategory() {
        listPastIdeaByCategory();
        this.currentShowingUrlPostFix = IdeaTabName.getValueByCategoryType(ideaCategory).getUrlRelativePath();
        return "ajax";
    }

    /**
     * ユーザ画面を表示します
     */
    public void user() {
        if (StringUtils.isNotBlank(userAccount)) {
            // The account is URL-encoded before it becomes a path segment of the external user
            // page URL.
            userAccount = super.getUrlEncodedString(userAccount);
            String url = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + userAccount + "/idea";
            RedirectLogic.redirect(url);
        } else {
            try {
                // With no account, the browser is sent back to the path of the referring page; if
                // that header cannot be parsed as a URI, the error is logged and no redirect is
                // issued.
                String refererURI = new URI(this.getRequest().getHeader("referer")).getPath();
                RedirectLogic.redirect(refererURI);
            } catch (URISyntaxException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * アイデア詳細を表示します
     * @return result
     */
    public String detail() {
        // Without an idea id a default idea in the page language is shown; otherwise the idea is
        // loaded, access is checked, and only then are the user flags, items, related ideas, title
        // and message dialog prepared.
        if (isValidIdeaId()) {
            this.linkIdea = ideaLogic.getDetailLinkIdeaById(this.ideaId.getId(),
                    LinkActionContext.getPreferredLanguage().getCode());
            // Any result other than "success" ends here: "failed" for unavailable or forbidden
            // ideas, "redirect" when a creator or collaborator opened a limited idea without its
            // key, which has just been stored for the redirect URL.
            String result = getDetailViewAuthResult(this.linkIdea);
            if (!"success".equals(result)) {
                return result;
            }
            // Guests get no favourite or edit flags; for logged-in users both flags are computed
            // from the idea's popularity entries and the review authentication.
            if (isLogin()) {
                getLoginUser().setFavoriteIdea(
                        ideaItemListLogic.isFavoriteIdea(this.linkIdea.getPopularityInfoList(), getLoginUserId()));
                getLoginUser().setHasIdeaEditAuth(
                        authenticationLogic.hasIdeaReviewAuthentication(this.ideaId, getLoginUserId()));
            }
            listIdeaItems(LinkMode.VIEW);
            listRelatedIdeas();
            setPageTitlePrefix(linkIdea.getTitle());
            prepareUserMessageSenderUIContent();
        } else {
            this.linkIdea = ideaLogic.getDefaultIdea(LinkActionContext.getPageLanguage().getCode());
        }
        return "success";
    }

    /**
     * アイデアの表を表示します
     * @return result
     */
    public String table() {
        // The sort parameter is parsed as a param value here, unlike getSortOption, which parses
        // option strings.
        SortOption option = SortOption.getOptionByParamValue(this.getSort());
        this.tagList = ideaTagLogic.getLinkTagListByTagCount(new Index(TAG_LIST_SIZE),
                LinkActionContext.getPreferredLanguage().getCode());
        listIdeas(option, tag);
        return "success";
    }

    /**
     * アイデアのフォームを表示します
     * @return result
     */
    public String form() {
        // When a cite id is present the referring page must match it, otherwise the form is
        // refused with "failed".
        if (isValidIdeaEditUrl()) {
            // Editing an existing idea needs both an id and a login and an available idea; without
            // an id and a login a default idea is built from newIdeaTitle and ideaCategory in the
            // page language.
            if (isValidIdeaId() && isLogin()) {
                this.linkIdea = ideaLogic.getDetailLinkIdeaById(this.ideaId.getId(),
                        LinkActionContext.getPreferredLanguage().getCode());
                if (this.linkIdea.isAvailable() && isLogin()) {
                    getLoginUser().setFavoriteIdea(
                            ideaItemListLogic.isFavoriteIdea(this.linkIdea.getPopularityInfoList(), getLoginUserId()));
                    getLoginUser().setHasIdeaEditAuth(
                            authenticationLogic.hasIdeaReviewAuthentication(this.ideaId, getLoginUserId()));
                    listIdeaItems(LinkMode.EDIT);
                    setPageTitlePrefix(linkIdea.getTitle());
                } else {
                    return "failed";
                }
            } else {
                this.linkIdea = ideaLogic.getDefaultIdea(this.newIdeaTitle,
                        CategoryType.getCategoryByName(this.ideaCategory), LinkActionContext.getPageLanguage().getCode());
                // The user creating a new idea is given edit authority on it.
                getLoginUser().setHasIdeaEditAuth(true);
                setPageTitlePrefix(getText("idea.label.top.link.createidea"));
            }
            // Runs for both new and existing ideas; without cite ids it still selects the URL tab
            // with empty referer values.
            setCitedInfo();
            return "success";
        }
        return "failed";
    }

    /**
     * アイデアを更新します
     * @return result
     */
    public String update() {
        try {
            // Stays empty; a guest gets it back with the "error" status.
            JSONObject obj = new JSONObject();
            if (isLogin()) {
                // Read before saveIdea replaces linkIdea, so the redirect-or-success choice
                // reflects the submitted idea.
                boolean isNewIdea = this.linkIdea.isNew();
                // Subjects are gathered in every available language so saveIdea can mail
                // collaborators whose requests are accepted or rejected, or who are newly added.
                List<LangValuePair> collaboratorRequestAcceptMailSubjects = super.getLocalizedTexts(
                        "idea.label.idea.join.collaborator.mail.request.accept.subject", IdeaAction.class);
                List<LangValuePair> collaboratorRequestRejectMailSubjects = super.getLocalizedTexts(
                        "idea.label.idea.join.collaborator.mail.request.reject.subject", IdeaAction.class);
                List<LangValuePair> newCollaboratorAddingMailSubject = super.getLocalizedTexts(
                        "idea.label.idea.user.being.collaborator.mail.subject", IdeaAction.class);
                this.linkIdea = ideaLogic.saveIdea(this.linkIdea, getLoginUserId(), collaboratorRequestAcceptMailSubjects,
                        collaboratorRequestRejectMailSubjects, newCollaboratorAddingMailSubject, LinkActionContext
                        .getPreferredLanguage().getCode());
                /** start: handle image **/
                if (StringUtils.isNotBlank(getIdeaTempImage())) {
                    // getSession(true) creates a session if none exists; its id is passed on to
                    // locate the temporary image.
                    HttpSession session = this.getRequest().getSession(true);
                    ideaLogic.mergeIdeaImage(this.linkIdea.getIdeaId().getId(), getIdeaTempImage(), session.getId());
                }
                /** end: handle image **/
                setIdeaId(this.linkIdea.getIdeaId().getFormalId());
                // New ideas redirect, existing ones render success; ideaId was just reset from the
                // saved idea's formal id so either view can address it.
                if (isNewIdea) {
                    return "redirect";
                } else {
                    return "success";
                }
            }
            setStream(obj, "error");
            return "json";
        } catch (IOException | ImageNotFoundException e) {
            // Only the exception message is logged, and the action reports "failed".
            LOGGER.error(e.getMessage());
            return "failed";
        }
    }

    /**
     * お気に入りの登録と解除を行います
     * @return result
     */
    public String favorite() {
        JSONObject obj = new JSONObject();
        if (isValidIdeaId() && isLogin()) {
            // mergeFavorite toggles the user's favourite for this idea and returns the updated
            // idea, whose popularity count goes back to the caller.
            this.linkIdea = ideaLogic.mergeFavorite(this.ideaId.getId(), getLoginUserId(), LinkActionContext
                    .getPreferredLanguage().getCode());
            obj.put("popularity", this.linkIdea.getPopularity());
            setStream(obj, "success");
        } else {
            // Missing id or missing login yields an empty message with the "error" status.
            obj.put("msg", "");
            setStream(obj, "error");
        }
        return "json";
    }

    /**
     * アイデアを削除します
     * @return result
     */
    public String delete() {
        try {
            LOGGER.info("trying to delete  " + this.ideaId);
            // The && short-circuits, so deleteIdea runs only when the user holds review
            // authentication for the idea.
            boolean isDeleted = this.authenticationLogic.hasIdeaReviewAuthentication(this.ideaId, getLoginUserId())
                    && this.ideaLogic.deleteIdea(this.ideaId.getId());
            if (isDeleted) {
                // Success is reported with code "1" and text "ok" under the "status" key.
                setStream(handleInfo("1", "ok"), "status");
                LOGGER.info("idea " + this.ideaId + " is deleted...");
            } else {
                setStream(handleError("1", this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
                LOGGER.info("idea " + this.ideaId + " is not deleted...");
            }
        } catch (IOException e) {
            // I/O failures and any other exception produce the same localised delete error; only
            // the second case logs the stack trace.
            setStream(handleError("1", this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
            LOGGER.error(e.getMessage());
        } catch (Exception e) {
            setStream(handleError("1", this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
            LOGGER.error(e.getMessage(), e);
        }
        return "json";
    }

    /**
     * ユーザーアイデアの表を表示します
     * @return result
     */
    public String userIdeas() {
        // An unknown or unavailable account still renders "success", leaving linkIdeaList as it
        // was.
        this.linkUser = userCommonLogic.getUserByAccount(this.userAccount, LinkActionContext.getPreferredLanguage()
                .getCode());
        if (this.linkUser == null || !this.linkUser.isAvailable()) {
            return "success";
        }
        // The sort is forced to DATE whatever the request asked for, and the listing is limited to
        // the selected category, CREATE by default.
        this.sort = SortOption.DATE.getParamValue();
        listUserIdeas(this.linkUser, getCategory(), SortOption.getOptionByParamValue(this.getSort()));
        return "success";
    }

    /**
     * ユーザーアイデアの続きを表示します
     * @return result
     */
    public String userideasmore() {
        this.linkUser = userCommonLogic.getUserByAccount(this.userAccount, LinkActionContext.getPreferredLanguage()
                .getCode());
        if (this.linkUser == null || !this.linkUser.isAvailable()) {
            return "success";
        }
        this.sort = SortOption.DATE.getParamValue();
        listUserIdeas(this.linkUser, getCategory(), SortOption.getOptionByParamValue(this.getSort()));
        return "success";
    }

    /**
     * アイデアの表を表示します
     * @return result
     */
    public String tableideasmore() {
        // Paging for the table view, filtered by the tag parameter when it resolves to a known
        // tag.
        listIdeas(SortOption.getOptionByParamValue(this.getSort()), this.getTag());
        return "success";
    }

    /**
     * アイデアの続きを表示します
     * @return result
     */
    public String ideasmore() {
        // Paging without a tag filter.
        listIdeas(SortOption.getOptionByParamValue(this.getSort()));
        return "success";
    }

    /**
     * アイデアアイテムの続きを表示します
     * @return result
     */
    public String ideaitemsmore() {
        // getMode stores VIEW when no mode was given, so the comparison below sees a non-null
        // mode.
        listIdeaItems(getMode());
        if (LinkMode.EDIT == this.mode) {
            return "edit-list";
        } else {
            return "detail-list";
        }
    }

    /**
     * IDEA ITEMを並べ替えます.<br>
     * @return result
     */
    public String ideaitemsort() {
        JSONObject obj = new JSONObject();
        if (isLogin()) {
            // Only a login is checked here; updateItemShowOrder receives the user id together with
            // the two item ids.
            ideaItemListLogic.updateItemShowOrder(ideaId.getId(), fromItemId, toItemId, getLoginUserId());
            setStream(obj, "success");
        } else {
            setStream(obj, "error");
        }
        return "json";
    }

    /**
     * セキュリティレベルを取得します
     * @return セキュリティレベル
     */
    public SecurityLevel[] getSecurityLevels() {
        return SecurityLevel.values();
    }

    /**
     * アイデアカテゴリーを取得します
     * @return アイデアカテゴリー
     */
    public List<LinkIdeaCategory> getIdeaCategories() {
        // Each call queries the categories in the page language and returns them sorted by
        // priority.
        List<LinkIdeaCategory> ideaCategoryList = this.ideaCategoryLogic.getIdeaCategoryList(LinkActionContext
                .getPageLanguage().getCode());
        ideaCategoryList = this.ideaCategoryLogic.getIdeaCategoryListSortedByPriority(ideaCategoryList);
        return ideaCategoryList;
    }

    /**
     * アイデアステータスを取得します
     * @return アイデアステータス
     */
    public List<LinkIdeaStatus> getIdeaStatuses() {
        // Same pattern as the categories: statuses in the page language, sorted by priority.
        List<LinkIdeaStatus> ideaStatusList = this.ideaCategoryLogic.getIdeaStatusList(LinkActionContext
                .getPageLanguage().getCode());
        ideaStatusList = this.ideaCategoryLogic.getIdeaStatusListSortedByPriority(ideaStatusList);
        return ideaStatusList;
    }

    @Override
    public LinkLoginUser getLoginUser() {
        // Built once per action instance from the parent's login user, then reused by detail, form
        // and the view.
        if (linkLoginUser == null && isLogin()) {
            linkLoginUser = new LinkLoginUser(super.getLoginUser());
        }
        return linkLoginUser;
    }

    /**
     * ソートオプションを取得します
     * @return ソートオプション
     */
    public SortOption getSortOption() {
        SortOption sortOption = null;
        // Example: sort blank and ideaCategory naming EVENT gives SOON_EVENT, and sort then holds
        // SOON_EVENT's option string; any other blank case gives DATE. A non-blank sort is parsed
        // as an option string.
        if (StringUtils.isBlank(sort)) {
            if (CategoryType.EVENT == CategoryType.getCategoryByName(this.ideaCategory)) {
                sortOption = SortOption.SOON_EVENT;
            } else {
                sortOption = SortOption.DATE;
            }
            sort = sortOption.getOption();
        } else {
            sortOption = SortOption.getSortOptionByOption(sort);
        }
        return sortOption;
    }

    /**
     * 共同作業者へのメッセージ送信用のアクションです。処理は行わず json を返します
     * @return result
     */
    public String sendMessageToIdeaCollaborators() {
        return "json";
    }

    /**
     * アイデアに保留中の共同作業者を追加します
     * @return result
     */
    public String addPendingCollabaratorToIdea() {
        // Any exception, including a missing ideaId, is reported as an "error" status in the JSON
        // response.
        try {
            if (isLogin()) {
                List<LangValuePair> mailSubjects = super.getLocalizedTexts(
                        "idea.label.idea.join.collaborator.mail.request.subject", IdeaAction.class);
                this.ideaUserLogic.addPendingCollaboratorToIdea(this.ideaId.getId(), getLoginUserId(), mailSubjects);
                setStream(super.handleInfo("1", "ok"), "success");
            } else {
                setStream(super.handleInfo("1", "not login"), "error");
            }
        } catch (Exception e) {
            setStream(super.handleInfo("1", "error"), "error");
        }
        return "json";
    }

    /**
     * ユーザーメッセージ送信者uiコンテンツを設置します
     */
    protected void prepareUserMessageSenderUIContent() {
        // message ui content init.
        this.mailMessage = new LinkMail();
        this.mailMessage.setSendAuth(true); //default all user to send message to idea propagator
        //sender
        if (isLogin()) {
            // Logged-in users get their name and mail prefilled as the sender; guests get empty
            // strings to fill in.
            this.mailMessage.getSender().setName(CommonUtilAccessor.getLoginLogic().getLoginUser().getName());
            this.mailMessage.getSender().setEmail(CommonUtilAccessor.getLoginLogic().getLoginUser().getMail());
        } else {
            this.mailMessage.getSender().setName("");
            this.mailMessage.getSender().setEmail("");
        }
        //captcha
        String publicKey = SystemProperties.getInstance().getCaptchaPublicKey();
        // The captcha HTML is generated from the configured public and private keys for each
        // detail view and attached to mailMessage.
        String privateKey = SystemProperties.getInstance().getCaptchaPrivateKey();
        ReCaptcha reCaptcha = ReCaptchaFactory.newReCaptcha(publicKey, privateKey, false);
        String captchaHtml = reCaptcha.createRecaptchaHtml(null, null);
        // The dialog title and the unconfirmed-mail warning are registered under the names the
        // message dialog looks up.
        updateDictionary("user.message.title", "idea.label.idea.detail.message.dialog.title");
        updateDictionary("user.message.warn.unconfirmed.mail",
                "idea.label.idea.detail.message.dialog.warn.user.unconfirmed.mail");
        this.mailMessage.setCaptchaHtml(captchaHtml);
    }

    /**
     * カテゴリータブ名をローディングします
     */
    private void loadIdeaCategoryTabNames() {
        // Labels come from getText on each tab's language key; keys are URL relative paths, so
        // tabs sharing a path would overwrite one another.
        this.ideaTabNames = new LinkedHashMap<String, String>();
        IdeaTabName[] tabNames = IdeaTabName.values();
        for (int index = 0; index < tabNames.length; index++) {
            String tabName = getText(tabNames[index].getLangKey());
            String tabAlt = tabNames[index].getUrlRelativePath();
            this.ideaTabNames.put(tabAlt, tabName);
        }
    }

    /**
     * カテゴリーでアイデアリストを表示します
     */
    private void listIdeaByCategory() {
        // An empty ideaCategory leaves linkIdeaList untouched. Logged-in users get the ideas they
        // are authorised to see, guests the public query, both paged by getPageIndex.
        if (StringUtils.isNotEmpty(this.ideaCategory)) {
            CategoryType type = CategoryType.getCategoryByName(this.ideaCategory);
            SortOption option = getSortOption();
            if (isLogin()) {
                this.linkIdeaList = ideaLogic.getUserAuthorizedLatestLinkIdeaListByCategoryType(getLoginUserId(),
                        type, LinkActionContext.getPreferredLanguage().getCode(), option, getPageIndex());
            } else {
                this.linkIdeaList = ideaLogic.getLatestLinkIdeaListByCategoryType(type, LinkActionContext
                        .getPreferredLanguage().getCode(), option, getPageIndex());
            }
        }
    }

    /**
     * カテゴリーで過去のアイデアリストを表示します
     */
    private void listPastIdeaByCategory() {
        // Only EVENT and GRANT have a past list; the cutoff is the current time and results are
        // sorted descending, with the user id added for logged-in users.
        String langCode = LinkActionContext.getPreferredLanguage().getCode();
        if (StringUtils.isNotEmpty(this.ideaCategory)) {
            CategoryType type = CategoryType.getCategoryByName(this.ideaCategory);
            SortOption option = getSortOption();
            if (isLogin()) {
                if (CategoryType.EVENT == type) {
                    Calendar cal = Calendar.getInstance();
                    this.pastLinkIdeaList = ideaLogic.getAuthorizedPastEventIdeas(Long.valueOf(getLoginUserId()),
                            cal.getTime(), langCode, option, SortOrder.DESCENDING, getPageIndex());
                } else if (CategoryType.GRANT == type) {
                    Calendar cal = Calendar.getInstance();
                    this.pastLinkIdeaList = ideaLogic.getAuthorizedPastGrantIdeas(Long.valueOf(getLoginUserId()),
                            cal.getTime(), langCode, option, SortOrder.DESCENDING, getPageIndex());
                }
            } else {
                if (CategoryType.EVENT == type) {
                    Calendar cal = Calendar.getInstance();
                    this.pastLinkIdeaList = ideaLogic.getAuthorizedPastEventIdeas(cal.getTime(), langCode, option,
                            SortOrder.DESCENDING, getPageIndex());
                } else if (CategoryType.GRANT == type) {
                    Calendar cal = Calendar.getInstance();
                    this.pastLinkIdeaList = ideaLogic.getAuthorizedPastGrantIdeas(cal.getTime(), langCode, option,
                            SortOrder.DESCENDING, getPageIndex());
                }
            }
        }
    }

    private boolean isMoreIdeaRequest() {
        String type = this.getRequest().getParameter("type");
        // Only the exact word "more" after trimming counts; blank or other values mean a full
        // page.
        if (StringUtils.isNotBlank(type) && type.trim().equals("more")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 辞書を準備します
     */
    private void prepareDictionary() {
        // Keys registered here are exposed to the view through the dictionary on every action of
        // this class.
        addToDictionary("idea.form.security.level.public.title");
        addToDictionary("idea.form.security.level.public.note");
        addToDictionary("idea.form.security.level.limited.title");
        addToDictionary("idea.form.security.level.limited.note");
        addToDictionary("idea.form.security.level.private.title");
        addToDictionary("idea.form.security.level.private.note");
        addToDictionary("idea.label.msg.deleteconfirm");
        addToDictionary("idea.label.msg.deleteconfirm.title");
        addToDictionary("idea.lable.msg.error.required.title");
        addToDictionary("idea.label.form.image.info");
        addToDictionary("idea.label.form.image.tooltip");
        addToDictionary("idea.label.form.watermark.title");
        addToDictionary("idea.label.form.watermark.collaborator");
        addToDictionary("idea.label.form.watermark.description");
        addToDictionary("idea.label.form.watermark.addtag");
        addToDictionary("idea.label.form.watermark.addcitytag");
        addToDictionary("idea.label.form.watermark.addcollaborator");
        addToDictionary("idea.label.form.watermark.idea.url");
        addToDictionary("idea.label.form.validate.title");
        addToDictionary("idea.label.form.validate.url");
        addToDictionary("idea.label.form.validate.event.date");
        addToDictionary("idea.label.form.validate.grant.start.date");
        addToDictionary("idea.label.form.validate.grant.end.date");
        addToDictionary("idea.label.common.slide.error.slidenotfound");

        addToDictionary("idea.label.gadget.code.dialog.title");
        addToDictionary("idea.tooltip.enter.title.for.idea.cite");
        addToDictionary("idea.tooltip.enter.title.for.work.cite");
        addToDictionary("idea.tooltip.enter.title.for.app.cite");
        addToDictionary("idea.item.label.insert.success.dialog.title");
        addToDictionary("idea.item.label.insert.success.dialog.message");
        addToDictionary("idea.item.label.url.form.input.explanation.citation");
        addToDictionary("idea.label.form.watermark.idea.license.url");
        addToDictionary("idea.label.form.validate.licenese.url");
        addToDictionary("idea.label.idea.detail.join.collaborator.dialog.message");
    }

    /**
     * 　 アイデア編集へのURLに付与する引数を作成します
     *
     * @return params
     */
    public String getUpdateParams() {
        // At most one parameter is added, by priority key, then cite work, app, idea. Example: key
        // "k1" with a cite work id present yields "?key=k1".
        List<String> params = new ArrayList<String>();
        if (isHasKey()) {
            params.add("key=" + getKey());
        } else if (isHasCiteWorkId()) {
            params.add("citeWorkId=" + this.getCiteWorkId().getFormalId());
        } else if (isHasCiteAppId()) {
            params.add("citeAppId=" + this.getCiteAppId().getFormalId());
        } else if (isHasCiteIdeaId()) {
            params.add("citeIdeaId=" + this.getCiteIdeaId().getFormalId());
        }
        return getParams(params);
    }

    /**
     * 　 アイデア詳細へのURLに付与する引数を作成します
     *
     * @return params
     */
    public String getDetailParams() {
        // Carries only the access key, so limited ideas stay reachable from the detail link.
        List<String> params = new ArrayList<String>();
        if (isHasKey()) {
            params.add("key=" + getKey());
        }
        return getParams(params);
    }

    private String getParams(List<String> params) {
        // Example: ["a=1", "b=2"] becomes "?a=1&b=2"; an empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (params.size() > 0) {
            String delim = "?";
            for (String param : params) {
                sb.append(delim).append(param);
                delim = "&";
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    private void setCitedInfo() {
        // Both values start empty so the form fields are set even when no cite id is present. The
        // priority order here is work, app, idea.
        String refererName = "";
        String refererUrl = "";
        if (isHasCiteWorkId()) {
            refererUrl = UrlUtil.getLinkdataUrlByWorkId(this.getCiteWorkId());
            refererName = multiLangLogic.getWorkNameByWorkId(this.getCiteWorkId().getId());
        } else if (isHasCiteAppId()) {
            refererUrl = UrlUtil.getLinkdataUrlByAppId(this.getCiteAppId());
            refererName = multiLangLogic.getAppNameByAppId(this.getCiteAppId().getId());
        } else if (isHasCiteIdeaId()) {
            LinkIdea citeIdea = ideaLogic.getLinkIdeaById(this.getCiteIdeaId().getId(), LinkActionContext
                    .getPreferredLanguage().getCode());
            refererUrl = UrlUtil.getIdeaLinkdataUrlByIdeaId(this.getCiteIdeaId());
            refererName = citeIdea.getTitle();
        }
        this.setSelectingTab("URL");
        this.addSelectingTabFormValue("checkUrl", refererUrl);
        this.setRefererName(refererName);
        this.setRefererUrl(refererUrl);
    }

    private boolean isValidIdeaEditUrl() {
        boolean isValidUrl = true;
        // Without any cite id the URL is always valid. Otherwise the referer must be non-blank and
        // match either the cite URL of the same kind or the cite-merge URL, checked in the order
        // idea, app, work.
        if (isHasCiteIdeaId() || isHasCiteWorkId() || isHasCiteAppId()) {
            String referrer = getRequest().getHeader("referer");
            if (isHasCiteIdeaId()) {
                isValidUrl = StringUtils.isNotBlank(referrer)
                        && (UrlUtil.isIdeaCiteUrl(referrer) || UrlUtil.isCiteIdeaMergeUrl(referrer));
            } else if (isHasCiteAppId()) {
                isValidUrl = StringUtils.isNotBlank(referrer)
                        && (UrlUtil.isAppCiteUrl(referrer) || UrlUtil.isCiteIdeaMergeUrl(referrer));
            } else if (isHasCiteWorkId()) {
                isValidUrl = StringUtils.isNotBlank(referrer)
                        && (UrlUtil.isDataCiteUrl(referrer) || UrlUtil.isCiteIdeaMergeUrl(referrer));
            }
        }
        return isValidUrl;
    }

    private String getDetailViewAuthResult(LinkIdea idea) {
        // Order of checks: unavailable fails; private fails unless the user is creator or
        // collaborator; limited needs the key to equal the encrypted formal id, else creators and
        // collaborators are redirected with the key set while others fail.
        if (!idea.isAvailable()) {
            return "failed";
        }

        boolean isCreatorOrCollaborator = false;
        if (isLogin()) {
            isCreatorOrCollaborator = this.authenticationLogic.isIdeaCreatorOrCollaborator(this.ideaId,
                    getLoginUserId());
        }
        if (idea.isPrivate() && !isCreatorOrCollaborator) {
            return "failed";
        }

        if (idea.isLimited()) {
            String secretKey = SystemProperties.getInstance().getSecretKey();
            // The expected key is the formal id encrypted with the configured secret key; the
            // request's key must match it exactly.
            String encryptIdeaId = LinkCommonCryptoUtils.encrypt(idea.getIdeaId().getFormalId(), secretKey);
            if (!encryptIdeaId.equals(this.key)) {
                if (isCreatorOrCollaborator) {
                    this.setKey(encryptIdeaId);
                    return "redirect";
                } else {
                    return "failed";
                }
            }
        }
        return "success";
    }

    private void listIdeas(SortOption option) {
        listIdeas(option, null);
    }

    private void listIdeasMap(SortOption option) {
        // Every tab except ALL first gets an empty list so the map's order is fixed before any
        // query runs.
        this.linkIdeaListMap = new LinkedHashMap<IdeaTabName, List<LinkIdea>>();
        String langCode = LinkActionContext.getPreferredLanguage().getCode();
        for (IdeaTabName tab : IdeaTabName.values()) {
            if (IdeaTabName.ALL == tab) {
                continue;
            }
            this.linkIdeaListMap.put(tab, new ArrayList<LinkIdea>());
        }

        // The same Index is reused for every tab, so each category returns at most six ideas from
        // the same starting position.
        Index index = new Index(CATEGORIZED_IDEA_LIST_SIZE);
        for (Map.Entry<IdeaTabName, List<LinkIdea>> entry : this.linkIdeaListMap.entrySet()) {
            IdeaTabName tab = entry.getKey();
            List<LinkIdea> list = new ArrayList<LinkIdea>();

            if (isLogin()) {
                list = this.ideaLogic.getUserAuthorizedLatestLinkIdeaListByCategoryType(getLoginUserId(),
                        tab.getCategoryType(), langCode, option, index);
            } else {
                list = this.ideaLogic.getLatestLinkIdeaListByCategoryType(tab.getCategoryType(), langCode, option,
                        index);
            }

            entry.getValue().addAll(list);
        }
    }

    private void listIdeas(SortOption option, String tag) {
        LinkTag linkTag = null;
        String langCode = LinkActionContext.getPreferredLanguage().getCode();
        // A blank tag, or a name that resolves to no tag, falls back to the untagged listing.
        if (StringUtils.isNotBlank(tag)) {
            linkTag = this.ideaTagLogic.getLinkTagByName(tag, langCode);
        }
        if (isLogin()) {
            if (linkTag != null) {
                this.linkIdeaList = this.ideaLogic.getUserLinkIdeaList(getLoginUserId(), linkTag.getTagId(), langCode,
                        option, SortOrder.DESCENDING, getPageIndex());
            } else {
                this.linkIdeaList = this.ideaLogic.getUserLinkIdeaList(getLoginUserId(), langCode, option,
                        SortOrder.DESCENDING, getPageIndex());
            }
        } else {
            if (linkTag != null) {
                this.linkIdeaList = this.ideaLogic.getLinkIdeaList(linkTag.getTagId(), langCode, option,
                        SortOrder.DESCENDING, getPageIndex());
            } else {
                this.linkIdeaList = this.ideaLogic.getLinkIdeaList(langCode, option, SortOrder.DESCENDING,
                        getPageIndex());
            }
        }
    }

    private void listUserIdeas(LinkUser linkUser, LinkCategory linkCategory, SortOption option) {
        String langCode = LinkActionContext.getPreferredLanguage().getCode();
        if (linkUser != null) {
            // Owners see their whole list for the category; everyone else, guests included, sees
            // only the public ideas.
            if (isLogin() && linkUser.getUserId() == getLoginUserId()) {
                this.linkIdeaList = this.ideaLogic.getUserLinkIdeaList(
                        linkUser.getUserId(), linkCategory, langCode, option, SortOrder.DESCENDING, getPageIndex());
            } else {
                this.linkIdeaList = this.ideaLogic.getUserPublicLinkIdeaList(linkUser.getUserId(),
                        linkCategory, langCode, option, SortOrder.DESCENDING, getPageIndex());
            }
        }
    }

    private void listIdeaItems(LinkMode mode) {
        // EDIT mode needs a login: creators and collaborators get every item with idea-level
        // rights, others only their own items with item-level rights. EDIT without a login sets
        // nothing; VIEW shows approved items only.
        if ((LinkMode.EDIT == mode) && isLogin()) {
            //user is idea creator or collaborator case
            boolean isIdeaCreatorOrCollaborator = this.authenticationLogic.isIdeaCreatorOrCollaborator(this.ideaId,
                    getLoginUserId());
            if (isIdeaCreatorOrCollaborator) {
                this.linkIdeaItemList = this.ideaItemListLogic.getLinkIdeaItemList(this.ideaId.getId(), getPageIndex(),
                        LinkActionContext.getPreferredLanguage().getCode());
                this.authenticationLogic.updateIdeaItemAuthenticationForIdeaAuthorizers(this.linkIdeaItemList,
                        getLoginUserId());
            } else {
                this.linkIdeaItemList = this.ideaItemListLogic.getUserLinkIdeaItemList(this.ideaId.getId(),
                        getLoginUserId(), getPageIndex(), LinkActionContext.getPreferredLanguage().getCode());
                this.authenticationLogic.updateIdeaItemAuthenticationForIdeaItemAuthorizers(this.linkIdeaItemList,
                        getLoginUserId());
            }
        } else if (LinkMode.VIEW == mode) {
            //view mode
            this.linkIdeaItemList = this.ideaItemListLogic.getApprovedLinkIdeaItemListWithoutGrantIdeas(ideaId.getId(),
                    getPageIndex(), LinkActionContext.getPreferredLanguage().getCode());
        }
    }

    private Index getPageIndex() {
        // Offset is (page - 1) * pageSize; page 1 with size 20 gives offset 0 and limit 20. A page
        // below 1 would give a negative offset.
        int pageSize = getListPageSize();
        return new Index(((this.page - 1) * pageSize), pageSize);
    }

    private void summarizeStatistics() {
        // Uses getLanguage() rather than the preferred language used by the list queries.
        this.statisticSummary = new LinkStatisticSummary(getLanguage().getCode());
        this.statisticSummary.setStatisticsMap(getStatMap());
    }

    private Map<String, LinkStatistic> getStatMap() {
        // Statistics are keyed by category; a later entry with the same category replaces an
        // earlier one.
        StatisticsIdeaLogic statisticsIdeaLogic = new StatisticsIdeaLogic();
        List<LinkStatistic> list = statisticsIdeaLogic.getStatisticList();
        Map<String, LinkStatistic> map = new HashMap<String, LinkStatistic>();
        for (LinkStatistic linkStatistic : list) {
            map.put(linkStatistic.getCategory(), linkStatistic);
        }
        return map;
    }

    private void listRelatedIdeas() {
        String langCode = LinkActionContext.getPreferredLanguage().getCode();
        // Related ideas are ordered by creation date, newest first, using a default Index.
        this.relatedIdeaList = this.ideaLogic.findRelatedIdeaList(ideaId.getId(), langCode,
                IdeaSortField.CREATE_DATE, SortOrder.DESCENDING, new Index());
    }

    public int getListPageSize() {
        return SystemProperties.getInstance().getListPageSize();
    }

    /**
     * Only tests for null; the id value itself is not checked.
     */
    public boolean isValidIdeaId() {
        return this.ideaId != null;
    }

    public IdeaId getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(String formalId) {
        // IdeaId.create parses the formal id string received from the request or the saved idea.
        this.ideaId = IdeaId.create(formalId);
    }

    public LinkMode getMode() {
        // Lazy default: a missing mode is stored as VIEW.
        if (this.mode == null) {
            this.mode = LinkMode.VIEW;
        }
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = LinkMode.getValue(mode);
    }

    public LinkCategory getCategory() {
        if (this.category == null) {
            this.category = LinkCategory.CREATE;
        }
        return this.category;
    }

    public void setCategory(String category) {
        this.category = LinkCategory.getValue(category);
    }

    public LinkIdea getLinkIdea() {
        return linkIdea;
    }

    public void setLinkIdea(LinkIdea linkIdea) {
        this.linkIdea = linkIdea;
    }

    public List<LinkIdea> getLinkIdeaList() {
        return linkIdeaList;
    }

    public void setLinkIdeaList(List<LinkIdea> linkIdeaList) {
        this.linkIdeaList = linkIdeaList;
    }

    public List<LinkIdea> getPastLinkIdeaList() {
        return pastLinkIdeaList;
    }

    public void setPastLinkIdeaList(List<LinkIdea> pastLinkIdeaList) {
        this.pastLinkIdeaList = pastLinkIdeaList;
    }

    public List<LinkIdeaItem> getLinkIdeaItemList() {
        return linkIdeaItemList;
    }

    public void setLinkIdeaItemList(List<LinkIdeaItem> linkIdeaItemList) {
        this.linkIdeaItemList = linkIdeaItemList;
    }

    public LinkUser getLinkUser() {
        return linkUser;
    }

    public void setLinkUser(LinkUser linkUser) {
        this.linkUser = linkUser;
    }

    public String getSort() {
        // Blank sorts are replaced with the default param value and stored.
        if (StringUtils.isBlank(sort)) {
            sort = SortOption.getDefault().getParamValue();
        }
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public LinkStatisticSummary getStatisticSummary() {
        return statisticSummary;
    }

    public void setStatisticSummary(LinkStatisticSummary statisticSummary) {
        this.statisticSummary = statisticSummary;
    }

    public String getIdeaTempImage() {
        return ideaTempImage;
    }

    public void setIdeaTempImage(String ideaTempImage) {
        this.ideaTempImage = ideaTempImage;
    }

    public boolean isHasKey() {
        return StringUtils.isNotBlank(this.getKey());
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getFromItemId() {
        return fromItemId;
    }

    public void setFromItemId(long fromItemId) {
        this.fromItemId = fromItemId;
    }

    public long getToItemId() {
        return toItemId;
    }

    public void setToItemId(long toItemId) {
        this.toItemId = toItemId;
    }

    public List<LinkIdea> getRelatedIdeaList() {
        return relatedIdeaList;
    }

    public void setRelatedIdeaList(List<LinkIdea> relatedIdeaList) {
        this.relatedIdeaList = relatedIdeaList;
    }

    public LinkedHashMap<IdeaTabName, List<LinkIdea>> getLinkIdeaListMap() {
        return linkIdeaListMap;
    }

    public void setLinkIdeaListMap(LinkedHashMap<IdeaTabName, List<LinkIdea>> linkIdeaListMap) {
        this.linkIdeaListMap = linkIdeaListMap;
    }

    public String getSelectingTab() {
        return selectingTab;
    }

    public void setSelectingTab(String selectingTab) {
        this.selectingTab = selectingTab;
    }

    public List<String> getSelectingTabFormValues() {
        return selectingTabFormValues;
    }

    public void setSelectingTabFormValues(List<String> selectingTabFormValues) {
        this.selectingTabFormValues = selectingTabFormValues;
    }

    public void addSelectingTabFormValue(String fieldName, String fieldValue) {
        // The list is created on first use; values are appended with a "$" separator and never
        // deduplicated.
        if (this.selectingTabFormValues == null) {
            this.selectingTabFormValues = new ArrayList<String>();
        }
        this.selectingTabFormValues.add(fieldName + "$" + fieldValue);
    }

    public List<LinkTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<LinkTag> tagList) {
        this.tagList = tagList;
    }

    public boolean isHasCiteWorkId() {
        // A work id counts only when its numeric id is positive.
        return null != this.getCiteWorkId() && this.getCiteWorkId().getId() > 0;
    }

    public WorkId getCiteWorkId() {
        return citeWorkId;
    }

    public void setCiteWorkId(String citeWorkId) {
        this.citeWorkId = WorkId.createWorkId(citeWorkId);
    }

    public boolean isHasCiteAppId() {
        return null != this.getCiteAppId() && this.getCiteAppId().getId() > 0;
    }

    public AppId getCiteAppId() {
        return citeAppId;
    }

    public void setCiteAppId(String citeAppId) {
        this.citeAppId = AppId.create(citeAppId);
    }

    public boolean isHasCiteIdeaId() {
        return null != this.getCiteIdeaId() && this.getCiteIdeaId().getId() > 0;
    }

    public IdeaId getCiteIdeaId() {
        return citeIdeaId;
    }

    public void setCiteIdeaId(String citeIdeaId) {
        this.citeIdeaId = IdeaId.create(citeIdeaId);
    }

    public String getRefererName() {
        return refererName;
    }

    public void setRefererName(String refererName) {
        this.refererName = refererName;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public Map<String, String> getIdeaTabNames() {
        return ideaTabNames;
    }

    public void setIdeaTabNames(Map<String, String> ideaTabNames) {
        this.ideaTabNames = ideaTabNames;
    }

    public String getIdeaCategory() {
        return ideaCategory;
    }

    public void setIdeaCategory(String ideaCategory) {
        this.ideaCategory = ideaCategory;
    }

    public String getCurrentShowingUrlPostFix() {
        return currentShowingUrlPostFix;
    }

    public void setCurrentShowingUrlPostFix(String currentShowingUrlPostFix) {
        this.currentShowingUrlPostFix = currentShowingUrlPostFix;
    }

    public String getCurrentSelectedTabName() {
        return currentSelectedTabName;
    }

    public void setCurrentSelectedTabName(String currentSelectedTabName) {
        this.currentSelectedTabName = currentSelectedTabName;
    }

    public String getNewIdeaTitle() {
        return newIdeaTitle;
    }

    public void setNewIdeaTitle(String newIdeaTitle) {
        this.newIdeaTitle = newIdeaTitle;
    }

    public LinkMail getMailMessage() {
        return mailMessage;
    }

    public void setMailMessage(LinkMail mailMessage) {
        this.mailMessage = mailMessage;
    }

    public List<LinkIdea> getPickupIdeaList() {
        return pickupIdeaList;
    }

    public void setPickupIdeaList(List<LinkIdea> pickupIdeaList) {
        this.pickupIdeaList = pickupIdeaList;
    }

    /**
     * ユーザーがコラボレーターリクエストを作成できるかどうかを確認します
     *
     * @return true/false
     */
    public boolean canUserMakeCollaboratorRequest() {
        // Needs linkIdea to be loaded, as detail and form do, since it reads the idea's
        // collaborator list and creator id together with the login user id.
        return this.ideaUserLogic.isUserCanJoinAsCollaborator(this.linkIdea.getCollaboratorList(),
                this.linkIdea.getCreator().getUserId(), getLoginUserId());
    }
}
