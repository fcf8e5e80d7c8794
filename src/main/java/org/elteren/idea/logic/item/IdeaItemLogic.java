/*
 * Shared helpers for idea-item operations: they fetch items and ideas through accessors, set an
 * item's status and optionally add a dated log entry, and pick a show order that places a new item
 * above or below the idea's existing items. The accessor getters are protected, so subclasses can
 * override them.
 */
package org.elteren.idea.logic.item;

import java.util.Calendar;
import java.util.LinkedHashSet;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.common.AuthenticationLogic;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemLog;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaItemLogic {

    @Autowired
    protected AuthenticationLogic authenticationLogic;

    public IdeaItem getIdeaItem(long ideaId, long ideaItemId) {
        return getIdeaItemAccessor().findIdeaItem(ideaId, ideaItemId);
    }

    /**
     * Each call builds a new accessor; no instance is kept between calls.
     */
    protected IdeaAccessor getIdeaAccessor() {
        return new IdeaAccessor();
    }

    protected IdeaItemAccessor getIdeaItemAccessor() {
        return new IdeaItemAccessor();
    }

    protected void updateIdeaPopularity() {
    }

    protected void updateIdeaStatistics() {
    }

    /**
     * The status is always set, but a log entry is added only for a non-blank comment. A null log
     * set is replaced by a new insertion-ordered set, which is stored back on the item.
     */
    protected void setIdeaItemStatusAndLog(IdeaItem ideaItem, IdeaItemStatus itemStatus, long loginUserId, String comment) {
        ideaItem.setStatus(itemStatus);
        if (StringUtils.isNotBlank(comment)) {
            LinkedHashSet<IdeaItemLog> ideaItemLogs = ideaItem.getIdeaItemsLogs();
            if (ideaItemLogs == null) {
                ideaItemLogs = new LinkedHashSet<IdeaItemLog>();
            }
            IdeaItemLog ideaItemLog = new IdeaItemLog();
            ideaItemLog.setComment(comment);
            ideaItemLog.setCreateDate(Calendar.getInstance().getTime());
            ideaItemLog.setIdeaItem(ideaItem);
            ideaItemLog.setItemStatus(itemStatus);
            ideaItemLog.setUserId(loginUserId);
            ideaItemLogs.add(ideaItemLog);
            ideaItem.setIdeaItemsLogs(ideaItemLogs);
        }
    }
    
    /**
     * Any value other than TOP, including null, takes the bottom branch, since TOP.equals(null) is
     * false.
     */
    protected int getIdeaItemShowOrder(long ideaId, AddTo addTo) {
        int result = 0;
        if (AddTo.TOP.equals(addTo)) {
            result = getTopShowOrder(ideaId);
        }
        else {
            result = getBottomShowOrder(ideaId);
        }
        return result;
    }
    
    protected int getTopShowOrder(long ideaId) {
        // If the highest existing show order is 5, this returns 6, one above every current item.
        return getIdeaItemAccessor().findMaxShowOrder(ideaId) + 1;
    }
    
    protected int getBottomShowOrder(long ideaId) {
        // If the lowest existing show order is -3, this returns -4, one below every current item.
        return getIdeaItemAccessor().findMinShowOrder(ideaId) - 1;
    }
    
    protected IdeaItemStatus getIdeaItemStatus(Idea idea, long loginUserId) {
        // The creator and collaborators get APPROVE, and all other users get PENDING.
        boolean isIdeaOwner = authenticationLogic.isIdeaCreatorOrCollaborator(idea, loginUserId);
        if (isIdeaOwner) {
            return IdeaItemStatus.APPROVE;
        }
        else {
            return IdeaItemStatus.PENDING;
        }
    }
    
    protected Idea getIdea(long ideaId) {
        return getIdeaAccessor().findIdea(ideaId);
    }
}
