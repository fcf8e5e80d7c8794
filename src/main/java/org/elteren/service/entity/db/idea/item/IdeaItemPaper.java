/*
 * Describes a cited paper as a persistable row. Under SUPERCLASS_TABLE its fields become columns
 * of the table of its parent IdeaItem, and the discriminator value PAPER written with each row
 * tells JDO to load that row back as this class. Being detachable, an instance can be read and
 * edited after its persistence manager has closed.
 */
package org.elteren.service.entity.db.idea.item;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Item citing a paper. Stored in idea_item with item_class PAPER.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
@Discriminator(value = "PAPER")
public class IdeaItemPaper extends IdeaItem {

    /**
     * Each field maps to the column named in its annotation. The getters and setters below only
     * read and assign the fields, with no checks, so any string or null passes through unchanged.
     */
    @Column(name = "author")
    private String author;

    @Column(name = "paper_title")
    private String paperTitle;

    @Column(name = "paper_url")
    private String paperUrl;

    @Column(name = "journal_title")
    private String journalTitle;

    /**
     * Volume, issue and page are plain strings, so the code neither parses nor validates them as
     * numbers.
     */
    @Column(name = "journal_volume")
    private String journalVolume;

    @Column(name = "journal_issue")
    private String journalIssue;

    @Column(name = "journal_page")
    private String journalPage;

    /**
     * LONGVARCHAR asks for a long-text column type, so citation and comment text is not bound by
     * the length of an ordinary VARCHAR column.
     */
    @Column(name = "citation", jdbcType = "LONGVARCHAR")
    private String citation;

    @Column(name = "comment", jdbcType = "LONGVARCHAR")
    private String comment;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public String getJournalVolume() {
        return journalVolume;
    }

    public void setJournalVolume(String journalVolume) {
        this.journalVolume = journalVolume;
    }

    public String getJournalIssue() {
        return journalIssue;
    }

    public void setJournalIssue(String journalIssue) {
        this.journalIssue = journalIssue;
    }

    public String getJournalPage() {
        return journalPage;
    }

    public void setJournalPage(String journalPage) {
        this.journalPage = journalPage;
    }

    public String getCitation() {
        return citation;
    }

    public void setCitation(String citation) {
        this.citation = citation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
