<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- An item citing another idea (linkIdeaItemIdea): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemIdea"/>
<s:set var="itType" value="'idea'"/>
<s:if test="#it != null">
<s:set var="card" value="#it"/>
<s:set var="cardUrl" value="#it.url"/>
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="idea" data-status="<s:property value="#it.status"/>">
<%@ include file="idea-card.jspf" %>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
