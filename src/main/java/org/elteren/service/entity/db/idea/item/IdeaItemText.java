/*
 * Persists a free text as a row of the shared IdeaItem table with the discriminator TEXT.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item holding a text. Stored in idea_item with item_class TEXT.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "TEXT")
public class IdeaItemText extends IdeaItem {

    /**
     * The LONGVARCHAR type lets the text exceed the length of an ordinary VARCHAR column; the
     * accessors pass values, null included, through unchanged.
     */
    @Column(name = "text", jdbcType = "LONGVARCHAR")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
