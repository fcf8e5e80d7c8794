/*
 * Handles requests for idea-type items attached to an idea. Each public method reads the idea id,
 * item id and preferred language code, calls IdeaItemIdeaLogic, and returns either "success" to
 * render a page or "json" after placing a JSON body on the stream. Loaded or saved items are kept
 * in linkIdeaItemIdea so the page can read them through the getter; view also hands the item to
 * the parent's shared item holder. Edits and review decisions refresh the user's item permissions
 * through updateIdeaItemAuthentication once the logic layer returns the stored item. grantIdeas is
 * a separate paged listing that splits results into visible approved entries and a count of hidden
 * ones.
 */
package org.elteren.idea.action.item;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.item.IdeaItemIdeaLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * Action class of idea
 *
 *
 */
public class IdeaItemIdeaAction extends AbstractIdeaItemAction {

	private static final long serialVersionUID = 8117277525064318925L;

	/**
	 * One-based page number used by grantIdeas; with the default of 1 the first page is requested.
	 */
	private int page = 1;

	private LinkIdeaItemIdea linkIdeaItemIdea;

	private List<LinkIdeaItemIdea> linkIdeaItemIdeaList;
	private LinkIdeaItemUrl linkIdeaItemUrl;
	/**
	 * Count of non-approved entries that grantIdeas left out of linkIdeaItemIdeaList; this class
	 * only adds to it, starting from zero on a new instance.
	 */
	private int hiddenIdeaItemIdeaListCount;

	@Autowired
	private IdeaItemIdeaLogic ideaItemIdeaLogic;

	@Override
	public String detail() {
		// Loads the item without checking isValidItemId, unlike view and form.
		this.linkIdeaItemIdea = this.ideaItemIdeaLogic.getLinkIdeaItemIdeaById(this.getIdeaId().getId(),
				this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());
		return "success";
	}

