/*
 * Converts code-snippet items of an idea between stored IdeaItemCode rows and LinkIdeaItemCode
 * results. saveIdeaItemCode sends new items to addNewIdeaItemCode and existing ones to
 * updateIdeaItemCode. Both stamp the acting user and time, merge through the accessor, and rebuild
 * the result with getLinkIdeaItemCode, which looks up creator and updater users in the requested
 * language. A status change first checks review rights through the inherited authenticationLogic,
 * then recalculates idea statistics and popularity.
 */
package org.elteren.idea.logic.item;

import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemCode;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.service.accessor.db.idea.item.IdeaItemCodeAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemCode;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description                 Logic operations related to LinkIdeaItemCode
 */
@Component
public class IdeaItemCodeLogic extends IdeaItemLogic {

    /**
     * Turns creator and updater ids into user objects in the caller's language when results are
     * built.
     */
    @Autowired
    private UserCommonLogic userCommonLogic;

    /**
     * Get linkIdeaItemCode by given idea id, code id and language code
     * @param long ideaId
     * @param long ideaItemCodeId
     * @param String langCode
     * @return LinkIdeaItemCode
     */
    public LinkIdeaItemCode getLinkIdeaItemCodeById(long ideaId, long ideaItemCodeId,
            String langCode) {
        // Stays null when no item matches, so this method returns null, not the empty object
        // getLinkIdeaItemCode gives for a null entity.
        LinkIdeaItemCode linkIdeaItemCode = null;
        IdeaItemCode ideaItemCode = getIdeaItemCodeAccessor().findIdeaItemCode(ideaId,
                ideaItemCodeId);
        if (ideaItemCode != null) {
            linkIdeaItemCode = getLinkIdeaItemCode(ideaItemCode, langCode);
        }
        return linkIdeaItemCode;
    }

    /**
     * Create or update the given link idea item code
     * @param LinkIdeaItemCode linkIdeaItemCode
     * @param long loginUserId
     * @param AddTo addTo
     * @param String langCode
     * @return LinkIdeaItemCode
     */
    public LinkIdeaItemCode saveIdeaItemCode(LinkIdeaItemCode linkIdeaItemCode, long loginUserId,
            AddTo addTo, String langCode) {
        // A null input skips both branches and comes back as null.
        if (linkIdeaItemCode != null) {
            // isNew chooses insert or update; an update finds the stored row by the input's idea
            // id and item id.
            if (linkIdeaItemCode.isNew()) {
                linkIdeaItemCode = addNewIdeaItemCode(linkIdeaItemCode, loginUserId, addTo,
                        langCode);
            }
            else {
                linkIdeaItemCode = updateIdeaItemCode(linkIdeaItemCode, loginUserId, langCode);
            }
        }
        return linkIdeaItemCode;
    }

    /**
     * Update idea item code status
     * @param long ideaId
     * @param long itemId
     * @param IdeaItemStatus status
     * @param String comment
     * @param long loginUserId
     * @param String langCode
     * @return LinkIdeaItemCode
     */
    public LinkIdeaItemCode updateIdeaItemCodeStatus(long ideaId, long itemId, IdeaItemStatus status,
            String comment, long loginUserId, String langCode) {
        // Check review authentication
        boolean reviewAuth = authenticationLogic.hasIdeaItemReviewAuthentication(
                new IdeaId(ideaId), loginUserId);

        // Without review rights nothing is read or written, and a new empty LinkIdeaItemCode is
        // returned.
        if (reviewAuth) {
            IdeaItemCode ideaItemCode = getIdeaItemCodeAccessor().findIdeaItemCode(ideaId, itemId);
            // The status goes onto the loaded entity before the merge, so the merge stores it.
            setIdeaItemStatusAndLog(ideaItemCode, status, loginUserId, comment);
            // The merged instance is kept for the result; statistics and popularity are
            // recalculated only after this write.
            ideaItemCode = getIdeaItemCodeAccessor().merge(ideaItemCode);
            // Update idea statistics
            updateIdeaStatistics();
            // Update idea popularity
            updateIdeaPopularity();
            return getLinkIdeaItemCode(ideaItemCode, langCode);
        }
        else {
            return new LinkIdeaItemCode();
        }
    }

    /**
     * Delete the given ideaItemCode
     * @param long ideaId
     * @param long ideaItemCodeId
     * @return boolean
     */
    public boolean deleteIdeaItemCode(long ideaId, long ideaItemCodeId) {
        // Stays false when no item exists for the id pair, so deleting a missing item reports
        // false instead of failing.
        boolean out = false;
        IdeaItemCode ideaItemCode = getIdeaItemCodeAccessor()
                .findIdeaItemCode(ideaId, ideaItemCodeId);
        if (ideaItemCode != null) {
            out = getIdeaItemCodeAccessor().delete(ideaItemCode);
        }
        return out;
    }

