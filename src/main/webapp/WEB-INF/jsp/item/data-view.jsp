<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A data item (linkIdeaItemData): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemData"/>
<s:set var="itType" value="'data'"/>
<s:if test="#it != null">
<s:set var="card" value="#it"/>
<s:set var="cardUrl" value="#it.url"/>
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="data" data-status="<s:property value="#it.status"/>">
<%@ include file="data-card.jspf" %>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
