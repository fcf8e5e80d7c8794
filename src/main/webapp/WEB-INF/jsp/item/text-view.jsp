<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A text item (linkIdeaItemText): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemText"/>
<s:set var="itType" value="'text'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="text" data-status="<s:property value="#it.status"/>">
  <div class="item-content item-text" style="white-space: pre-wrap"><s:property value="#it.text"/></div>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
