package org.elteren.service.entity.db.idea;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Description of an idea in one language; owned by {@link Idea} (its row holds the idea_id foreign
 * key).
 */
@PersistenceCapable(table = "idea_description", detachable = "true")
public class IdeaDescription {

    /** Generated on insert; a value set on a new object is not stored. */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    @Column(name = "lang_code")
    private String langCode;

    @Column(name = "description", jdbcType = "LONGVARCHAR")
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
}
