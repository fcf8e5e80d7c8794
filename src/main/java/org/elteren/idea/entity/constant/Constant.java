/*
 * Shared constants grouped by topic in static nested classes: character encoding, thumbnail and
 * news feed sizes, separators, login provider names, JSON result keys and values, the image
 * format, and session attribute names.
 */
package org.elteren.idea.entity.constant;

public class Constant {

	public static final String ENCODING = "UTF-8";

	public static final int THUMBNAIL_IMAGE_SIZE = 200;
	public static final int NEWS_FEED_DISPLAY_SIZE = 10; 
	
	/**
	 * Separator strings used when joining or splitting values.
	 */
	public static final class Separator
	{
		public static final String COMMA = ",";
		public static final String UNDERSCORE = "_";
		public static final String DASH = "-";
	}
	
	public static final class LoginProvider
	{
		public static final String FACEBOOK = "facebook";
		public static final String TWITTER = "twitter";
	}
	
	public static final class Json
	{
		public static final String RESULT_STATUS = "status";
		public static final String RESULT_JSON = "json";
		
		public static final String SUCCESS = "success";
		public static final String ERROR = "error";
		public static final String MESSAGE = "msg";
	}
	
	public static final class Image
	{
		public static final String IDEA_IMAGE_FORMAT = "png";
	}
	
	public static final class Session
	{
		public static final String SELECT_TAB = "selectTab";
		/**
		 * Built from SELECT_TAB, so renaming that key also renames this one; with the current
		 * value it is "selectTabValues".
		 */
		public static final String SELECT_TAB_VALUES = SELECT_TAB + "Values";
		
		public static final String SELECT_TAB_REFERER_NAME = "refererName";
		public static final String SELECT_TAB_REFERER_URL = "refererUrl";
	}
}
