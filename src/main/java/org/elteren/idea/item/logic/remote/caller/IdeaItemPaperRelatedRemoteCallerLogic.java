/*
 * Turns remote API request parameters into a paper-type idea item and back, by filling in the
 * hooks of AbstractIdeaItemRelatedRemoteCaller. getLinkIdeaItem reads each paper field through a
 * validateAndGet helper. Each helper looks the value up in parameterMap, records any problem in
 * the shared errDataRef map under a short error code with a message key and an optional limit, and
 * returns the raw value even when it failed. Failures are gathered rather than thrown, so one
 * request can report every bad field at once. Saving, deleting, loading and status changes go to
 * IdeaItemPaperLogic, and getDisplayingIdeaItem flattens a loaded paper into a string map whose
 * keys match the request parameter names.
 */
package org.elteren.idea.item.logic.remote.caller;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationRelatedObjects;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaperJournal;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.item.IdeaItemPaperLogic;
import org.elteren.idea.util.RemoteApiIdeaItemTypeUtil;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.elteren.idea.util.RemoteCallerRelatedUtil;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemPaperRelatedRemoteCallerLogic extends AbstractIdeaItemRelatedRemoteCaller<LinkIdeaItemPaper> {

    /**
     * Every persistence step in this class (save, delete, load by id, status change) is delegated
     * to this logic bean.
     */
    @Autowired
    private IdeaItemPaperLogic ideaItemPaperLogic;

    /*
     * Start error codes from 25XX
     */

    private final short ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_REQUIRED = 2501;
    private final String ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_REQUIRED_MSG = "remote.caller.idea.item.paper.author.required";

    private final short ERR_CODE_IDEA_ITEM_PAPER_TITLE_REQUIRED = 2502;
    private final String ERR_CODE_IDEA_ITEM_PAPER_TITLE_REQUIRED_MSG = "remote.caller.idea.item.paper.title.required";

    private final short ERR_CODE_IDEA_ITEM_PAPER_URL_REQUIRED = 2503;
    private final String ERR_CODE_IDEA_ITEM_PAPER_URL_REQUIRED_MSG = "remote.caller.idea.item.paper.url.required";

    private final short ERR_CODE_IDEA_ITEM_PAPER_URL_INVALID = 2504;
    private final String ERR_CODE_IDEA_ITEM_PAPER_URL_INVALID_MSG = "remote.caller.idea.item.paper.url.invalid";

    private final short ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_LENGTH_EXCEED = 2505;
    private final String ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_LENGTH_EXCEED_MSG = "remote.caller.idea.item.author.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_ISSUE_LENGTH_EXCEED = 2508;
    private final String ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_ISSUE_LENGTH_EXCEED_MSG = "remote.caller.idea.item.journal.issue.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_PAGE_LENGTH_EXCEED = 2509;
    private final String ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_PAGE_LENGTH_EXCEED_MSG = "remote.caller.idea.item.journal.page.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_TITLE_LENGTH_EXCEED = 2510;
    private final String ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_TITLE_LENGTH_EXCEED_MSG = "remote.caller.idea.item.journal.title.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_VOLUME_LENGTH_EXCEED = 2511;
    private final String ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_VOLUME_LENGTH_EXCEED_MSG = "remote.caller.idea.item.journal.volume.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_TITLE_LENGTH_EXCEED = 2512;
    private final String ERR_CODE_IDEA_ITEM_PAPER_TITLE_LENGTH_EXCEED_MSG = "remote.caller.idea.item.paper.title.length.exceed.msg";

    private final short ERR_CODE_IDEA_ITEM_PAPER_URL_LENGTH_EXCEED = 2513;
    private final String ERR_CODE_IDEA_ITEM_PAPER_URL_LENGTH_EXCEED_MSG = "remote.caller.idea.item.paper.url.length.exceed.msg";

    /**
     * Created with inner-class creation syntax, so the instance is bound to the inherited
     * remoteApiParameterUtil object as its enclosing instance at construction time.
     */
    private RemoteApiParameterUtil.IdeaItemPaperRelatedApiParas ideaItemPaperRelatedApiParas = remoteApiParameterUtil.new IdeaItemPaperRelatedApiParas();

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForAdd(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef,
            LinkIdeaItemPaper linkIdeaItem 
    ) {

        // Only the shared add checks run here. The paper-specific field checks already ran when
        // getLinkIdeaItem built linkIdeaItem, and their errors sit in the same errDataRef.
        RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
                = super.performCommonLinkIdeaItemAddingValidations(
                        parameterMap,
                        errDataRef,
                        linkIdeaItem
                );
        return remoteCallerValidationRelatedObjects;
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForEdit(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef,
            LinkIdeaItemPaper linkIdeaItem
    ) {

        // As with adding, editing relies on the base class for the shared checks; field-level
        // paper errors come from getLinkIdeaItem.
        RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
                = super.performCommonLinkIdeaItemEditingValidations(
                        parameterMap,
                        errDataRef,
                        linkIdeaItem
                );

        return remoteCallerValidationRelatedObjects;
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForDelete(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {

        // Deletion has no paper fields to check, so only the common parameter validations apply.
        RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
                = super.performCommonLinkIdeaItemDeletingValidations(
                        parameterMap,
                        errDataRef
                );

        return remoteCallerValidationRelatedObjects;
    }

    @Override
    protected LinkIdeaItemPaper getLinkIdeaItem(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {

        // Every validator below runs whatever earlier ones found, so a request missing author,
        // title and paper_url gets three separate entries in errDataRef, not just the first.
        LinkIdeaItemPaper linkIdeaItemPaper = new LinkIdeaItemPaper();

        linkIdeaItemPaper.setAuthor(validateAndGetAuthor(parameterMap, errDataRef));
        // Citation is copied as given, with no required or length check in this class.
        linkIdeaItemPaper.setCitation(RemoteCallerRelatedUtil.getParameterValue(parameterMap, "citation"));
        linkIdeaItemPaper.setComment(super.getComment(parameterMap));
        // Description is filled from the same comment parameter as comment; getDisplayingIdeaItem
        // later reads description back out under the "comment" key.
        linkIdeaItemPaper.setDescription(super.getComment(parameterMap));

        linkIdeaItemPaper.setJournal(getLinkIdeaItemPaperJournal(parameterMap, errDataRef));

        linkIdeaItemPaper.setTitle(validateAndGetTitle(parameterMap, errDataRef));
        linkIdeaItemPaper.setUrl(validateAndGetURL(parameterMap, errDataRef));

        // The idea id comes from the request parameters through the base class, so the item is
        // attached to the idea named in the call.
        super.setIdeaIdForLinkIdeaItem(parameterMap, linkIdeaItemPaper);

        return linkIdeaItemPaper;

    }

    @Override
    protected LinkIdeaItemPaper saveLinkIdeaItemDetails(
            LinkIdeaItemPaper linkIdeaItem,
            long requestUserId,
            String langCode,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {


        // New or saved papers are always passed with AddTo.TOP, so placement among the idea's
        // items is not taken from the request.
        return ideaItemPaperLogic.saveIdeaItemPaper(linkIdeaItem, requestUserId, AddTo.TOP, langCode);

    }

    @Override
    protected void deleteLinkIdeaItemDetails(
            long ideaId,
            long itemId,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {
        ideaItemPaperLogic.deleteIdeaItemPaper(ideaId, itemId);
    }

    /**
     * A journal object is always created, even when all four journal parameters are absent, in
     * which case its fields hold whatever getParameterValue returned for them.
     */
    private LinkIdeaItemPaperJournal getLinkIdeaItemPaperJournal(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        LinkIdeaItemPaperJournal linkIdeaItemPaperJournal = new LinkIdeaItemPaperJournal();

        linkIdeaItemPaperJournal.setIssue(validateAndGetJournalIssue(parameterMap, errDataRef));
        linkIdeaItemPaperJournal.setPage(validateAndGetJournalPage(parameterMap, errDataRef));

        linkIdeaItemPaperJournal.setTitle(validateAndGetJournalTitle(parameterMap, errDataRef));
        linkIdeaItemPaperJournal.setVolume(validateAndGetJournalVolume(parameterMap, errDataRef));

        return linkIdeaItemPaperJournal;
    }

    private String validateAndGetJournalIssue(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        // Journal fields are optional: a blank or whitespace-only value skips the check and is
        // returned unchanged. Length is counted in Java chars on the untrimmed string, so a
        // 46-char issue adds code 2508 with the limit "45" as its argument.
        String journalIssue = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "journal_issue");

        if (StringUtils.isNotBlank(journalIssue)) {
            if (journalIssue.length() > 45) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_ISSUE_LENGTH_EXCEED,
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_ISSUE_LENGTH_EXCEED_MSG,
                                "45")
                );
            }
        }

        return journalIssue;
    }

    private String validateAndGetJournalPage(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        // Same optional rule and 45-char limit as the issue field; an over-long page adds code
        // 2509.
        String journalPage = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "journal_page");

        if (StringUtils.isNotBlank(journalPage)) {
            if (journalPage.length() > 45) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_PAGE_LENGTH_EXCEED,
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_PAGE_LENGTH_EXCEED_MSG,
                                "45")
                );
            }
        }

        return journalPage;
    }

    private String validateAndGetJournalTitle(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        // Journal title allows up to 200 chars, a wider limit than the other journal fields; 201
        // chars adds code 2510 with "200".
        String journalTitle = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "journal_title");

        if (StringUtils.isNotBlank(journalTitle)) {
            if (journalTitle.length() > 200) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_TITLE_LENGTH_EXCEED,
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_TITLE_LENGTH_EXCEED_MSG,
                                "200")
                );
            }
        }

        return journalTitle;
    }

    private String validateAndGetJournalVolume(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        // Same optional rule and 45-char limit as issue and page; an over-long volume adds code
        // 2511.
        String journalVolume = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "journal_volume");

        if (StringUtils.isNotBlank(journalVolume)) {
            if (journalVolume.length() > 45) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_VOLUME_LENGTH_EXCEED,
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                ERR_CODE_IDEA_ITEM_PAPER_JOURNAL_VOLUME_LENGTH_EXCEED_MSG,
                                "45")
                );
            }
        }

        return journalVolume;
    }

    private String validateAndGetAuthor(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        String author = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "author");

        // Author is required, and the two checks are exclusive: blank gives 2501, otherwise more
        // than 200 chars gives 2505. Leading spaces count toward the length, so two spaces plus
        // 199 letters (201 chars) fails the limit.
        if (StringUtils.isBlank(author)) {
            errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_REQUIRED,
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                            ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_REQUIRED_MSG)
            );
        } else if (author.length() > 200) {
            errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_LENGTH_EXCEED,
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                            ERR_CODE_IDEA_ITEM_PAPER_AUTHOR_LENGTH_EXCEED_MSG,
                            "200")
            );
        }

        return author;
    }

    private String validateAndGetTitle(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {
        // Title follows the same required-then-length pattern as author: blank gives 2502, and
        // more than 200 chars gives 2512.
        String title = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "title");

        if (StringUtils.isBlank(title)) {
            errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_TITLE_REQUIRED,
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                            ERR_CODE_IDEA_ITEM_PAPER_TITLE_REQUIRED_MSG)
            );
        } else if (title.length() > 200) {
            errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_TITLE_LENGTH_EXCEED,
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                            ERR_CODE_IDEA_ITEM_PAPER_TITLE_LENGTH_EXCEED_MSG,
                            "200")
            );
        }

        return title;
    }

    private String validateAndGetURL(Map<String, String[]> parameterMap, Map<Short, RemoteCallerValidationHolder> errDataRef) {

        String url = RemoteCallerRelatedUtil.getParameterValue(parameterMap, "paper_url");

        // At most one URL error is recorded per request: blank gives 2503, more than 200 chars
        // gives 2513 and skips parsing, and otherwise a parse failure gives 2504.
        if (StringUtils.isNotBlank(url)) {
            if (url.length() > 200) {
                errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_URL_LENGTH_EXCEED,
                        RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                ERR_CODE_IDEA_ITEM_PAPER_URL_LENGTH_EXCEED_MSG,
                                "200")
                );
            } else {
                try {
                    // The URL object is built only to test parsing and then discarded; the stored
                    // value remains the original string. A value with no scheme, such as
                    // "paper.pdf", throws MalformedURLException.
                    new URL(url);
                } catch (MalformedURLException e) {
                    // The exception text, passed through the base class's output formatter,
                    // becomes the message argument, so the caller sees why parsing failed.
                    errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_URL_INVALID,
                            RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                                    ERR_CODE_IDEA_ITEM_PAPER_URL_INVALID_MSG,
                                    super.getExceptionMessageForOutput(e))
                    );
                }
            }
        } else {
            errDataRef.put(ERR_CODE_IDEA_ITEM_PAPER_URL_REQUIRED,
                    RemoteCallerRelatedUtil.getRemoteCallerValidationHolder(
                            ERR_CODE_IDEA_ITEM_PAPER_URL_REQUIRED_MSG)
            );
        }
        // The value is returned even when an error was recorded; callers must check errDataRef
        // before trusting the built item.
        return url;
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForGet(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {

        // Reading a single item only needs the shared get checks; no paper fields are involved.
        RemoteCallerValidationRelatedObjects remoteCallerValidationRelatedObjects
                = super.performCommonLinkIdeaItemGetValidations(
                        parameterMap,
                        errDataRef
                );

        return remoteCallerValidationRelatedObjects;
    }

    @Override
    protected LinkIdeaItem getExistingLinkIdeaItem(
            long ideaId,
            long itemId,
            String langCode,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {

        // The loaded paper is wrapped in the generic LinkIdeaItem tagged PAPER, which is the shape
        // getDisplayingIdeaItem expects. If the lookup yields null, the wrapper still carries a
        // null paper, and getDisplayingIdeaItem then returns null.
        LinkIdeaItemPaper linkIdeaItemPaper = ideaItemPaperLogic.getIdeaItemPaperById(ideaId, itemId, langCode);

        LinkIdeaItem linkIdeaItem = new LinkIdeaItem();
        linkIdeaItem.setIdeaItemPaper(linkIdeaItemPaper);
        linkIdeaItem.setItemType(IdeaItemDiscriminatorTypes.PAPER);

        return linkIdeaItem;

    }

    @Override
    public Map<String, String> getDisplayingIdeaItem(
            LinkIdeaItem linkIdeaItem
    ) {

        // The method returns null, not an empty map, when there is no item or the item holds no
        // paper.
        Map<String, String> ideaItemMap = null;

        if (linkIdeaItem != null && linkIdeaItem.getIdeaItemPaper() != null) {

            LinkIdeaItemPaper ideaItem = linkIdeaItem.getIdeaItemPaper();

            // LinkedHashMap keeps insertion order, so the common facts from the base class come
            // first, followed by the paper fields in the order they are put below.
            ideaItemMap = new LinkedHashMap<>();

            super.setCommonIdeaItemDisplayingFacts(ideaItemMap, ideaItem);

            ideaItemMap.put("author", ideaItem.getAuthor());
            ideaItemMap.put("title", ideaItem.getTitle());
            ideaItemMap.put("paper_url", ideaItem.getUrl());

            // Journal fields are flattened into journal_* keys that mirror the parameter names
            // read by the journal validators, so output keys line up with input keys.
            ideaItemMap.put("journal_issue", ideaItem.getJournal().getIssue());
            ideaItemMap.put("journal_page", ideaItem.getJournal().getPage());
            ideaItemMap.put("journal_title", ideaItem.getJournal().getTitle());
            ideaItemMap.put("journal_volume", ideaItem.getJournal().getVolume());

            ideaItemMap.put("citation", ideaItem.getCitation());

            // Description, not comment, is shown here under "comment"; getLinkIdeaItem sets both
            // from the same parameter.
            ideaItemMap.put("comment", ideaItem.getDescription());

        }

        return ideaItemMap;

    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemPublish(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {
        // Publishing and hiding change only status, so the base-class checks are all they need.
        return super.performCommonLinkIdeaItemPublishValidations(parameterMap, errDataRef);
    }

    @Override
    protected RemoteCallerValidationRelatedObjects validateLinkIdeaItemForIdeaItemHide(
            Map<String, String[]> parameterMap,
            Map<Short, RemoteCallerValidationHolder> errDataRef
    ) {
        return super.performCommonLinkIdeaItemHideValidations(parameterMap, errDataRef);
    }

    @Override
    protected LinkIdeaItemPaper updateIdeaItemStatus(long ideaId, long itemId, long userId, String langCode, IdeaItemStatus ideaItemStatus) {

        // The requested status is applied through the paper logic, and the updated paper is
        // returned to the caller.
        return ideaItemPaperLogic.updateIdeaItemPaperStatus(ideaId, itemId, ideaItemStatus, null, userId, langCode);
    }

    @Override
    protected String getIdeaItemApiSelfReachLink(IdeaId ideaId, long itemId) {

        // The type segment of the self link is derived from the PAPER discriminator, so the link
        // points at the paper-item API rather than another item kind.
        return super.getIdeaItemApiReachUrl(ideaId, itemId, RemoteApiIdeaItemTypeUtil.getIdeaItemType(IdeaItemDiscriminatorTypes.PAPER), 1);
    }

}
