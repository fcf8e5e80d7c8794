/*
 * Mutable result holder whose fields are each set and read through a plain getter and setter pair
 * with no checks, so callers may fill it in any order and every field except the language code
 * starts as null.
 */
package org.elteren.idea.entity.result.idea;

import java.util.List;
import java.util.Map;

import org.elteren.idea.entity.result.ideaitem.LinkIdeaItem;

public class RemoteCallerActionResult {

    /**
     * Validation holders keyed by a Short; null until setErrDataRef is called, so readers must
     * handle a missing map.
     */
    private Map<Short, RemoteCallerValidationHolder> errDataRef;

    /**
     * Every new instance starts with "ja" until setLangCode replaces it; a null argument is stored
     * as is.
     */
    private String langCode = "ja";

    private String resultId;

    private String url;

    private LinkIdea linkIdea;

    private List<LinkIdeaItem> linkIdeaItems;

    private String linkIdeaItemStatus;

    private String selfApiLink;

    public Map<Short, RemoteCallerValidationHolder> getErrDataRef() {
        return errDataRef;
    }

    public void setErrDataRef(final Map<Short, RemoteCallerValidationHolder> errDataRef) {
        this.errDataRef = errDataRef;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(final String langCode) {
        this.langCode = langCode;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(final String resultId) {
        this.resultId = resultId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public LinkIdea getLinkIdea() {
        return this.linkIdea;
    }

    public void setLinkIdea(final LinkIdea linkIdea) {
        this.linkIdea = linkIdea;
    }

    /**
     * Same as the public constructor, so only langCode is set on the returned object.
     */
    public static RemoteCallerActionResult newInstance() {
        return new RemoteCallerActionResult();
    }

    public List<LinkIdeaItem> getLinkIdeaItems() {
        return this.linkIdeaItems;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getLinkIdeaItems.
     */
    public void setLinkIdeaItems(final List<LinkIdeaItem> linkIdeaItems) {
        this.linkIdeaItems = linkIdeaItems;
    }

    public String getLinkIdeaItemStatus() {
    	return linkIdeaItemStatus;
    }

    public void setLinkIdeaItemStatus(final String linkIdeaItemStatus) {
    	this.linkIdeaItemStatus = linkIdeaItemStatus;
    }

    public String getSelfApiLink() {
        return selfApiLink;
    }

    public void setSelfApiLink(final String selfApiLink) {
        this.selfApiLink = selfApiLink;
    }

}