	@Override
	public String view() {
		// An invalid item id yields an empty JSON object on the error stream instead of the page.
		if (this.isValidItemId()) {
			this.linkIdeaItemIdea = this.ideaItemIdeaLogic.getLinkIdeaItemIdeaById(this.getIdeaId().getId(),
					this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// Tags the parent's shared item holder as an idea item and attaches the loaded item so
			// the common item view can render it.
			this.getLinkIdeaItem().setItemType(IdeaItemDiscriminatorTypes.IDEA);
			this.getLinkIdeaItem().setIdeaItemIdea(this.linkIdeaItemIdea);
			return "success";
		} else {
			JSONObject result = new JSONObject();
			this.setStream(result, "error");
			return "json";
		}
	}

	public String grantIdeas() {

		List<LinkIdeaItemIdea> list = null;

		// Logged-in users get the list filtered by their authorization and guests get the public
		// list; both are newest first and use the same page window.
		if (this.isLogin()) {
			list = this.ideaItemIdeaLogic.getUserAuthorizedLinkIdeaItemListOfGrantIdeas(this.getIdeaId().getId(),
					this.getLoginUserId(), SortOption.DATE, SortOrder.DESCENDING, this.getGrantPageIndex(),
					LinkActionContext.getPreferredLanguage().getCode());
		} else {
			list = this.ideaItemIdeaLogic.getPublicLinkIdeaItemListOfGrantIdeas(this.getIdeaId().getId(),
					SortOption.DATE, SortOrder.DESCENDING, this.getGrantPageIndex(),
					LinkActionContext.getPreferredLanguage().getCode());
		}

		this.linkIdeaItemIdeaList = new ArrayList<>();
		// Only approved entries are shown and every other entry is counted, so if 10 are fetched
		// and 7 are approved, the list holds 7 and the hidden count grows by 3.
		for (LinkIdeaItemIdea linkIdeaItemIdea : list) {
			if (linkIdeaItemIdea.isApprove()) {
				this.linkIdeaItemIdeaList.add(linkIdeaItemIdea);
			} else {
				this.hiddenIdeaItemIdeaListCount++;
			}
		}
		return "success";
	}


	@Override
	public String form() {
		// A login and a valid item id are both required; if either is missing, the same "No
		// rights" JSON error is returned.
		if (this.isLogin()&&this.isValidItemId()) {
			this.linkIdeaItemIdea = this.ideaItemIdeaLogic.getLinkIdeaItemIdeaById(this.getIdeaId().getId(), this.getItemId(), LinkActionContext.getPreferredLanguage().getCode());
			// Refreshes permissions against the freshly loaded item so the form reflects what the
			// current user may do with it.
			updateIdeaItemAuthentication(linkIdeaItemIdea);
			return "success";
		} else {
			this.setStream(this.handleError("1", "No rights"), "error");
			return "json";
		}
	}

	@Override
	public String update() {
		if (this.isLogin()) {

			// The URL comes from the item bound through setLinkIdeaItemIdea and is checked before
			// anything is saved; an invalid one returns the localized wrong-URL message.
			boolean isUrlValid = this.ideaItemIdeaLogic.isValidIdeaUrl(this.linkIdeaItemIdea.getUrl());

			if (isUrlValid) {
				// The saved item returned by the logic layer replaces the submitted one, so the
				// permission refresh and the page see stored values such as the creator.
				this.linkIdeaItemIdea = this.ideaItemIdeaLogic.saveIdeaItemIdea(this.linkIdeaItemIdea, this.getLoginUserId(),
						this.getAddTo(), LinkActionContext.getPreferredLanguage().getCode());
				updateIdeaItemAuthentication(linkIdeaItemIdea);
				return "success";
			} else {
				this.setStream(this.handleError("1",
					this.getText("idea.item.label.data.form.error.message.wrongurl")), "error");
				return "json";
			}
		} else {
			this.setStream(this.handleError("1", "No rights"), "error");
			return "json";
		}
	}

	@Override
	public String accept() {
		// Without review rights, or when the status update returns an item that is not available,
		// control falls through to the generic localized error below.
		if (this.hasReviewAuth()) {
			this.linkIdeaItemIdea = this.ideaItemIdeaLogic.updateIdeaItemIdeaStatus(this.getIdeaId().getId(),
					this.getItemId(), IdeaItemStatus.APPROVE, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());

			if (this.linkIdeaItemIdea.isAvailable()) {
			    updateIdeaItemAuthentication(linkIdeaItemIdea);
				return "success";
			}
		}
		this.setStream(this.handleError("1",
				this.getText("idea.label.common.msg.unexpectederr.any.action")), "error");
		return "json";
	}

	@Override
	public String reject() {
		// Same flow as accept, but records the REJECTED status together with the reviewer's
		// comment.
		if (this.hasReviewAuth()) {
			this.linkIdeaItemIdea = this.ideaItemIdeaLogic.updateIdeaItemIdeaStatus(this.getIdeaId().getId(),
					this.getItemId(), IdeaItemStatus.REJECTED, this.getComment(),
					this.getLoginUserId(), LinkActionContext.getPreferredLanguage().getCode());
			if (this.linkIdeaItemIdea.isAvailable()) {
			    updateIdeaItemAuthentication(linkIdeaItemIdea);
				return "success";
			}
		}
		this.setStream(this.handleError("1",
				this.getText("idea.label.common.msg.unexpectederr.any.action")), "error");
		return "json";
	}

	@Override
	public String delete() {

		// The item is loaded first so that deletion is tried only for an available item; for any
		// other item nothing is streamed and only "json" is returned.
		this.linkIdeaItemIdea = this.ideaItemIdeaLogic.getLinkIdeaItemIdeaById(this.getIdeaId().getId(), this.getItemId(),
				LinkActionContext.getPreferredLanguage().getCode());

		if (this.linkIdeaItemIdea.isAvailable()) {
			// The && short-circuits, so the delete call is made only with delete rights; missing
			// rights and a failed delete both give the localized delete error.
			boolean isDeleted = this.hasDeleteAuth() && this.ideaItemIdeaLogic.deleteIdeaItemIdea(this.getIdeaId().getId(),
					this.getItemId());

			if (isDeleted) {
				this.setStream(super.handleInfo("1", "ok"), "status");
			} else {
				this.setStream(super.handleError("1",
						this.getText("idea.label.common.msg.unexpectederr.delete")), "error");
			}
		}
		return "json";
	}

	/**
	 * Passes the idea id, the item's auth value, the creator's user id and the current login user
	 * id to the inherited authenticationLogic.
	 */
	private void updateIdeaItemAuthentication(LinkIdeaItemIdea linkIdeaItemIdea) {
		authenticationLogic.updateIdeaItemAuthentication(linkIdeaItemIdea.getIdeaId(),
				linkIdeaItemIdea.getAuth(),
				linkIdeaItemIdea.getCreator().getUserId(), this.getLoginUserId());
	}

	/**
	 * Turns the one-based page into an Index whose first argument counts the entries on earlier
	 * pages: page 3 with a page size of 10 gives Index(20, 10), and page 1 gives Index(0, 10).
	 */
	private Index getGrantPageIndex() {
		int pageSize = this.getGrantListPageSize();
		return new Index((this.page - 1) * pageSize, pageSize);
	}

	/**
	 * Reads the page size from the SystemProperties singleton on each call rather than keeping a
	 * copy.
	 */
	public int getGrantListPageSize() {
		return SystemProperties.getInstance().getGrantListPageSize();
	}

	/**
	 * @return the linkIdeaItemIdea
	 */
	public LinkIdeaItemIdea getLinkIdeaItemIdea() {
		return this.linkIdeaItemIdea;
	}

	/**
	 * @param linkIdeaItemIdea the linkIdeaItemIdea to set
	 */
	public void setLinkIdeaItemIdea(LinkIdeaItemIdea linkIdeaItemIdea) {
		this.linkIdeaItemIdea = linkIdeaItemIdea;
	}

	public List<LinkIdeaItemIdea> getLinkIdeaItemIdeaList() {
		return this.linkIdeaItemIdeaList;
	}

	public void setLinkIdeaItemIdeaList(List<LinkIdeaItemIdea> linkIdeaItemIdeaList) {
		this.linkIdeaItemIdeaList = linkIdeaItemIdeaList;
	}

	/**
	 * @return the linkIdeaItemUrl
	 */
	public LinkIdeaItemUrl getLinkIdeaItemUrl() {
		return this.linkIdeaItemUrl;
	}

	/**
	 * @param linkIdeaItemUrl the linkIdeaItemUrl to set
	 */
	public void setLinkIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl) {
		this.linkIdeaItemUrl = linkIdeaItemUrl;
	}

	public int getHiddenIdeaItemIdeaListCount() {
		return this.hiddenIdeaItemIdeaListCount;
	}

	public void setHiddenIdeaItemIdeaListCount(int hiddenIdeaItemIdeaListCount) {
		this.hiddenIdeaItemIdeaListCount = hiddenIdeaItemIdeaListCount;
	}

	public int getPage() {
		return this.page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
