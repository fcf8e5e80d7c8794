package org.elteren.idea.entity.result.ideaitem;

/**
 * Item variant that carries plain text.
 */
public class LinkIdeaItemText
	extends AbstractLinkIdeaItem {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
