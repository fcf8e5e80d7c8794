package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Name of an application in one language (read-only here).
 */
@PersistenceCapable(table = "application_name", detachable = "true")
public class ApplicationName {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the owning {@link Application}; the accessor selects by it. */
    @Column(name = "application_id")
    private long applicationId;

    @Column(name = "lang_code")
    private String langCode;

    @Column(name = "name")
    private String name;

    public String getLangCode() {
        return langCode;
    }

    public String getName() {
        return name;
    }
}
