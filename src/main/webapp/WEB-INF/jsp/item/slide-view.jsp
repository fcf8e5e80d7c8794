<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A slide item (linkIdeaItemSlide): the result of view, accept and reject; update includes it.
     The thumbnail and the title link to the slide page. --%>
<s:set var="it" value="linkIdeaItemSlide"/>
<s:set var="itType" value="'slide'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="slide" data-status="<s:property value="#it.status"/>">
  <div class="item-content item-slide">
    <s:if test="#it.thumbnailUrl != null && #it.thumbnailUrl != ''"><a href="<s:property value="#it.url"/>"><img class="item-slide-thumbnail" src="<s:property value="#it.thumbnailUrl"/>" alt="" width="240"></a></s:if>
    <a class="item-slide-title" href="<s:property value="#it.url"/>"><s:if test="#it.title != null && #it.title != ''"><s:property value="#it.title"/></s:if><s:else><s:property value="#it.url"/></s:else></a>
  </div>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
