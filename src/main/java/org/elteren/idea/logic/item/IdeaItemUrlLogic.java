/*
 * Turns web links into idea items: it fetches a page over HTTP or HTTPS, pulls out a title, a
 * description and candidate images, and creates, updates, reviews, deletes and reads stored link
 * items. getHtmlSourceObj downloads and parses the page once, and that parsed Source is handed to
 * the title, meta-tag, body-text and image helpers. Each image candidate is resolved against the
 * page URL and then loaded to check its size. Stored IdeaItemUrl entities are reached through a
 * new accessor on each call and are turned into LinkIdeaItemUrl results by getLinkIdeaItemUrl,
 * which also looks up the creator and updater users. Status changes also refresh idea statistics
 * and popularity.
 */
package org.elteren.idea.logic.item;

import java.awt.Image;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

import net.htmlparser.jericho.CharacterReference;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.MasonTagTypes;
import net.htmlparser.jericho.MicrosoftConditionalCommentTagTypes;
import net.htmlparser.jericho.PHPTagTypes;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.ideaitem.LinkIdeaItemUrl;
import org.elteren.idea.entity.type.AddTo;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class IdeaItemUrlLogic extends IdeaItemLogic {
	/**
	 * Longest body-text excerpt kept as a fallback description; longer text is cut to this length
	 * and marked with "....".
	 */
	private static final int HTML_BODY_CONTENT_LENGTH = 400;
	/**
	 * Limit on the number of valid images collected from one page; the scan stops as soon as this
	 * many have passed validation.
	 */
	private static final int MAX_NO_OF_IMAGES = 20;
	
	@Autowired
	private UserCommonLogic userCommonLogic;
	

	//get idea item url
		
	  public LinkIdeaItemUrl getIdeaItemUrlById(long ideaId, long itemId, String langCode) {
	    // Builds the result from the stored row only; no page is fetched here.
	    IdeaItemUrl ideaItemUrl = this.getIdeaItemUrlAccessor().findItemUrl(ideaId, itemId);
	    return getLinkIdeaItemUrl(ideaItemUrl, langCode);
	  }
	  
	  public LinkIdeaItemUrl getIdeaItemUrlByIdWithAvailableImages(long ideaId, long itemId, String langCode) throws MalformedURLException, IOException, URISyntaxException{
	    LinkIdeaItemUrl linkIdeaItemUrl = null;
	    Source htmlSource = null;
	    IdeaItemUrl ideaItemUrl = this.getIdeaItemUrlAccessor().findItemUrl(ideaId, itemId);
	    linkIdeaItemUrl = getLinkIdeaItemUrl(ideaItemUrl, langCode);
	    // The stored URL is fetched live, so the image list reflects the page as it is now, not
	    // when the item was saved.
	    htmlSource = getHtmlSourceObj(ideaItemUrl.getUrl());
        linkIdeaItemUrl.setAvailableImageUrls(getAllImageUrls(htmlSource, ideaItemUrl.getUrl()));
	    return linkIdeaItemUrl;
	  }
	  
	// save idea item url
	  @Transactional
	  public LinkIdeaItemUrl saveIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl, long loginUserId, AddTo addTo, String langCode) {
		    // A null input is returned as null, and neither branch runs.
		    if (linkIdeaItemUrl != null) {
		      // New items get creation stamps, a show order and a status; existing items only have
		      // their editable fields overwritten.
		      if (linkIdeaItemUrl.isNew()) {
		        linkIdeaItemUrl = addNewIdeaItemUrl(linkIdeaItemUrl, loginUserId, addTo, langCode);
		      } else {
		        linkIdeaItemUrl = updateIdeaItemUrl(linkIdeaItemUrl, loginUserId, langCode);
		      }
		    }
			return linkIdeaItemUrl;
		  }	

	  // extract url content
	  public LinkIdeaItemUrl extractAndGetUrlContent(String url) throws MalformedURLException, IOException, URISyntaxException {
	    LinkIdeaItemUrl linkIdeaItemUrl = null;
	    String metaTagDescription = null;
	    Source htmlSource = null;
	    
	    // A null or empty URL returns null without any network access.
	    if (StringUtils.isNotEmpty(url) ) {
	      linkIdeaItemUrl = new LinkIdeaItemUrl();
	      htmlSource = getHtmlSourceObj(url);
	      linkIdeaItemUrl.setUrl(url);
	      linkIdeaItemUrl.setTitle(getTitle(htmlSource));
	      // get description from meta tag
	      metaTagDescription = getMetaTagContentByName(htmlSource, "description");
	      // The meta description wins when present; body text is only read when the tag is missing
	      // or its content is empty.
	      if (StringUtils.isEmpty(metaTagDescription)) {
		      //if not available from meta tag then get description from html body tag content
	    	  linkIdeaItemUrl.setExtractedDescription(getBriefBodyTagContent(htmlSource));	
	      } else {
	    	  linkIdeaItemUrl.setExtractedDescription(metaTagDescription);	
	      }
	      linkIdeaItemUrl.setAvailableImageUrls(getAllImageUrls(htmlSource, url));
	    }
	    return linkIdeaItemUrl;
	  }
	  
	// update idea item Status
	  @Transactional
	  public LinkIdeaItemUrl updateIdeaItemUrlStatus(long ideaId, long itemId, IdeaItemStatus status, String comment, long loginUserId, String langCode) {
	    
	    // Only a user with review rights on the idea may change status; everyone else gets an
	    // empty result, not null, and nothing is written.
	    boolean reviewAuth = this.authenticationLogic.hasIdeaItemReviewAuthentication(new IdeaId(ideaId), loginUserId);
	    if (reviewAuth) {
	      IdeaItemUrl ideaItemUrl = this.getIdeaItemUrlAccessor().findItemUrl(ideaId, itemId);
	      setIdeaItemStatusAndLog(ideaItemUrl, status, loginUserId, comment);
	      ideaItemUrl = this.getIdeaItemUrlAccessor().merge(ideaItemUrl);
	      // Statistics and popularity are recomputed only after the new status has been merged.
	      updateIdeaStatistics();
	      updateIdeaPopularity();
	      return getLinkIdeaItemUrl(ideaItemUrl, langCode);
	    } else {	      
	      return new LinkIdeaItemUrl();
	    }
	  }
	  
	  // delete idea item url
	  @Transactional
	  public boolean deleteIdeaItemUrl(long ideaId, long itemId) {
		  boolean out = false;
		  IdeaItemUrl ideaItemUrl = this.getIdeaItemUrlAccessor().findItemUrl(ideaId, itemId);
		  // Returns false when the item is not found; otherwise it returns whatever the accessor
		  // reports.
		  if (ideaItemUrl != null) {
			  out = this.getIdeaItemUrlAccessor().delete(ideaItemUrl);
		  }
		  return out;
	  }
	  
	  public boolean validateImage(URL url) {
		  boolean out = false;
		  // Non-web schemes such as file or jar are rejected before any image is loaded.
		  if (!isWebUrl(url)) {
			  return out;
		  }
		  
		  // ImageIcon loads the whole image before returning; a failed load leaves the width and
		  // height at -1, so it fails the size check below.
		  Image image = new ImageIcon(url).getImage();
		  // Both sides must be strictly larger: 121 by 61 passes, while 120 by 200 fails on width.
		  if(image != null && 
	    		image.getWidth(null) > 120 &&
	    		image.getHeight(null) > 60) {
			  out = true;
	    	} 
		  return out;
	  }
	
	//common private methods related to idea item url
	
	  // pages and images are fetched over http and https only
	  private boolean isWebUrl(URL url) {
		  return "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
	  }
	
	  private Source getHtmlSourceObj(String url) throws MalformedURLException, IOException {
		// register the needed parser
		  MicrosoftConditionalCommentTagTypes.register();
		  PHPTagTypes.register();
		  MasonTagTypes.register();
		  
		  URL urlObj = new URL(url);
		  // The scheme is checked before any connection is opened, so only pages served over http
		  // or https are ever fetched.
		  if (!isWebUrl(urlObj)) {
			  throw new MalformedURLException(url);
		  }
		  URLConnection conn = urlObj.openConnection();
		  // The connect timeout is 1 second and the read timeout is 10 seconds, which bounds how
		  // long a slow page can block the caller.
		  conn.setConnectTimeout(1000);
		  conn.setReadTimeout(10000);
		  conn.setRequestProperty("User-Agent", "Mozilla");
		   Source htmlSource = new Source(conn);
		  // Parsing the whole document once up front makes the later tag and element searches on
		  // this Source faster.
		  htmlSource.fullSequentialParse();
		  return htmlSource;
	  }
	  
	  private LinkIdeaItemUrl addNewIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl, long loginUserId, AddTo addTo, String langCode) {
	    if (linkIdeaItemUrl != null) {
	      Idea idea = this.getIdeaAccessor().findIdea(linkIdeaItemUrl.getIdeaId().getId());
	      // Creation and update stamps share one instant, so a new item shows equal create and
	      // update dates.
	      Date date = Calendar.getInstance().getTime();
	      IdeaItemUrl ideaItemUrl = new IdeaItemUrl();
	      ideaItemUrl.setCreateDate(date);
	      ideaItemUrl.setCreatorId(loginUserId);
	      ideaItemUrl.setDescription(linkIdeaItemUrl.getDescription());
	      ideaItemUrl.setIdea(idea);
	      ideaItemUrl.setImageUrl(linkIdeaItemUrl.getSelectedImageUrl());
	      ideaItemUrl.setItemType(IdeaItemDiscriminatorTypes.URL);
	      ideaItemUrl.setCategory(linkIdeaItemUrl.getUrlCategory());
	      ideaItemUrl.setExtractedDescription(linkIdeaItemUrl.getExtractedDescription());
	      // The position comes from the inherited helper, based on whether the item is added at
	      // the start or the end, as given by addTo.
	      ideaItemUrl.setShowOrder(this.getIdeaItemShowOrder(linkIdeaItemUrl.getIdeaId().getId(), addTo));
	      // The initial status depends on the idea and on the user who is adding the item.
	      ideaItemUrl.setStatus(this.getIdeaItemStatus(idea, loginUserId));
	      ideaItemUrl.setTitle(linkIdeaItemUrl.getTitle());
	      ideaItemUrl.setUpdateDate(date);
	      ideaItemUrl.setUpdatorId(loginUserId);
	      ideaItemUrl.setUrl(linkIdeaItemUrl.getUrl());
	      ideaItemUrl.setCategory(linkIdeaItemUrl.getUrlCategory());
	      // The result is rebuilt from the merged entity, so the caller receives the generated
	      // item id.
	      ideaItemUrl = this.getIdeaItemUrlAccessor().merge(ideaItemUrl);
	      linkIdeaItemUrl = getLinkIdeaItemUrl(ideaItemUrl, langCode);
	    }
	    return linkIdeaItemUrl;
	  }
	  
	  private LinkIdeaItemUrl updateIdeaItemUrl(LinkIdeaItemUrl linkIdeaItemUrl, long loginUserId, String langCode) {
	    if (linkIdeaItemUrl != null) {
	      IdeaItemUrl ideaItemUrl = this.getIdeaItemUrlAccessor().findItemUrl(linkIdeaItemUrl.getIdeaId().getId(), 
	          linkIdeaItemUrl.getItemId());
	      // If the item is not found, the caller's object is returned unchanged and nothing is
	      // saved.
	      if (ideaItemUrl != null) {
	        // Only the content fields and the update stamp change; category, status, show order
	        // and creator keep their stored values.
	        ideaItemUrl.setDescription(linkIdeaItemUrl.getDescription());
	        ideaItemUrl.setImageUrl(linkIdeaItemUrl.getSelectedImageUrl());
	        ideaItemUrl.setExtractedDescription(linkIdeaItemUrl.getExtractedDescription());
	        ideaItemUrl.setTitle(linkIdeaItemUrl.getTitle());
	        ideaItemUrl.setUpdateDate(Calendar.getInstance().getTime());
	        ideaItemUrl.setUpdatorId(loginUserId);
	        ideaItemUrl.setUrl(linkIdeaItemUrl.getUrl());
	        ideaItemUrl = this.getIdeaItemUrlAccessor().merge(ideaItemUrl);
	        linkIdeaItemUrl = getLinkIdeaItemUrl(ideaItemUrl, langCode);
	      }
	    }
	    return linkIdeaItemUrl;
	  }
	  
	  private List<String> getAllImageUrls(Source htmlSource, String url) {
	    List<String> imageUrls = null;
	    String imageUrl = null;
	    if (htmlSource != null) {
	      // Images are checked in document order, so when the limit is reached the earliest
	      // qualifying images are the ones kept.
	      List<Element> imageElements = htmlSource.getAllElements("img");
	      if (imageElements != null) {
	        imageUrls = new ArrayList<String>();
	        for (Element element : imageElements) {
	          imageUrl = element.getAttributeValue("src");
	          URL baseUrl = null;
	          URL absUrl = null;
	          try {
	        	baseUrl = new URL(url);
	        	absUrl = new URL(baseUrl, imageUrl);	            
	          } catch (MalformedURLException e) {
	            //image url invalid
	            continue;
	          }
              // Each candidate is downloaded to measure it, so a page with many images can make
              // this loop slow.
              boolean isValid = validateImage(absUrl);
	          if (isValid) {
	        	  imageUrls.add(absUrl.toString());
	          }
	         // The size is checked after every element, so the list never grows past the limit.
	         if (imageUrls.size() == MAX_NO_OF_IMAGES) {
	           return imageUrls;
	         }
	        }
	      }
	    }
	    return imageUrls;
	  }
	  
	  /**
	   * A HEAD request checks for a 200 response without downloading the image; any I/O error
	   * counts as missing.
	   */
	  private boolean isImageExists(URL url) {
	    boolean out = false;
	    if (url != null) {
	      // This switches off redirect following for every HttpURLConnection in the JVM, not just
	      // this one, so a redirect response gives a code other than 200.
	      HttpURLConnection.setFollowRedirects(false);
	      HttpURLConnection connection;
		  try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("HEAD");
			out = (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
		  } catch (IOException e) {
			  //i.e image not exists
			  out = false;
		  }
	    }	      
	    return out;
	  }
	  
	  private String getTitle(Source htmlSource) {
	    String title = null;
	    if (htmlSource != null) {
	      Element titleEle = htmlSource.getFirstElement("title");
	      if (titleEle != null) {
	        // Character references are decoded and whitespace is collapsed, so "A &amp;\n  B"
	        // becomes "A & B".
	        title = CharacterReference.decodeCollapseWhiteSpace(titleEle.getContent());
	      }
	    }
	    return title;
	  }
	  
	  private String getMetaTagContentByName(Source htmlSource, String metaTagName) {
		    String metaTagContent = null;
		    if ((htmlSource != null) && (StringUtils.isNotEmpty(metaTagName))) {
		    	// Walks forward through start tags whose name attribute matches the given name,
		    	// returning the content of the first meta tag found; other matching tags are
		    	// skipped by moving past their end.
		    	for (int pos = 0; pos<htmlSource.length();) {
		        	StartTag startTag=htmlSource.getNextStartTag(pos, "name", metaTagName, false);
		        	// No further matching tag means there is no such meta tag, so the method
		        	// returns null.
		        	if (startTag==null) return null;
		        	if ((startTag.getName()=="meta")) {
		        		// A meta tag without a content attribute gives null, which the caller
		        		// treats the same as no description.
		        		metaTagContent = startTag.getAttributeValue("content");
		        		return metaTagContent;
		        	} else {
		        		pos=startTag.getEnd();
		        	}
		        }
		    }
		    return metaTagContent;
	  }
	  
	  private String getMetaTagContentByProperty(Source htmlSource, String metaTagName) {
		    String metaTagContent = null;
		    if ((htmlSource != null) && (StringUtils.isNotEmpty(metaTagName))) {
		      // Same scan as the name-based lookup, but it matches the property attribute, the
		      // form used by property-style meta tags.
		      for (int pos = 0; pos<htmlSource.length();) {
		        	StartTag startTag=htmlSource.getNextStartTag(pos, "property", metaTagName, false);
		        	if (startTag==null) return null;
		        	if ((startTag.getName()=="meta")) {
		        		metaTagContent = startTag.getAttributeValue("content");
		        		return metaTagContent;
		        	} else {
		        		pos=startTag.getEnd();
		        	}
		        }
		    }
		    return metaTagContent;
	  }
	  
	  private StartTag getMetaTagByName(Source htmlSource, String metaTagName) {
		  StartTag metaTag = null;
		    if ((htmlSource != null) && (StringUtils.isNotEmpty(metaTagName))) {
		    	// Returns the matching meta start tag itself rather than its content, so the
		    	// caller can read any attribute from it.
		    	for (int pos = 0; pos<htmlSource.length();) {
		        	StartTag startTag=htmlSource.getNextStartTag(pos, "name", metaTagName, false);
		        	if (startTag==null) return null;
		        	if ((startTag.getName()=="meta")) {
		        		metaTag = startTag;
		        		return metaTag;
		        	} else {
		        		pos=startTag.getEnd();
		        	}
		        }
		    }
		    return metaTag;

	  }
	  
	  private StartTag getMetaTagByProperty(Source htmlSource, String metaTagName) {
		  StartTag metaTag = null;
		    if ((htmlSource != null) && (StringUtils.isNotEmpty(metaTagName))) {
		    	// Property-attribute version of the tag lookup above, returning the first matching
		    	// meta start tag or null.
		    	for (int pos = 0; pos<htmlSource.length();) {
		        	StartTag startTag=htmlSource.getNextStartTag(pos, "property", metaTagName, false);
		        	if (startTag==null) return null;
		        	if ((startTag.getName()=="meta")) {
		        		metaTag = startTag;
		        		return metaTag;
		        	} else {
		        		pos=startTag.getEnd();
		        	}
		        }
		    }
		    return metaTag;

	  }
	  
	  
	  private String getBriefBodyTagContent(Source htmlSource) {
	    String content = null;
	    Element bodyEle = htmlSource.getFirstElement("body");
	    if (bodyEle != null) {
	      // Only the visible text of the body is kept: markup is stripped and whitespace is
	      // collapsed before the length check.
	      content = CharacterReference.decodeCollapseWhiteSpace(bodyEle.getContent().getTextExtractor().toString());
	      // For example, 1000 characters of text become the first 400 plus "....", giving 404
	      // characters.
	      if (content != null && content.length() > HTML_BODY_CONTENT_LENGTH) {
	    	  content = content.substring(0, HTML_BODY_CONTENT_LENGTH) + "....";
	      }
	    }
		 return content;
	  }
	  
	  private IdeaItemUrlAccessor getIdeaItemUrlAccessor() {
	    return new IdeaItemUrlAccessor();
	  }
	  
	  /**
	   * A null entity produces an empty result object rather than null.
	   */
	  private LinkIdeaItemUrl getLinkIdeaItemUrl(IdeaItemUrl ideaItemUrl, String langCode) {
	    LinkIdeaItemUrl result = new LinkIdeaItemUrl();
	    if (ideaItemUrl != null) {
	      result.setItemId(ideaItemUrl.getId());
	      result.setIdeaId(ideaItemUrl.getIdea().getId());
	      result.setDescription(ideaItemUrl.getDescription());
	      result.setExtractedDescription(ideaItemUrl.getExtractedDescription());
	      result.setSelectedImageUrl(ideaItemUrl.getImageUrl());
	      result.setTitle(ideaItemUrl.getTitle());
	      result.setUrl(ideaItemUrl.getUrl());
	      result.setStatus(ideaItemUrl.getStatus());
	      result.setUrlCategory(ideaItemUrl.getCategory().getValue());
	      result.setShowOrder(ideaItemUrl.getShowOrder());
	      result.setCreateDate(ideaItemUrl.getCreateDate());
	      // Creator and updater ids are turned into user objects for the requested language.
	      result.setCreator(this.userCommonLogic.getUserByUserId(
	          ideaItemUrl.getCreatorId(), langCode));
	      result.setUpdateDate(ideaItemUrl.getUpdateDate());
	      result.setUpdator(this.userCommonLogic.getUserByUserId(
	          ideaItemUrl.getUpdatorId(), langCode));
	    }
	    return result;
	  }
	  
}
