<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A web link item (linkIdeaItemUrl): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemUrl"/>
<s:set var="itType" value="'url'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="url" data-status="<s:property value="#it.status"/>">
  <div class="item-content item-url" data-url-category="<s:property value="#it.urlCategory"/>">
    <s:if test="#it.imageSelected"><a href="<s:property value="#it.url"/>"><img class="item-url-image" src="<s:property value="#it.selectedImageUrl"/>" alt="" width="120"></a></s:if>
    <a class="item-url-title" href="<s:property value="#it.url"/>"><s:if test="#it.title != null && #it.title != ''"><s:property value="#it.title"/></s:if><s:else><s:property value="#it.url"/></s:else></a>
    <span class="item-url-caption"><s:property value="#it.urlCaption"/></span>
    <s:if test="#it.extractedDescription != null && #it.extractedDescription != ''"><div class="item-url-description" style="white-space: pre-wrap"><s:property value="#it.extractedDescription"/></div></s:if>
  </div>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
