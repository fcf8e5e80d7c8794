/*
 * Manages paper items attached to an idea, with the same read, save, status and delete flow as
 * other item types. Saving chooses add or update from isNew; additions fill a new IdeaItemPaper
 * from the input, including the four journal fields taken from its journal object, while updates
 * reload the stored paper by idea id and item id and overwrite its editable fields. Both paths
 * merge through a freshly created IdeaItemPaperAccessor and convert the merged entity back into a
 * LinkIdeaItemPaper with creator and updator resolved per language. Status changes require review
 * authorization and are followed by the inherited statistics and popularity updates.
 */
package org.elteren.idea.logic.item;

import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemPaper;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.service.accessor.db.idea.item.IdeaItemPaperAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemPaper;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemPaperLogic extends IdeaItemLogic {

    @Autowired
    private UserCommonLogic userCommonLogic;

    /**
     * Never returns null: getLinkIdeaItemPaper returns an empty LinkIdeaItemPaper when no paper
     * matches both ids.
     */
    public LinkIdeaItemPaper getIdeaItemPaperById(long ideaId, long itemId, String langCode) {
        IdeaItemPaper ideaItemPaper = getIdeaItemPaperAccessor().findIdeaItemPaper(ideaId, itemId);

        return getLinkIdeaItemPaper(ideaItemPaper, langCode);
    }

    @Transactional
    public LinkIdeaItemPaper saveIdeaItemPaper(LinkIdeaItemPaper linkIdeaItemPaper, long loginUserId, AddTo addTo, String langCode) {
        // A null input is returned as null without touching the database; otherwise isNew picks
        // add or update within one transaction.
        if (linkIdeaItemPaper != null) {
            if (linkIdeaItemPaper.isNew()) {
                linkIdeaItemPaper = addNewIdeaItemPaper(linkIdeaItemPaper, loginUserId, addTo, langCode);
            } else {
                linkIdeaItemPaper = updateIdeaItemPaper(linkIdeaItemPaper, loginUserId, langCode);
            }
        }
        return linkIdeaItemPaper;
    }

    @Transactional
    public LinkIdeaItemPaper updateIdeaItemPaperStatus(long ideaId, long itemId, IdeaItemStatus status, String comment, long loginUserId,
            String langCode) {
        // Without review authorization an empty LinkIdeaItemPaper is returned and the stored
        // status is left as it is.
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);
        if (reviewAuth) {
            IdeaItemPaper ideaItemPaper = getIdeaItemPaperAccessor().findIdeaItemPaper(ideaId, itemId);
            setIdeaItemStatusAndLog(ideaItemPaper, status, loginUserId, comment);

            // Merging after setIdeaItemStatusAndLog stores the new status before statistics and
            // popularity are recalculated.
            ideaItemPaper = getIdeaItemPaperAccessor().merge(ideaItemPaper);

            // update idea statistics
            updateIdeaStatistics();

            // update idea popularity
            updateIdeaPopularity();
            return getLinkIdeaItemPaper(ideaItemPaper, langCode);
        } else {
            return new LinkIdeaItemPaper();
        }
    }

    @Transactional
    public boolean deleteIdeaItemPaper(long ideaId, long itemId) {
        boolean out = false;
        // False means either that no paper matched both ids or that the accessor reported a failed
        // delete.
        IdeaItemPaper ideaItemPaper = getIdeaItemPaperAccessor().findIdeaItemPaper(ideaId, itemId);
        if (ideaItemPaper != null) {
            out = getIdeaItemPaperAccessor().delete(ideaItemPaper);
        }
        return out;
    }

    private LinkIdeaItemPaper addNewIdeaItemPaper(LinkIdeaItemPaper linkIdeaItemPaper, long loginUserId, AddTo addTo, String langCode) {
        if (linkIdeaItemPaper != null) {
            // entity
            IdeaItemPaper ideaItemPaper = new IdeaItemPaper();
            // The idea is loaded first because it supplies both the parent link and the input to
            // getIdeaItemStatus below.
            Idea idea = getIdeaAccessor().findIdea(linkIdeaItemPaper.getIdeaId().getId());
            // Sharing one timestamp makes create and update dates equal on a newly added paper.
            Date date = Calendar.getInstance().getTime();
            ideaItemPaper.setAuthor(linkIdeaItemPaper.getAuthor());
            ideaItemPaper.setCitation(linkIdeaItemPaper.getCitation());
            ideaItemPaper.setCreateDate(date);
            ideaItemPaper.setCreatorId(loginUserId);
            ideaItemPaper.setDescription(linkIdeaItemPaper.getDescription());
            ideaItemPaper.setIdea(idea);
            ideaItemPaper.setItemType(IdeaItemDiscriminatorTypes.PAPER);
            // The input must carry a journal object; its issue, page, title and volume are copied
            // into flat entity columns.
            ideaItemPaper.setJournalIssue(linkIdeaItemPaper.getJournal().getIssue());
            ideaItemPaper.setJournalPage(linkIdeaItemPaper.getJournal().getPage());
            ideaItemPaper.setJournalTitle(linkIdeaItemPaper.getJournal().getTitle());
            ideaItemPaper.setJournalVolume(linkIdeaItemPaper.getJournal().getVolume());
            ideaItemPaper.setPaperTitle(linkIdeaItemPaper.getTitle());
            ideaItemPaper.setPaperUrl(linkIdeaItemPaper.getUrl());
            // Show order depends on the idea and on whether addTo places the paper first or last,
            // as decided in IdeaItemLogic.
            ideaItemPaper.setShowOrder(getIdeaItemShowOrder(linkIdeaItemPaper.getIdeaId().getId(), addTo));
            ideaItemPaper.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemPaper.setUpdateDate(date);
            ideaItemPaper.setUpdatorId(loginUserId);
            ideaItemPaper.setComment(linkIdeaItemPaper.getComment());

            ideaItemPaper = getIdeaItemPaperAccessor().merge(ideaItemPaper);
            linkIdeaItemPaper = getLinkIdeaItemPaper(ideaItemPaper, langCode);
        }
        return linkIdeaItemPaper;
    }

    private LinkIdeaItemPaper updateIdeaItemPaper(LinkIdeaItemPaper linkIdeaItemPaper, long loginUserId, String langCode) {
        if (linkIdeaItemPaper != null) {
            // Matching on both idea id and item id means a paper is only updated through the idea
            // it belongs to; if none matches, the input is returned unchanged.
            IdeaItemPaper ideaItemPaper = getIdeaItemPaperAccessor().findIdeaItemPaper(linkIdeaItemPaper.getIdeaId().getId(),
                    linkIdeaItemPaper.getItemId());
            if (ideaItemPaper != null) {
                ideaItemPaper.setAuthor(linkIdeaItemPaper.getAuthor());
                ideaItemPaper.setCitation(linkIdeaItemPaper.getCitation());
                ideaItemPaper.setDescription(linkIdeaItemPaper.getDescription());
                ideaItemPaper.setJournalIssue(linkIdeaItemPaper.getJournal().getIssue());
                ideaItemPaper.setJournalPage(linkIdeaItemPaper.getJournal().getPage());
                ideaItemPaper.setJournalTitle(linkIdeaItemPaper.getJournal().getTitle());
                ideaItemPaper.setJournalVolume(linkIdeaItemPaper.getJournal().getVolume());
                ideaItemPaper.setPaperTitle(linkIdeaItemPaper.getTitle());
                ideaItemPaper.setCitation(linkIdeaItemPaper.getCitation());
                ideaItemPaper.setComment(linkIdeaItemPaper.getComment());
                ideaItemPaper.setPaperUrl(linkIdeaItemPaper.getUrl());
                // Create date, creator, show order and status are not touched, so editing never
                // changes an item's review state.
                ideaItemPaper.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemPaper.setUpdatorId(loginUserId);

                ideaItemPaper = getIdeaItemPaperAccessor().merge(ideaItemPaper);
                linkIdeaItemPaper = getLinkIdeaItemPaper(ideaItemPaper, langCode);
            }
        }
        return linkIdeaItemPaper;
    }

    /**
     * A new accessor is built for every call rather than kept in a field.
     */
    private IdeaItemPaperAccessor getIdeaItemPaperAccessor() {
        return new IdeaItemPaperAccessor();
    }

    /**
     * Always returns an object: a null entity yields an empty LinkIdeaItemPaper, which
     * getIdeaItemPaperById relies on for its not-found result.
     */
    private LinkIdeaItemPaper getLinkIdeaItemPaper(IdeaItemPaper ideaItemPaper, String langCode) {
        LinkIdeaItemPaper result = new LinkIdeaItemPaper();
        if (ideaItemPaper != null) {
            result.setItemId(ideaItemPaper.getId());
            result.setIdeaId(ideaItemPaper.getIdea().getId());
            result.setAuthor(ideaItemPaper.getAuthor());
            result.setDescription(ideaItemPaper.getDescription());
            // The flat journal columns are copied back into the result's journal object, mirroring
            // how the add and update paths read them.
            result.getJournal().setIssue(ideaItemPaper.getJournalIssue());
            result.getJournal().setPage(ideaItemPaper.getJournalPage());
            result.getJournal().setTitle(ideaItemPaper.getJournalTitle());
            result.getJournal().setVolume(ideaItemPaper.getJournalVolume());
            result.setTitle(ideaItemPaper.getPaperTitle());
            result.setUrl(ideaItemPaper.getPaperUrl());
            result.setCitation(ideaItemPaper.getCitation());
            result.setComment(ideaItemPaper.getComment());
            result.setStatus(ideaItemPaper.getStatus());
            result.setShowOrder(ideaItemPaper.getShowOrder());
            result.setCreateDate(ideaItemPaper.getCreateDate());
            result.setCreator(userCommonLogic.getUserByUserId(ideaItemPaper.getCreatorId(), langCode));
            result.setUpdateDate(ideaItemPaper.getUpdateDate());
            result.setUpdator(userCommonLogic.getUserByUserId(ideaItemPaper.getUpdatorId(), langCode));
        }
        return result;
    }

}
