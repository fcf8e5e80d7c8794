/*
 * Adds a cited idea's id and URL to the shared idea_item table for items of class IDEA. The cited
 * idea is kept as a plain id, not an Idea reference, so loading the item loads nothing else.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item citing another idea of this site. Stored in idea_item with item_class IDEA.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "IDEA")
public class IdeaItemIdea extends IdeaItem {

    /**
     * Boxed, so an item can be stored with no id, as null.
     */
    @Column(name = "ref_idea_id")
    private Long refIdeaId;

    /**
     * Stored independently of refIdeaId, so the two are not kept consistent here.
     */
    @Column(name = "idea_url")
    private String ideaUrl;

    public Long getRefIdeaId() {
        return refIdeaId;
    }

    public void setRefIdeaId(Long refIdeaId) {
        this.refIdeaId = refIdeaId;
    }

    public String getIdeaUrl() {
        return ideaUrl;
    }

    public void setIdeaUrl(String ideaUrl) {
        this.ideaUrl = ideaUrl;
    }
}
