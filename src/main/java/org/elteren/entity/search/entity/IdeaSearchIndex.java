package org.elteren.entity.search.entity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One keyword-search index word of an idea, with its IndexWordPrefix (for example "NAME:bicycle").
 * The rows of an idea are replaced as a whole each time its index is rebuilt.
 */
@PersistenceCapable(table = "idea_search_index", detachable = "true")
public class IdeaSearchIndex {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    @Column(name = "id")
    private long id;

    /** Id of the idea; not a foreign key, so deleting an idea leaves its words. */
    @Column(name = "idea_id")
    private long ideaId;

    /** A prefixed word; an idea item text is stored whole, so it can be long. */
    @Column(name = "word", jdbcType = "LONGVARCHAR", allowsNull = "false")
    private String word;

    /** For JDO. */
    protected IdeaSearchIndex() {
    }

    public IdeaSearchIndex(long ideaId, String word) {
        this.ideaId = ideaId;
        this.word = word;
    }
}
