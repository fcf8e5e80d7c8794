/*
 * Idea-item payload that adds a code segment string to the shared item fields.
 */
package org.elteren.idea.entity.result.ideaitem;

public class LinkIdeaItemCode
	extends AbstractLinkIdeaItem {

	private String codeSegment;

	public String getCodeSegment() {
		return codeSegment;
	}

	public void setCodeSegment(String codeSegment) {
		this.codeSegment = codeSegment;
	}
}
