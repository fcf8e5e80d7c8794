<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The preview of a pasted URL that is an idea page (the idea found there): the success-idea result of
     extractUrlContent. Such a URL is saved as a idea item, not a web link: data-action names that update action and
     the hidden field is its URL parameter (linkIdeaItemIdea.url). --%>
<s:set var="card" value="linkIdeaItemIdea"/>
<s:set var="cardUrl" value="checkUrl"/>
<div class="url-extract" data-kind="idea" data-url="<s:property value="checkUrl"/>" data-action="<s:property value="systemUrl"/>item/idea/update.action">
  <p class="url-extract-kind"><s:text name="idea.view.idea.item.type.idea"/></p>
  <input type="hidden" name="linkIdeaItemIdea.url" value="<s:property value="checkUrl"/>">
<%@ include file="idea-card.jspf" %>
</div>
