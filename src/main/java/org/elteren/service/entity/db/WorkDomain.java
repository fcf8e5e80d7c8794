package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.WorkDomainStatus;

/**
 * Publication of a work on one domain, with its security level there (read-only here).
 */
@PersistenceCapable(table = "work_domain", detachable = "true")
public class WorkDomain {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the {@link Work}; the accessor selects by it and {@link #domain}. */
    @Column(name = "work_id")
    private long workId;

    /** Domain name the row is for, e.g. "elteren.org". */
    @Column(name = "domain")
    private String domain;

    /** A SecurityLevel name. */
    @Column(name = "security_level")
    private String securityLevel;

    @Column(name = "status", jdbcType = "VARCHAR")
    private WorkDomainStatus status;

    public String getSecurityLevel() {
        return securityLevel;
    }

    public WorkDomainStatus getStatus() {
        return status;
    }
}
