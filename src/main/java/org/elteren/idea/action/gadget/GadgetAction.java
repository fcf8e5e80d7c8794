/*
 * Serves idea lists and idea item lists for embedded gadget HTML pages. Each action method fetches
 * data through IdeaLogic or IdeaItemListLogic in the preferred language from LinkActionContext. It
 * stores the result in a field that the view reads through the getters. Paging comes from
 * getPageIndex, which builds the index from page and size. Display parameters left unset fall back
 * to defaults in their getters, which also write the default back into the field.
 */
package org.elteren.idea.action.gadget;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.type.SortOption;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.idea.LinkIdea;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.idea.IdeaLogic;
import org.elteren.idea.logic.item.IdeaItemListLogic;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Googleガジェットまたは共通APIによるHTMLソースに関するアクション処理を行うクラスです。<br/>
 * Googleガジェットまたは共通APIによるHTMLソースにおいて表示するアイデアリスト、アイデアアイテム、
 * アイデアアイテム詳細の情報を取得します。<br/>
 */
public class GadgetAction extends AbstractAction {

	private static final long serialVersionUID = -8529038828759600140L;

	/**
	 * Pages are numbered from 1.
	 */
	private static final int DEFAULT_PAGE = 1;

	/**
	 * Number of entries per page when the request gives no size.
	 */
	private static final int DEFAULT_SIZE = 5;

	private static final int DEFAULT_WIDTH = 600;

	private static final int DEFAULT_HEIGHT = 400;

	private static final String DEFAULT_COLOR_SCHEME = "light";

	private static final String DEFAULT_VIEW = "detail";

	private LinkIdea linkIdea;

	private List<LinkIdea> linkIdeaList;

	private List<LinkIdeaItem> linkIdeaItemList;

	private Integer height;

	private Integer width;

	private Integer size;

	private Integer page;

	private String view;

	private String colorscheme;

	/**
	 * A blank value is replaced by the page language code in the getter.
	 */
	private String request_locale;

	private String display;

	private IdeaId ideaId;

	/**
	 * Stays 0 when the request carries no latest item id.
	 */
	private long latestItemId;

	private IdeaId latestIdeaId;

	@Autowired
	private IdeaLogic ideaLogic;

	@Autowired
	private IdeaItemListLogic ideaItemListLogic;

	@Override
	public void prepare() {
		super.prepare();
	}

	/**
	 * アイデアの一覧を表示します。
	 * 
	 * @return 戻り値
	 */
	public String show() {
		// Ideas are sorted by date, newest first; showmore runs the same query with the same
		// paging.
		this.linkIdeaList = ideaLogic.getLinkIdeaList(
				LinkActionContext.getPreferredLanguage().getCode(), SortOption.DATE, SortOrder.DESCENDING,
				this.getPageIndex());
		return "success";
	}

	/**
	 * アイデアの一覧を表示します。
	 * 
	 * @return 戻り値
	 */
	public String showmore() {
		this.linkIdeaList = ideaLogic.getLinkIdeaList(
				LinkActionContext.getPreferredLanguage().getCode(), SortOption.DATE, SortOrder.DESCENDING,
				this.getPageIndex());
		return "success";
	}

	/**
	 * 指定したアイデアの最新リストを取得します。
	 * 
	 * @return 戻り値
	 */
	public String latest() {
		// latestIdeaId must have been set, or getId throws a NullPointerException.
		this.linkIdeaList = ideaLogic.getLatestLinkIdeaList(this.latestIdeaId.getId(),
				LinkActionContext.getPreferredLanguage().getCode(), SortOption.DATE, SortOrder.DESCENDING,
				this.getPageIndex());
		return "success";
	}

	/**
	 * 指定したアイデア配下のアイデアアイテムの一覧を表示します。
	 * 
	 * @return 戻り値
	 */
	public String showitems() {
		// The idea itself is loaded so the view can show it above its approved items; both lookups
		// need ideaId to be set.
		this.linkIdea = ideaLogic.getLinkIdeaById(this.ideaId.getId(), LinkActionContext.getPreferredLanguage()
				.getCode());
		this.linkIdeaItemList = ideaItemListLogic.getApprovedLinkIdeaItemList(this.ideaId.getId(),
				this.getPageIndex(),
				LinkActionContext.getPreferredLanguage().getCode());

		return "success";
	}

