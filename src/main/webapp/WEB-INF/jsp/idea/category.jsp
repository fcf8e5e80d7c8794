<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="ideas-category" data-category="<s:property value="ideaCategory"/>">
<%@ include file="idea-tabs.jspf" %>
<ul id="idea-list">
<%@ include file="category-more.jsp" %>
</ul>
<s:if test="linkIdeaList == null || linkIdeaList.isEmpty">
<p id="no-ideas"><s:text name="idea.view.idea.empty"/></p>
</s:if>
<s:if test="linkIdeaList != null && linkIdeaList.size >= listPageSize">
<p><a id="more-ideas" class="more" data-list="idea-list" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/showMoreIdeasByCategory.action?ideaCategory=<s:property value="ideaCategory"/>&amp;sort=<s:property value="sort"/>&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
<s:if test="pastLinkIdeaList != null">
<h2 id="past-ideas-title"><s:text name="idea.view.idea.past"/></h2>
<ul id="past-idea-list">
<%@ include file="category-past-more.jsp" %>
</ul>
<s:if test="pastLinkIdeaList.size >= listPageSize">
<p><a id="more-past-ideas" class="more" data-list="past-idea-list" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/showMorePastIdeasByCategory.action?ideaCategory=<s:property value="ideaCategory"/>&amp;sort=<s:property value="sort"/>&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
</s:if>
</div>
<%@ include file="../common/footer.jsp" %>
