/*
 * Base data for idea results: the idea id, creating and updating users, creation and update dates,
 * and a description. Each date is kept both as a Date and as a display string. The string getters
 * fill themselves from the Date, formatted in the language from LinkActionContext, whenever they
 * are read while blank.
 */
package org.elteren.idea.entity.result.common;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.support.LinkActionContext;

/**
 * LinkIdeaに関するデータの共通要素を格納するデータ
 *
 *
 */
public abstract class AbstractLinkBase {

	/**
	 * アイデアID
	 */
	protected IdeaId ideaId;

	/**
	 * 登録ユーザ情報
	 */
	private LinkUser creator;

	/**
	 * 作成日
	 */
	private String createDateAsString;
	
	/**
	 * 作成日
	 */
	private Date createDate;

	/**
	 * 更新ユーザ情報
	 */
	private LinkUser updator;

	/**
	 * 更新日
	 */
	private String updateDateAsString;
	
	/**
	 * 更新日
	 */
	private Date updateDate;
	
	/**
	 * 説明
	 */
	private String description;
	
	/**
	 * Never returns null: an unset id becomes new IdeaId(0L) and is stored, so later calls return
	 * that same object.
	 */
	public IdeaId getIdeaId() {
		if (this.ideaId == null) {
			this.ideaId = new IdeaId(0L);
		}
		return this.ideaId;
	}

	public boolean isHasDescription() {
		return StringUtils.isNotBlank(getDescription());
	}
	
	public void setIdeaId(long ideaId) {
		this.ideaId = new IdeaId(ideaId);
	}

	public LinkUser getCreator() {
		return this.creator;
	}

	public void setCreator(LinkUser creator) {
		this.creator = creator;
	}

	/**
	 * A string set through the setter wins. Once filled from the Date it is cached, so a later
	 * setCreateDate does not change it. A null date gives an empty string, which stays blank, so
	 * it is computed again on the next call.
	 */
	public String getCreateDateAsString() {
		if (StringUtils.isBlank(this.createDateAsString)) {
			this.createDateAsString = getDateAsString(this.createDate);
		}
		return this.createDateAsString;
	}

	public void setCreateDateAsString(String createDateAsString) {
		this.createDateAsString = createDateAsString;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Creates and keeps an empty LinkUser when none is set, while getCreator can return null.
	 */
	public LinkUser getUpdator() {
		if (this.updator == null) {
			this.updator = new LinkUser();
		}
		return this.updator;
	}

	public void setUpdator(LinkUser updator) {
		this.updator = updator;
	}

	public String getUpdateDateAsString() {
		if (StringUtils.isBlank(this.updateDateAsString)) {
			this.updateDateAsString = getDateAsString(this.updateDate);
		}
		return this.updateDateAsString;
	}

	public void setUpdateDateAsString(String updateDateAsString) {
		this.updateDateAsString = updateDateAsString;
	}

	public Date getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Formats in the language from LinkActionContext.getPreferredLanguage(). A null date gives an
	 * empty string.
	 */
	protected String getDateAsString(final Date date) {
		if (date != null) {
			return LinkCommonDateUtils.getDateAsString(date,
					LinkActionContext.getPreferredLanguage().getCode());
		}
		return "";
	}

	/**
	 * The reverse of getDateAsString, using the same language. A null or blank string gives null
	 * instead of a ParseException.
	 */
	protected Date getDateByString(final String dateString) throws ParseException {
		if (StringUtils.isNotBlank(dateString)) {
			return LinkCommonDateUtils.getDateByString(dateString,
					LinkActionContext.getPreferredLanguage().getCode());
		}
		return null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
