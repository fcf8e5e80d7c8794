package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Link of a work to a {@link Tag} (read-only here).
 */
@PersistenceCapable(table = "work_tag", detachable = "true")
public class WorkTag {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the {@link Work}; the accessor selects by it. */
    @Column(name = "work_id")
    private long workId;

    @Column(name = "tag_id")
    private Long tagId;

    public Long getTagId() {
        return tagId;
    }
}
