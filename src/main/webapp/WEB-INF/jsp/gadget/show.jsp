<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The latest ideas as a page to embed (iframe or gadget), without the site header, sized by width and
     height and coloured by colorscheme. The more link asks showmore for the next page with the same parameters;
     the script puts newer ideas from latest (data-latest, plus the largest id shown) on top. --%>
<!DOCTYPE html>
<html lang="<s:property value="request_locale"/>">
<head>
<meta charset="UTF-8">
<title><s:property value="pageTitle"/></title>
<%@ include file="gadget-style.jspf" %>
</head>
<body>
<s:url var="gadgetLatestUrl" value="%{systemUrl + 'gadget/latest.action'}" includeParams="none" encode="false" escapeAmp="false">
  <s:param name="size" value="size"/>
  <s:param name="view" value="view"/>
  <s:param name="colorscheme" value="colorscheme"/>
  <s:param name="request_locale" value="request_locale"/>
</s:url>
<div id="gadget" class="<s:property value="colorscheme"/>" data-view="<s:property value="view"/>" data-size="<s:property value="listPageSize"/>" data-latest="<s:property value="#gadgetLatestUrl"/>&amp;latestIdeaId=" style="width: <s:property value="width"/>px; height: <s:property value="height"/>px;">
<h1 id="gadget-title"><a href="<s:property value="systemUrl"/>" target="_blank"><s:text name="idea.page.title.prefix"/></a></h1>
<ul id="gadget-ideas">
<%@ include file="idea-list.jsp" %>
</ul>
<s:if test="linkIdeaList == null || linkIdeaList.isEmpty">
<p id="gadget-empty"><s:text name="idea.view.idea.empty"/></p>
</s:if>
<s:if test="linkIdeaList != null && linkIdeaList.size >= listPageSize">
<s:url var="gadgetMoreUrl" value="%{systemUrl + 'gadget/showmore.action'}" includeParams="none" encode="false" escapeAmp="false">
  <s:param name="size" value="size"/>
  <s:param name="page" value="page + 1"/>
  <s:param name="width" value="width"/>
  <s:param name="height" value="height"/>
  <s:param name="view" value="view"/>
  <s:param name="colorscheme" value="colorscheme"/>
  <s:param name="request_locale" value="request_locale"/>
</s:url>
<a id="gadget-more" class="more" href="<s:property value="#gadgetMoreUrl"/>" data-list="gadget-ideas" data-size="<s:property value="listPageSize"/>"><s:text name="idea.view.idea.more"/></a>
</s:if>
</div>
<script src="<s:property value="systemUrl"/>js/idea.js"></script>
</body>
</html>
