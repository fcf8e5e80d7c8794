<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="ideas-table">
<h1 id="ideas-title"><s:text name="idea.view.idea.table.title"/><s:if test="tag != null && tag != ''"> : <span id="ideas-tag"><s:property value="tag"/></span></s:if></h1>
<div id="popular-tags">
<h2><s:text name="idea.view.idea.tags.popular"/></h2>
<ul>
<s:iterator value="tagList">
  <li class="tag" data-tag="<s:property value="tagName"/>"><a href="<s:property value="systemUrl"/>ideas?tag=<s:property value="tagName"/>"><s:if test="displayName != null && displayName != ''"><s:property value="displayName"/></s:if><s:else><s:property value="tagName"/></s:else></a></li>
</s:iterator>
</ul>
</div>
<p id="idea-sort"><s:text name="idea.view.idea.sort"/>
<s:iterator value="@org.elteren.common.entity.type.SortOption@values()">
  <a class="sort<s:if test="sort == paramValue || sort == option"> selected</s:if>" data-sort="<s:property value="paramValue"/>" href="<s:property value="systemUrl"/>ideas?sort=<s:property value="paramValue"/><s:if test="tag != null && tag != ''">&amp;tag=<s:property value="tag"/></s:if>"><s:text name="%{'idea.view.idea.sort.' + paramValue}"/></a>
</s:iterator>
</p>
<ul id="idea-list">
<%@ include file="idea-list.jsp" %>
</ul>
<s:if test="linkIdeaList == null || linkIdeaList.isEmpty">
<p id="no-ideas"><s:text name="idea.view.idea.empty"/></p>
</s:if>
<s:if test="linkIdeaList != null && linkIdeaList.size >= listPageSize">
<p><a id="more-ideas" class="more" data-list="idea-list" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/tableideasmore.action?<s:if test="tag != null && tag != ''">tag=<s:property value="tag"/>&amp;</s:if>sort=<s:property value="sort"/>&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
</div>
<%@ include file="../common/footer.jsp" %>