    /**
     * Add a new idea item code to database
     * @param LinkIdeaItemCode linkIdeaItemCode
     * @param long loginUserId
     * @param AddTo addTo
     * @param String langCode
     * @return LinkIdeaItemCode
     */
    private LinkIdeaItemCode addNewIdeaItemCode(LinkIdeaItemCode linkIdeaItemCode,
            long loginUserId, AddTo addTo, String langCode) {
        if (linkIdeaItemCode != null) {
            IdeaItemCode ideaItemCode = new IdeaItemCode();
            // One timestamp feeds both the create date and the update date, so a new item starts
            // with the two equal.
            Date date = Calendar.getInstance().getTime();
            // The idea is loaded both to link the new item and to decide its starting status
            // through getIdeaItemStatus.
            Idea idea = getIdeaAccessor().findIdea(linkIdeaItemCode.getIdeaId().getId());
            ideaItemCode.setCodeSegment(linkIdeaItemCode.getCodeSegment());
            ideaItemCode.setCreateDate(date);
            ideaItemCode.setCreatorId(loginUserId);
            ideaItemCode.setDescription(linkIdeaItemCode.getDescription());
            ideaItemCode.setIdea(idea);
            // Tags the row with the CODE type among the idea's items.
            ideaItemCode.setItemType(IdeaItemDiscriminatorTypes.CODE);
            // Where the item sits among the idea's items depends on addTo, as computed by the
            // inherited getIdeaItemShowOrder.
            ideaItemCode.setShowOrder(getIdeaItemShowOrder(linkIdeaItemCode.getIdeaId().getId(),
                    addTo));
            ideaItemCode.setStatus(getIdeaItemStatus(idea, loginUserId));
            ideaItemCode.setUpdateDate(date);
            ideaItemCode.setUpdatorId(loginUserId);
            // The result is built from the merged entity, not the new one, so the id it carries
            // comes from the stored row.
            ideaItemCode = getIdeaItemCodeAccessor().merge(ideaItemCode, false);
            linkIdeaItemCode = getLinkIdeaItemCode(ideaItemCode, langCode);
        }
        return linkIdeaItemCode;
    }

    /**
     * Update the given idea item code
     * @param LinkIdeaItemCode linkIdeaItemCode
     * @param long loginUserId
     * @param String langCode
     * @return LinkIdeaItemCode
     */
    private LinkIdeaItemCode updateIdeaItemCode(LinkIdeaItemCode linkIdeaItemCode, long loginUserId,
            String langCode) {
        if (linkIdeaItemCode != null) {
            IdeaItemCode ideaItemCode = getIdeaItemCodeAccessor().findIdeaItemCode(
                    linkIdeaItemCode.getIdeaId().getId(), linkIdeaItemCode.getItemId());
            // When no stored item matches, the input is returned as it was and nothing is saved.
            if (ideaItemCode != null) {
                // Only the code segment, description, update date and updater change; creator,
                // create date, show order and status stay as stored.
                ideaItemCode.setCodeSegment(linkIdeaItemCode.getCodeSegment());
                ideaItemCode.setDescription(linkIdeaItemCode.getDescription());
                ideaItemCode.setUpdateDate(Calendar.getInstance().getTime());
                ideaItemCode.setUpdatorId(loginUserId);
                // The result is built from what merge returns, so it reflects the stored row.
                ideaItemCode = getIdeaItemCodeAccessor().merge(ideaItemCode, false);
                linkIdeaItemCode = getLinkIdeaItemCode(ideaItemCode, langCode);
            }
        }
        return linkIdeaItemCode;
    }

    /**
     * Get ideaItemCodeAccessor entity
     * @return IdeaItemCodeAccessor
     */
    private IdeaItemCodeAccessor getIdeaItemCodeAccessor() {
        // A new accessor is created on every call, so no accessor state is shared between calls.
        return new IdeaItemCodeAccessor();
    }

    private LinkIdeaItemCode getLinkIdeaItemCode(IdeaItemCode ideaItemCode, String langCode) {
        LinkIdeaItemCode linkIdeaItemCode = new LinkIdeaItemCode();
        // A null entity gives an empty LinkIdeaItemCode instead of null.
        if (ideaItemCode != null) {
            linkIdeaItemCode.setCodeSegment(ideaItemCode.getCodeSegment());
            linkIdeaItemCode.setCreateDate(ideaItemCode.getCreateDate());
            // Each user lookup goes through userCommonLogic with langCode, so the creator and
            // updater come back in the requested language.
            linkIdeaItemCode.setCreator(userCommonLogic.getUserByUserId(ideaItemCode.getCreatorId(),
                    langCode));
            linkIdeaItemCode.setDescription(ideaItemCode.getDescription());
            // The idea id comes from the linked Idea, so the entity must have its idea set.
            linkIdeaItemCode.setIdeaId(ideaItemCode.getIdea().getId());
            linkIdeaItemCode.setItemId(ideaItemCode.getId());
            linkIdeaItemCode.setShowOrder(ideaItemCode.getShowOrder());
            linkIdeaItemCode.setStatus(ideaItemCode.getStatus());
            linkIdeaItemCode.setUpdateDate(ideaItemCode.getUpdateDate());
            linkIdeaItemCode.setUpdator(userCommonLogic.getUserByUserId(ideaItemCode.getUpdatorId(),
                    langCode));
        }
        return linkIdeaItemCode;
    }
}
