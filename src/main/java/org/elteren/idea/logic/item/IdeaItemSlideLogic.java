/*
 * Manages slide items attached to an idea: reading, adding or updating, changing review status and
 * deleting them, each through a new IdeaItemSlideAccessor. Every stored IdeaItemSlide that is
 * returned goes through getLinkIdeaItemSlide, which copies its fields into a LinkIdeaItemSlide and
 * resolves creator and updator users in the requested language. saveIdeaItemSlide uses isNew() to
 * choose between the private add and update paths. extractSlideShareUrlInfo touches no storage: it
 * calls a configured HTTP endpoint for a slide URL, reads the JSON reply and copies title, embed
 * code and thumbnail into an unsaved result.
 */
package org.elteren.idea.logic.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemSlide;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.accessor.db.idea.item.IdeaItemSlideAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemSlide;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemSlideLogic extends IdeaItemLogic{

	@Autowired
	private UserCommonLogic userCommonLogic;


	public LinkIdeaItemSlide getIdeaItemSlideById(
			long ideaId
			, long itemId
			, String langCode){

		// Stays null when no slide matches the idea and item pair, so callers must check for null.
		LinkIdeaItemSlide linkIdeaItemSlide = null;

		//查询Slide信息
		IdeaItemSlide ideaItemSlide = this.getIdeaItemSlideAccessor().findItemSlide(ideaId, itemId);

		if(ideaItemSlide != null){
			linkIdeaItemSlide = this.getLinkIdeaItemSlide(ideaItemSlide, langCode);
		}

		return linkIdeaItemSlide;

	}

	/**
	 * 根据SlideShare地址抽取Slide信息
	 *
	 */
	public LinkIdeaItemSlide extractSlideShareUrlInfo(
			String url)
			throws IOException{

		//读JSON
		String jsonContent = this.getSlideShareSlideInfoInJson(url);

		//解JSON
		return this.getSlideShareSlideInfoFromJson(jsonContent);
	}

	/**
	 * 添加、修改Slide
	 *
	 */
	public LinkIdeaItemSlide saveIdeaItemSlide(
			LinkIdeaItemSlide linkIdeaItemSlide
			, long loginUserId
			, AddTo addTo
			, String langCode){

		// A null input is returned as null without touching storage.
		if(linkIdeaItemSlide != null){
			if(linkIdeaItemSlide.isNew()){
				linkIdeaItemSlide = this.addNewIdeaItemSlide(
										linkIdeaItemSlide
										, loginUserId
										, addTo
										, langCode);
			} else {
				linkIdeaItemSlide = this.updateIdeaItemSlide(
										linkIdeaItemSlide
										, loginUserId
										, langCode);
			}

		}

		return linkIdeaItemSlide;

	}

	/**
	 * 修改Slide状态
	 *
	 */
	public LinkIdeaItemSlide updateIdeaItemSlideStatus(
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



			//查询Slide信息
			IdeaItemSlide ideaItemSlide =
					this.getIdeaItemSlideAccessor().
						findItemSlide(ideaId, itemId);

			//设置状态、更新、记录日志
			this.setIdeaItemStatusAndLog(ideaItemSlide, status, loginUserId, comment);

			// The object returned by merge, not the one found above, is what gets exported below.
			ideaItemSlide =
					this.getIdeaItemSlideAccessor().
					merge(ideaItemSlide);

			//更新Idea统计信息
			super.updateIdeaStatistics();
			//更新产品牛比度
			super.updateIdeaPopularity();

			//返回Slide信息
			return this.getLinkIdeaItemSlide(ideaItemSlide, langCode);

		}else{
			// Without review rights nothing is read or written, and an empty LinkIdeaItemSlide is
			// returned instead of null.
			return new LinkIdeaItemSlide();
		}

	}

	/**
	 * 删除Slide
	 *
	 */
	@Transactional
	public boolean deleteIdeaItemSlide(
			long ideaId
			, long itemId){

		//删除结果
		boolean out = false;

		//查询Slide信息
		IdeaItemSlide ideaItemSlide = this.getIdeaItemSlideAccessor().
											findItemSlide(ideaId,
													    itemId);

		//执行删除
		if(ideaItemSlide != null){

			//执行删除
			out = this.getIdeaItemSlideAccessor().delete(ideaItemSlide);
		}


		//返回删除结果
		return out;
	}

	/**
	 * 添加Slide
	 *
	 */
	private LinkIdeaItemSlide addNewIdeaItemSlide(
			LinkIdeaItemSlide linkIdeaItemSlide
			, long loginUserId
			, AddTo addTo
			, String langCode){

		// A null input is returned unchanged.
		if(linkIdeaItemSlide != null){

			//取得当前时间
			Date date = Calendar.getInstance().getTime();

			//取得Idea
			Idea idea = this.getIdeaAccessor().findIdea(linkIdeaItemSlide.getIdeaId().getId());

			//--------------------------添加Slide基本信息--------------------------
			//填充IdeaItemSlide
			IdeaItemSlide ideaItemSlide = new IdeaItemSlide();
			// Create and update dates share the single timestamp taken above, so a new slide
			// starts with equal values.
			ideaItemSlide.setCreateDate(date);
			ideaItemSlide.setCreatorId(loginUserId);
			ideaItemSlide.setDescription(linkIdeaItemSlide.getDescription());
			ideaItemSlide.setIdea(idea);
			ideaItemSlide.setItemType(IdeaItemDiscriminatorTypes.SLIDE);
			// The parent computes the show order from the idea id and the requested AddTo
			// position.
			ideaItemSlide.setShowOrder(super.getIdeaItemShowOrder(linkIdeaItemSlide.getIdeaId().getId(), addTo));
			// The parent derives the initial status from the idea and the logged-in user.
			ideaItemSlide.setStatus(super.getIdeaItemStatus(idea, loginUserId));
			ideaItemSlide.setThumbnailUrl(linkIdeaItemSlide.getThumbnailUrl());
			ideaItemSlide.setTitle(linkIdeaItemSlide.getTitle());
			ideaItemSlide.setUpdateDate(date);
			ideaItemSlide.setUpdatorId(loginUserId);
			ideaItemSlide.setUpdateDate(date);
			ideaItemSlide.setUpdatorId(loginUserId);
			ideaItemSlide.setUrl(linkIdeaItemSlide.getUrl());

			//添加IdeaItemSlide基本信息
			ideaItemSlide = this.getIdeaItemSlideAccessor().merge(ideaItemSlide, false);


			//导出
			linkIdeaItemSlide = this.getLinkIdeaItemSlide(ideaItemSlide, langCode);

		}

		return linkIdeaItemSlide;
	}

	/**
	 * 修改Slide
	 *
	 */
	private LinkIdeaItemSlide updateIdeaItemSlide(
			LinkIdeaItemSlide linkIdeaItemSlide
			, long loginUserId
			, String langCode){

		if(linkIdeaItemSlide != null){

			//查询
			IdeaItemSlide ideaItemSlide =
					this.getIdeaItemSlideAccessor().
							findItemSlide(linkIdeaItemSlide.getIdeaId().getId()
									, linkIdeaItemSlide.getItemId());

			//修改
			ideaItemSlide.setDescription(linkIdeaItemSlide.getDescription());
			// Only the content fields and the updator and update date change; creator, create
			// date, idea, show order and status keep their stored values.
			ideaItemSlide.setThumbnailUrl(linkIdeaItemSlide.getThumbnailUrl());
			ideaItemSlide.setTitle(linkIdeaItemSlide.getTitle());
			ideaItemSlide.setUpdateDate(Calendar.getInstance().getTime());
			ideaItemSlide.setUpdatorId(loginUserId);
			ideaItemSlide.setUrl(linkIdeaItemSlide.getUrl());

			//持久化
			ideaItemSlide = this.getIdeaItemSlideAccessor().merge(ideaItemSlide, false);

			//导出
			linkIdeaItemSlide = this.getLinkIdeaItemSlide(ideaItemSlide, langCode);


		}

		return linkIdeaItemSlide;

	}

	/**
	 * 导出
	 *
	 */
	private LinkIdeaItemSlide getLinkIdeaItemSlide(
			IdeaItemSlide ideaItemSlide
			, String langCode){

		// A null entity gives a null result.
		LinkIdeaItemSlide linkIdeaItemSlide = null;

		if(ideaItemSlide != null){

			linkIdeaItemSlide = new LinkIdeaItemSlide();

			//创建日期
			linkIdeaItemSlide.setCreateDate(ideaItemSlide.getCreateDate());
			//创建者
			linkIdeaItemSlide.setCreator(this.userCommonLogic.getUserByUserId(ideaItemSlide.getCreatorId(), langCode));
			//说明
			linkIdeaItemSlide.setDescription(ideaItemSlide.getDescription());
			//ideaId
			linkIdeaItemSlide.setIdeaId((ideaItemSlide.getIdea().getId()));
			//itemId
			linkIdeaItemSlide.setItemId(ideaItemSlide.getId());
			//排序
			linkIdeaItemSlide.setShowOrder(ideaItemSlide.getShowOrder());
			//状态
			linkIdeaItemSlide.setStatus(ideaItemSlide.getStatus());
			//缩略图地址
			linkIdeaItemSlide.setThumbnailUrl(ideaItemSlide.getThumbnailUrl());
			//标题
			linkIdeaItemSlide.setTitle(ideaItemSlide.getTitle());
			//更新日期
			linkIdeaItemSlide.setUpdateDate(ideaItemSlide.getUpdateDate());
			//更新者
			linkIdeaItemSlide.setUpdator(this.userCommonLogic.getUserByUserId(ideaItemSlide.getUpdatorId(), langCode));
			//URL
			linkIdeaItemSlide.setUrl(ideaItemSlide.getUrl());

		}

		return linkIdeaItemSlide;
	}

	/**
	 * 取得IdeaItemSlideAccessor
	 *
	 */
	private IdeaItemSlideAccessor getIdeaItemSlideAccessor(){
		// Each call builds a new accessor instance, so no accessor object is shared between
		// operations.
		return new IdeaItemSlideAccessor();
	}


	/**
	 * 取得Slide信息
	 *
	 */
	private String getSlideShareSlideInfoInJson(
			String slideShareUrl) throws IOException {

		////////////////////////////////////////////
		//// 执行http get请求
		////////////////////////////////////////////
		//生成请求URL
		String slideShareApiCallUrl = SystemProperties.getInstance().getSlideShareSlideInfoExtractUrl();
		slideShareApiCallUrl = slideShareApiCallUrl.replace("<url>", URLEncoder.encode(slideShareUrl, "UTF-8"));

		//建立连接
		URL url = new URL(slideShareApiCallUrl);

		//收取返回
		StringBuffer json = new StringBuffer();
		// Try-with-resources closes the stream even when reading fails; any IOException reaches
		// the caller.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
			String line;

			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so the lines are joined without newlines; for
				// JSON this only removes whitespace between tokens.
				json.append(line);
			}
		}

		return json.toString();
	}

	/**
	 * 根据JSON信息处理SlideShare的SLIDE信息
	 *
	 */
	private LinkIdeaItemSlide getSlideShareSlideInfoFromJson(
			String jsonContent){

		LinkIdeaItemSlide linkIdeaItemSlide = null;

		// A null or empty reply gives a null result without parsing.
		if(StringUtils.isNotEmpty(jsonContent)){

			//取得JSON
			linkIdeaItemSlide = new LinkIdeaItemSlide();
			JsonParser parser = new JsonParser();
			// The reply is parsed as a JSON object whose title, html and thumbnail members fill
			// the title, embedding code and thumbnail URL. Ids, description and URL stay unset.
			JsonObject obj = (JsonObject) parser.parse(jsonContent);

			//取得标题
			linkIdeaItemSlide.setTitle(obj.get("title").getAsString());
			//取得嵌入代码
			linkIdeaItemSlide.setEmbedingCode(obj.get("html").getAsString());
			//取得缩略图路径
			linkIdeaItemSlide.setThumbnailUrl(obj.get("thumbnail").getAsString());

		}

		return linkIdeaItemSlide;

	}


}
