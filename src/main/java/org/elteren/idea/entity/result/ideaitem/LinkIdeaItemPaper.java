package org.elteren.idea.entity.result.ideaitem;

/**
 * Item variant citing a paper. The comment is the paper's own note, separate from the inherited
 * item description.
 */
public class LinkIdeaItemPaper extends AbstractLinkIdeaItem {

	private String author;
	private String title;
	private String url;
	private String citation;
	private String comment;
	
	private LinkIdeaItemPaperJournal journal;
	
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
	/**
	 * Created empty on first read, so callers never see null.
	 */
	public LinkIdeaItemPaperJournal getJournal() {
		
		if (journal == null) {
			journal = new LinkIdeaItemPaperJournal();
		}
		return journal;
	}
	public void setJournal(LinkIdeaItemPaperJournal journal) {
		this.journal = journal;
	}
}