	/**
	 * 指定したアイデア配下のアイデアアイテムの一覧を表示します。
	 * 
	 * @return 戻り値
	 */
	public String showmoreitems() {
		this.linkIdeaItemList = ideaItemListLogic.getApprovedLinkIdeaItemList(this.ideaId.getId(),
				this.getPageIndex(),
				LinkActionContext.getPreferredLanguage().getCode());
		// Only the exact, case-sensitive value "detail" selects the detail result; any other
		// value, or no value, gives "summary".
		if (StringUtils.isNotBlank(display) && display.equals("detail")) {
			return "detail";
		}
		return "summary";
	}

	/**
	 * 指定したアイデア配下のアイデアアイテムの最新リストを表示します。
	 * 
	 * @return 戻り値
	 */
	public String latestitems() {
		// Passes latestItemId together with ideaId and paging.
		this.linkIdeaItemList = ideaItemListLogic.getApprovedLatestLinkIdeaItemList(this.latestItemId,
				this.ideaId.getId(), this.getPageIndex(),
				LinkActionContext.getPreferredLanguage().getCode());

		return "success";
	}

	/**
	 * リストのページ位置を取得します。
	 * 
	 * @return ページ位置情報
	 */
	private Index getPageIndex() {
		// offset = (page - 1) * size, and the limit is size. With page 3 and size 5 this gives
		// Index(10, 5); with the defaults it gives Index(0, 5).
		return new Index((this.getPage().intValue() - 1) * this.getSize().intValue(), this.getSize()
				.intValue());
	}

	public LinkIdea getLinkIdea() {
		return linkIdea;
	}

	public void setLinkIdea(LinkIdea linkIdea) {
		this.linkIdea = linkIdea;
	}

	public List<LinkIdea> getLinkIdeaList() {
		return linkIdeaList;
	}

	public void setLinkIdeaList(List<LinkIdea> linkIdeaList) {
		this.linkIdeaList = linkIdeaList;
	}

	public List<LinkIdeaItem> getLinkIdeaItemList() {
		return linkIdeaItemList;
	}

	public void setLinkIdeaItemList(List<LinkIdeaItem> linkIdeaItemList) {
		this.linkIdeaItemList = linkIdeaItemList;
	}

	public Integer getHeight() {
		// Reading the value stores the default, so later reads return the same object.
		if (height == null) {
			height = DEFAULT_HEIGHT;
		}
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		if (width == null) {
			width = DEFAULT_WIDTH;
		}
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public int getListPageSize() {
		// Unboxes getSize, so the default of 5 applies here as well.
		return getSize();
	}

	public Integer getSize() {
		if (size == null) {
			size = DEFAULT_SIZE;
		}
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getPage() {
		if (page == null) {
			page = DEFAULT_PAGE;
		}
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public boolean isSummaryView() {
		return !isDetailView();
	}

	public boolean isDetailView() {
		// The comparison is case-sensitive, so any value other than "detail" makes the list a
		// summary view.
		return this.getView().equals("detail");
	}

	public String getView() {
		if (view == null) {
			view = DEFAULT_VIEW;
		}
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getColorscheme() {
		// Unlike view, which falls back only on null, empty and whitespace-only values also fall
		// back to "light".
		if (StringUtils.isBlank(colorscheme)) {
			colorscheme = DEFAULT_COLOR_SCHEME;
		}
		return colorscheme;
	}

	public void setColorscheme(String colorscheme) {
		this.colorscheme = colorscheme;
	}

	public String getRequest_locale() {
		if (StringUtils.isBlank(request_locale)) {
			// Falls back to the language of the current page from LinkActionContext and keeps it
			// for later calls.
			request_locale = LinkActionContext.getPageLanguage().getCode();
		}
		return request_locale;
	}

	public void setRequest_locale(String request_locale) {
		this.request_locale = request_locale;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public IdeaId getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(String ideaId) {
		this.ideaId = IdeaId.create(ideaId);
	}

	public long getLatestItemId() {
		return latestItemId;
	}

	public void setLatestItemId(long latestItemId) {
		this.latestItemId = latestItemId;
	}

	public IdeaId getLatestIdeaId() {
		return latestIdeaId;
	}

	public void setLatestIdeaId(String latestIdeaId) {
		this.latestIdeaId = IdeaId.create(latestIdeaId);
	}
}
