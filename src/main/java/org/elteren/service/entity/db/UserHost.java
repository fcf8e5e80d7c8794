package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Host a user may call the remote API from (read-only here).
 */
@PersistenceCapable(table = "user_host", detachable = "true")
public class UserHost {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the {@link User}; the accessor selects by it. */
    @Column(name = "user_id")
    private long userId;

    @Column(name = "host")
    private String host;

    public String getHost() {
        return host;
    }
}
