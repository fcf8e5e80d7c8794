/*
 * Adds one long-text column, code_segment, to the shared idea_item table for code items. Because
 * the class uses its superclass's table, it has no table of its own, and the column stays empty on
 * rows of other item classes.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item holding a code snippet. Stored in idea_item with item_class CODE.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "CODE")
public class IdeaItemCode extends IdeaItem {

    /**
     * Mapped as LONGVARCHAR, so a snippet is not held to a short string length.
     */
    @Column(name = "code_segment", jdbcType = "LONGVARCHAR")
    private String codeSegment;

    public String getCodeSegment() {
        return codeSegment;
    }

    public void setCodeSegment(String codeSegment) {
        this.codeSegment = codeSegment;
    }
}
