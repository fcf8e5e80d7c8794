<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A code item (linkIdeaItemCode): the result of view, accept and reject; detail and update include it. --%>
<s:set var="it" value="linkIdeaItemCode"/>
<s:set var="itType" value="'code'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="code" data-status="<s:property value="#it.status"/>">
  <pre class="item-content item-code"><code><s:property value="#it.codeSegment"/></code></pre>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
