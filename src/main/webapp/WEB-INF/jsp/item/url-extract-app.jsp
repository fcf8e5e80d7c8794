<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The preview of a pasted URL that is an app page (the application found there): the success-app result of
     extractUrlContent. Such a URL is saved as a app item, not a web link: data-action names that update action and
     the hidden field is its URL parameter (linkIdeaItemApp.url). --%>
<s:set var="card" value="linkIdeaItemApp"/>
<s:set var="cardUrl" value="checkUrl"/>
<div class="url-extract" data-kind="app" data-url="<s:property value="checkUrl"/>" data-action="<s:property value="systemUrl"/>item/app/update.action">
  <p class="url-extract-kind"><s:text name="idea.view.idea.item.type.app"/></p>
  <input type="hidden" name="linkIdeaItemApp.url" value="<s:property value="checkUrl"/>">
<%@ include file="app-card.jspf" %>
</div>
