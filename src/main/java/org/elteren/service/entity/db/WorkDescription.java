package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Description of a work of the data site in one language (read-only here).
 */
@PersistenceCapable(table = "work_description", detachable = "true")
public class WorkDescription {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the owning {@link Work}; the accessor selects by it. */
    @Column(name = "work_id")
    private long workId;

    @Column(name = "lang_code")
    private String langCode;

    @Column(name = "description")
    private String description;

    public String getLangCode() {
        return langCode;
    }

    public String getDescription() {
        return description;
    }
}
