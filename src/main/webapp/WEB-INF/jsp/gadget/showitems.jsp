<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The approved items of an idea (linkIdea, linkIdeaItemList) as a page to embed, without the site header:
     the idea's title, then the items in the view the view parameter picks, sized and coloured like show.jsp.
     The more link asks showmoreitems for the next page, with display set to that view; the script puts newer
     items from latestitems (data-latest, plus the largest item id shown) on top. --%>
<!DOCTYPE html>
<html lang="<s:property value="request_locale"/>">
<head>
<meta charset="UTF-8">
<title><s:property value="linkIdea.title"/><s:property value="pageTitlePostfix"/></title>
<%@ include file="gadget-style.jspf" %>
</head>
<body>
<s:url var="gadgetLatestUrl" value="%{systemUrl + 'gadget/latestitems.action'}" includeParams="none" encode="false" escapeAmp="false">
  <s:param name="ideaId" value="ideaId.formalId"/>
  <s:param name="size" value="size"/>
  <s:param name="view" value="view"/>
  <s:param name="colorscheme" value="colorscheme"/>
  <s:param name="request_locale" value="request_locale"/>
</s:url>
<div id="gadget" class="<s:property value="colorscheme"/>" data-view="<s:property value="view"/>" data-size="<s:property value="listPageSize"/>" data-latest="<s:property value="#gadgetLatestUrl"/>&amp;latestItemId=" style="width: <s:property value="width"/>px; height: <s:property value="height"/>px;">
<h1 id="gadget-title"><a href="<s:property value="linkIdea.ideaDetailPageUrl"/>" target="_blank"><s:property value="linkIdea.title"/></a></h1>
<ul id="gadget-items">
<s:if test="detailView">
<%@ include file="item-list-detail.jsp" %>
</s:if>
<s:else>
<%@ include file="item-list-summary.jsp" %>
</s:else>
</ul>
<s:if test="linkIdeaItemList == null || linkIdeaItemList.isEmpty">
<p id="gadget-empty"><s:text name="idea.view.idea.detail.items.empty"/></p>
</s:if>
<s:if test="linkIdeaItemList != null && linkIdeaItemList.size >= listPageSize">
<s:url var="gadgetMoreUrl" value="%{systemUrl + 'gadget/showmoreitems.action'}" includeParams="none" encode="false" escapeAmp="false">
  <s:param name="ideaId" value="ideaId.formalId"/>
  <s:param name="display" value="detailView ? 'detail' : 'summary'"/>
  <s:param name="size" value="size"/>
  <s:param name="page" value="page + 1"/>
  <s:param name="width" value="width"/>
  <s:param name="height" value="height"/>
  <s:param name="view" value="view"/>
  <s:param name="colorscheme" value="colorscheme"/>
  <s:param name="request_locale" value="request_locale"/>
</s:url>
<a id="gadget-more" class="more" href="<s:property value="#gadgetMoreUrl"/>" data-list="gadget-items" data-size="<s:property value="listPageSize"/>"><s:text name="idea.view.idea.more"/></a>
</s:if>
</div>
<script src="<s:property value="systemUrl"/>js/idea.js"></script>
</body>
</html>
