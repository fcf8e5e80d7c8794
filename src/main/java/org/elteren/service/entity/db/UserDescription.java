/*
 * Maps one per-language user description row. Unlike User, this entity has setters, so a caller
 * can fill a new row with the user id, language, text, delete flag and dates, and then store it.
 * The database assigns the id. Only the language and description can be read back through getters.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Description of a user in one language. Read by user id; new rows are inserted here.
 */
@PersistenceCapable(table = "user_description", detachable = "true")
public class UserDescription {

    /**
     * With the IDENTITY strategy, this is 0 on a new instance and is set by the database when the
     * row is inserted.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the {@link User}. */
    @Column(name = "user_id")
    private long userId;

    @Column(name = "lang_code")
    private String langCode;

    @Column(name = "description", jdbcType = "LONGVARCHAR")
    private String description;

    /**
     * This is a plain string flag. A new row stores null here unless the caller sets it.
     */
    @Column(name = "delete_flag")
    private String deleteFlag;

    @Column(name = "create_date")
    private Date createDate;

    @Column(name = "update_date")
    private Date updateDate;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
