/*
 * Maps one row of the user table to a detachable JDO object that is only read here: every field
 * has a getter and none has a setter. Mail status, access levels and belonging-to are held as
 * plain strings rather than enums, so callers compare them by text.
 */
package org.elteren.service.entity.db;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * User of the user system, read by id or account (a table that system owns).
 */
@PersistenceCapable(table = "user", detachable = "true")
public class User {

    /**
     * The database generates this on insert, so a loaded user carries its stored id here.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Column(name = "account")
    private String account;

    @Column(name = "uuid")
    private String uuid;

    @Column(name = "name")
    private String name;

    /**
     * LONGVARCHAR maps the column to a long text type instead of a plain VARCHAR.
     */
    @Column(name = "description", jdbcType = "LONGVARCHAR")
    private String description;

    @Column(name = "lang_code")
    private String langCode;

    @Column(name = "mail")
    private String mail;

    /** A MailStatus name. */
    @Column(name = "mail_status")
    private String mailStatus;

    @Column(name = "mail_access_level")
    private String mailAccessLevel;

    @Column(name = "url")
    private String url;

    @Column(name = "belonging_to")
    private String belongingTo;

    @Column(name = "belonging_to_access_level")
    private String belongingToAccessLevel;

    @Column(name = "download_count")
    private int downloadCount;

    @Column(name = "run_count")
    private int runCount;

    /**
     * This is held as a long, unlike the int popularity of Application, so a value from here can't
     * be assigned to an int without a cast.
     */
    @Column(name = "popularity")
    private long popularity;

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getMail() {
        return mail;
    }

    public String getMailStatus() {
        return mailStatus;
    }

    public String getMailAccessLevel() {
        return mailAccessLevel;
    }

    public String getUrl() {
        return url;
    }

    public String getBelongingTo() {
        return belongingTo;
    }

    public String getBelongingToAccessLevel() {
        return belongingToAccessLevel;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getRunCount() {
        return runCount;
    }

    public long getPopularity() {
        return popularity;
    }
}
