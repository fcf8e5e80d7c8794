<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- An app item (linkIdeaItemApp): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemApp"/>
<s:set var="itType" value="'app'"/>
<s:if test="#it != null">
<s:set var="card" value="#it"/>
<s:set var="cardUrl" value="#it.url"/>
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="app" data-status="<s:property value="#it.status"/>">
<%@ include file="app-card.jspf" %>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
