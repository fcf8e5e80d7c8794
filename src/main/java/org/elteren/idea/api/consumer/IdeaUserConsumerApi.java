package org.elteren.idea.api.consumer;

import java.util.List;

import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.idea.logic.consumer.IdeaUserConsumerApiLogic;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Turns the user ids found by IdeaUserConsumerApiLogic into ApiUser objects from the user system
 * for consumer API callers.
 */
@Component
public class IdeaUserConsumerApi extends AbstractConsumerApi {

    @Autowired
    private IdeaUserConsumerApiLogic ideaUserConsumerApiLogic;

    /**
     * Get the creators and collaborators of the ideas on a city.
     *
     * @param cityTagId The id of the city.
     * @param securityLevel The security level of the ideas.
     * @param entityParts The entity parts needed for the api entity.
     * @param start The start number of the users.
     * @param size The number of the users on the page.
     * @return One page of the users, or null when the city has no tag, no ideas or no users.
     */
    public List<ApiUser> getIdeasCollaboratedUserListByCityTagId(final long cityTagId,
            final SecurityLevel securityLevel, final List<ConsumerRequestEntityPart> entityParts, final int start,
            final int size) {
        List<Long> userIds = this.ideaUserConsumerApiLogic.getIdeasCollaboratedUserIdListByCityTagId(cityTagId,
                securityLevel, new Index(start, size));
        if (userIds != null) {
            userIds = userIds.subList(Math.min(start, userIds.size()), Math.min(start + size, userIds.size()));
        }
        return super.getApiUserList(userIds, LinkSystem.IDEALINKDATA, entityParts);
    }
}
