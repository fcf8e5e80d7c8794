/*
 * Persists a reference to a work of the data site as a row of the shared IdeaItem table with the
 * discriminator DATA, holding the work's numeric id and its address.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item citing a work of the data site. Stored in idea_item with item_class DATA.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "DATA")
public class IdeaItemUrlData extends IdeaItem {

    /**
     * This is a primitive long, so it is 0 until set; Utils.getWorkId(long) turns 10 into
     * "rdf1s10i".
     */
    @Column(name = "work_id")
    private long workId;

    @Column(name = "data_url")
    private String dataUrl;

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
