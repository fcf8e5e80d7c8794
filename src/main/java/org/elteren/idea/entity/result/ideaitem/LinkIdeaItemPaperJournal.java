/*
 * Plain holder with four string fields and their accessors; LinkIdeaItemPaper.getJournal creates
 * an empty one on first read, so every field may be null.
 */
package org.elteren.idea.entity.result.ideaitem;

/**
 * The journal a paper item appeared in. All fields are free text.
 */
public class LinkIdeaItemPaperJournal {

	private String title;
	private String volume;
	private String issue;
	/**
	 * A string, not a number, so a span such as "12-15" is kept as written; nothing parses it.
	 */
	private String page;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getIssue() {
		return issue;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
}
