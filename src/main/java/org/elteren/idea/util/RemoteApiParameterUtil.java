/*
 * Holds the remote API's request parameter names as string fields, grouped into nested classes:
 * common parameters, idea parameters, and one group for each idea item type (url, text, image,
 * movie, slide, paper, code).
 */
package org.elteren.idea.util;

public final class RemoteApiParameterUtil {
	
	/**
	 * The nested classes are inner, not static, and their fields are instance fields. Reading a
	 * name therefore needs an instance of the group, which in turn needs an enclosing
	 * RemoteApiParameterUtil instance.
	 */
	public final class CommonApiParas{
		public final String ACCOUNT_NAME = "account_name";
		public final String IDEA_ID = "idea_id";
		public final String ITEM_ID = "item_id";
		public final String ITEM_STATUS = "item_status";
		public final String ITEM_TYPE = "item_type";
	}
	
	public final class IdeaRelatedApiParas {
		public final String TITLE_ENGLISH = "title_en";
		public final String TITLE_JAPANESE = "title_ja";
		public final String WEBSITE = "website";
		public final String CATEGORY = "category";
		public final String STATUS = "status";
		public final String COLLABORATOR = "collaborator";
		public final String DESCRIPTION_ENGLISH = "description_en";
		public final String DESCRIPTION_JAPANESE = "description_ja";
		public final String LICENSE = "license";
		public final String LICENSE_INFO = "license_info";
		public final String SECURITY_LEVEL = "security_level";
		public final String EVENT_DATE = "event_date";
		/**
		 * RemoteApiGrantOccasionUtil reads this parameter's value as 1 (ANYTIME) or 2 (UNDECIDED);
		 * any other input maps to null there.
		 */
		public final String GRANT_OCCASION = "grant_occasion";
		public final String GRANT_SUBSCRIPTION_PERIOD_FROM = "grant_subscription_period_from";
		public final String GRANT_SUBSCRIPTION_PERIOD_TO = "grant_subscription_period_to";
		public final String GRANT_UPPER_LIMIT_AMOUNT = "grant_upper_limit_amount";
		public final String CITY_MIC_CODE = "city_mic_code";
		public final String TAG = "tag";
		public final String IDEA_IMAGE = "idea_image";
	}
	
	/**
	 * The item groups follow the type strings of RemoteApiIdeaItemTypeUtil. Several of them, this
	 * one included, reuse the name "comment", so that name alone does not show which group it
	 * belongs to.
	 */
	public final class IdeaItemUrlRelatedApiParas {
		public final String URL = "url";
		public final String URL_DESCRIPTION = "url_description";
		public final String URL_TITLE = "url_title";
		public final String IMAGE_URL = "image_url";
		public final String COMMENT = "comment";
	}
	
	/**
	 * TEXT has the same value as the "text" item type string, just as CODE matches "code" and URL
	 * matches "url".
	 */
	public final class IdeaItemTextRelatedApiParas {
		public final String TEXT = "text";
	}
	
	public final class IdeaItemImageRelatedApiParas {
		public final String ITEM_IMAGE_URL = "item_image_url";
		public final String ITEM_IMAGE = "item_image";
		public final String COMMENT = "comment";
	}
	
	public final class IdeaItemMovieRelatedApiParas {
		public final String MOVIE_URL = "movie_url";
		public final String MOVIE_TITLE = "movie_title";
		public final String COMMENT = "comment";
	}
	
	public final class IdeaItemSlideRelatedApiParas {
		public final String SLIDE_URL = "slide_url";
		public final String SLIDE_TITLE = "slide_title";
		public final String COMMENT = "comment";
	}
	
	public final class IdeaItemPaperRelatedApiParas {
		public final String AUTHOR = "author";
		public final String TITLE = "title";
		public final String PAPER_URL = "paper_url";
		public final String COMMENT = "comment";
		public final String JOURNAL_ISSUE = "journal_issue";
		public final String JOURNAL_PAGE = "journal_page";
		public final String JOURNAL_TITLE = "journal_title";
		public final String JOURNAL_VOLUME = "journal_volume";
		public final String CITATION = "citation";
	}
	
	public final class IdeaItemCodeRelatedApiParas {
		public final String CODE = "code";
		public final String COMMENT = "comment";
	}
}
