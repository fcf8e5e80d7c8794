/*
 * Manages plain-text items attached to an idea: reading, adding or updating, changing review
 * status and deleting them, each through a new IdeaItemTextAccessor. saveIdeaItemText uses isNew()
 * to choose between the private add and update paths. Reads and writes are exported through
 * getLinkIdeaItemText, which never returns null and resolves creator and updator users in the
 * requested language. Save, status change and delete are marked @Transactional; the inherited
 * IdeaItemLogic supplies show order, initial status, status logging and the idea statistics
 * refresh.
 */
package org.elteren.idea.logic.item;

import java.util.Calendar;
import java.util.Date;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemText;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.service.accessor.db.idea.item.IdeaItemTextAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemTextLogic extends IdeaItemLogic {

	/**
	 * private field
	 */
	@Autowired
	private UserCommonLogic userCommonLogic;

	/**
	 * 取得IdeaItemText信息
	 *
	 */
	public LinkIdeaItemText getIdeaItemTextById(
			long ideaId
			, long itemId
			, String langCode){

		//根据ideaId和itemId取得相应的IdeaText信息
		IdeaItemText ideaItemText = this.getIdeaItemTextAccessor().findIdeaItemText(ideaId, itemId);

		//---导出----
		return this.getLinkIdeaItemText(ideaItemText, langCode);
	}

	/**
	 * 持久化IdeaItemText信息
	 *
	 */
	@Transactional
	public LinkIdeaItemText saveIdeaItemText(
			LinkIdeaItemText linkIdeaItemText
			, long loginUserId
			, AddTo addto
			, String langCode){

		// A null input is returned as null; the private helpers are reached only with a non-null
		// item.
		if(linkIdeaItemText != null){
			//执行持久化
			if(linkIdeaItemText.isNew()){//新增
				linkIdeaItemText = this.addNewIdeaItemText(linkIdeaItemText, loginUserId, addto, langCode);
			} else {//修改
				linkIdeaItemText = this.updateIdeaItemText(linkIdeaItemText, loginUserId, langCode);
			}
		}

		return linkIdeaItemText;
	}

	/**
	 * 变更IdeaItemText状态
	 *
	 */
	@Transactional
	public LinkIdeaItemText updateIdeaItemTextStatus(
			long ideaId
			, long itemId
			, IdeaItemStatus status
			, String comment
			, long loginUserId
			, String langCode){

		//判断是否有审核权限
		boolean reviewAuth = super.authenticationLogic.
										hasIdeaItemReviewAuthentication(
												new IdeaId(ideaId), loginUserId);

		//执行状态变更
		if(reviewAuth){

			//取得此文本信息
			IdeaItemText ideaItemText = this.getIdeaItemTextAccessor().findIdeaItemText(ideaId, itemId);

			//设置状态、更新、记录日志
			this.setIdeaItemStatusAndLog(ideaItemText, status, loginUserId, comment);

			// The object returned by merge is what gets exported, after statistics and popularity
			// are refreshed.
			ideaItemText = this.getIdeaItemTextAccessor().merge(ideaItemText);

			//更新Idea统计信息
			super.updateIdeaStatistics();
			//更新产品牛比度
			super.updateIdeaPopularity();

			return this.getLinkIdeaItemText(ideaItemText, langCode);

		}else{
			// Without review rights nothing is read or written, and an empty LinkIdeaItemText is
			// returned.
			return new LinkIdeaItemText();
		}

	}

	/**
	 * 删除IdeaItemText信息
	 *
	 */
	@Transactional
	public boolean deleteIdeaItemText(
			long ideaId
			, long itemId){

		//删除结果
		boolean out = false;

		//根据ideaId和itemId取得相应的IdeaText信息
		IdeaItemText ideaItemText = this.getIdeaItemTextAccessor().findIdeaItemText(ideaId, itemId);

		//执行删除
		if(ideaItemText != null){
			//执行删除
			out = this.getIdeaItemTextAccessor().delete(ideaItemText);
		}

		//返回结果
		return out;

	}

	/**
	 * 添加IdeaItemText
	 *
	 */
	private LinkIdeaItemText addNewIdeaItemText(
			LinkIdeaItemText linkIdeaItemText
			, long loginUserId
			, AddTo addTo
			, String langCode){

		// A null input yields an empty LinkIdeaItemText rather than null.
		if(linkIdeaItemText != null){

			//取得当前时间
			Date date = Calendar.getInstance().getTime();

			//--------------------------------1、添加IdeaItemText信息---------------------------------//

			//构造IdeaItemText
			IdeaItemText ideaItemText = new IdeaItemText();


			//取得Idea
			Idea idea = this.getIdeaAccessor().findIdea(linkIdeaItemText.getIdeaId().getId());


			ideaItemText.setIdea(idea);
			ideaItemText.setText(linkIdeaItemText.getText());
			// The parent computes the show order from the idea id and the requested AddTo
			// position.
			ideaItemText.setShowOrder(
					super.getIdeaItemShowOrder(linkIdeaItemText.getIdeaId().getId()
							, addTo));
			ideaItemText.setItemType(IdeaItemDiscriminatorTypes.TEXT);
			// The parent derives the initial status from the idea and the logged-in user.
			ideaItemText.setStatus(super.getIdeaItemStatus(idea, loginUserId));
			ideaItemText.setDescription(linkIdeaItemText.getDescription());
			ideaItemText.setCreatorId(loginUserId);
			// Create and update dates share one timestamp, so a new item starts with equal values.
			ideaItemText.setCreateDate(date);
			ideaItemText.setUpdatorId(loginUserId);
			ideaItemText.setUpdateDate(date);

			//执行新增
			ideaItemText = this.getIdeaItemTextAccessor().merge(ideaItemText);


			return this.getLinkIdeaItemText(ideaItemText, langCode);

		}else{
			return new LinkIdeaItemText();
		}



	}

	/**
	 * 修改IdeaItemText
	 *
	 */
	private LinkIdeaItemText updateIdeaItemText(
			LinkIdeaItemText linkIdeaItemText
			, long loginUserId
			, String langCode){

		if(linkIdeaItemText != null){

			//根据ideaId和itemId取得相应的IdeaText信息
			IdeaItemText ideaItemText = this.getIdeaItemTextAccessor().
					findIdeaItemText(linkIdeaItemText.getIdeaId().getId() ,
											linkIdeaItemText.getItemId());

			// If no stored item matches the given idea and item ids, nothing is written and an
			// empty result is returned.
			if(ideaItemText != null){
				//修改信息
				ideaItemText.setText(linkIdeaItemText.getText());
				// Only text, description, updator and update date change; creator, create date,
				// show order and status keep their stored values.
				ideaItemText.setDescription(linkIdeaItemText.getDescription());
				ideaItemText.setUpdateDate(Calendar.getInstance().getTime());
				ideaItemText.setUpdatorId(loginUserId);

				//执行修改
				ideaItemText = this.getIdeaItemTextAccessor().merge(ideaItemText);

				//--导出---
				return this.getLinkIdeaItemText(ideaItemText, langCode);
			}else{
				return new LinkIdeaItemText();
			}

		}else{
			return new LinkIdeaItemText();
		}


	}

	/**
	 * 取得IdeaItemTextAccessor
	 *
	 */
	private IdeaItemTextAccessor getIdeaItemTextAccessor(){
		// Each call builds a new accessor instance, so no accessor object is shared between
		// operations.
		return new IdeaItemTextAccessor();
	}

	/**
	 * 导出
	 *
	 */
	private LinkIdeaItemText getLinkIdeaItemText(
			IdeaItemText ideaItemText
			, String langCode){

		// The result is created before the null check, so a missing entity yields an empty object
		// with unset fields rather than null.
		LinkIdeaItemText result = new LinkIdeaItemText();

		if(ideaItemText != null){
			result.setItemId(ideaItemText.getId());
			result.setIdeaId(ideaItemText.getIdea().getId());
			result.setText(ideaItemText.getText());
			result.setStatus(ideaItemText.getStatus());
			result.setShowOrder(ideaItemText.getShowOrder());
			result.setDescription(ideaItemText.getDescription());
			result.setCreateDate(ideaItemText.getCreateDate());
			// Creator and updator ids are resolved to user objects via userCommonLogic in the
			// requested language.
			result.setCreator(this.userCommonLogic.
								getUserByUserId(ideaItemText.getCreatorId(), langCode));
			result.setUpdateDate(ideaItemText.getUpdateDate());
			result.setUpdator(this.userCommonLogic.
								getUserByUserId(ideaItemText.getUpdatorId(), langCode));

		}

		return result;
	}

}
