/*
 * Four permission flags for an idea item, covering editing and deleting the item and viewing and
 * editing its review. All start false and change only through the setters.
 */
package org.elteren.idea.entity.result.ideaitem;

public class LinkIdeaItemAuth {

	private boolean editItem;
	private boolean deleteItem;
	private boolean viewReview;
	private boolean editReview;
	
	public boolean isEditItem() {
		return editItem;
	}
	public void setEditItem(boolean editItem) {
		this.editItem = editItem;
	}
	public boolean isDeleteItem() {
		return deleteItem;
	}
	public void setDeleteItem(boolean deleteItem) {
		this.deleteItem = deleteItem;
	}
	public boolean isViewReview() {
		return viewReview;
	}
	public void setViewReview(boolean viewReview) {
		this.viewReview = viewReview;
	}
	public boolean isEditReview() {
		return editReview;
	}
	public void setEditReview(boolean editReview) {
		this.editReview = editReview;
	}
}
