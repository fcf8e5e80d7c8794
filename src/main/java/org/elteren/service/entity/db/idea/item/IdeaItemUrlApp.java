/*
 * Persists a reference to an app of the application site as a row of the shared IdeaItem table
 * with the discriminator APP, holding the app's numeric id and its address.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item citing an application of the application site. Stored in idea_item with item_class APP.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "APP")
public class IdeaItemUrlApp extends IdeaItem {

    /**
     * This is a primitive long, so an item whose id was never set stores 0 rather than null.
     */
    @Column(name = "app_id")
    private long appId;

    @Column(name = "app_url")
    private String appUrl;

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
