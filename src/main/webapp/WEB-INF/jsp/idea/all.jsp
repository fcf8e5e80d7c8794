<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="ideas-all">
<%@ include file="idea-tabs.jspf" %>
<div id="news-box" data-load="<s:property value="systemUrl"/>news/showDefault.action"></div>
<h2 id="pickup-title"><s:text name="idea.view.idea.pickup"/></h2>
<ul id="pickup-idea-list">
<s:iterator value="pickupIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
</ul>
<div id="idea-tab-lists">
<%@ include file="all-more.jsp" %>
</div>
</div>
<%@ include file="../common/footer.jsp" %>
