/*
 * Shared state for every idea-item payload: item id, status, display order and a lazily created
 * permission holder, with id-based checks that tell a saved item from a new one.
 */
package org.elteren.idea.entity.result.ideaitem;

import org.elteren.idea.entity.result.common.AbstractLinkBase;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

public abstract class AbstractLinkIdeaItem extends AbstractLinkBase {

	protected Long itemId;
	protected IdeaItemStatus status;
	protected long showOrder;
	
	private LinkIdeaItemAuth auth;
	
	/**
	 * A negative id counts as neither available nor new, while zero or null means new.
	 */
	public boolean isAvailable() {
		
		return (itemId != null) && (itemId > 0);
	}
	
	public boolean isNew() {
		
		return (itemId == null) || (itemId == 0); 
	}
	
	public boolean isApprove() {
		
		return (getStatus() == IdeaItemStatus.APPROVE);
	}
	
	public Long getItemId() {
		return itemId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	/**
	 * Stores APPROVE when no status is set, so isApprove is true until another status is assigned.
	 */
	public IdeaItemStatus getStatus() {
		
		if (status == null) {
			status = IdeaItemStatus.APPROVE;
		}
		return status;
	}
	public void setStatus(IdeaItemStatus status) {
		this.status = status;
	}
	public long getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(long showOrder) {
		this.showOrder = showOrder;
	}
	public LinkIdeaItemAuth getAuth() {
		
		if (auth == null) {
			auth = new LinkIdeaItemAuth();
		}
		return auth;
	}
}
