<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="user-ideas">
<s:if test="linkUser != null && linkUser.available">
<div id="user" data-account="<s:property value="linkUser.account"/>">
  <img id="user-image" src="<s:property value="linkUser.imageUrl"/>" onerror="this.onerror=null;this.src='<s:property value="linkUser.noImageUrl"/>';" alt="" width="80">
  <h1 id="user-name"><s:property value="linkUser.name"/></h1>
  <span id="user-account"><s:property value="linkUser.account"/></span>
</div>
<s:set var="currentCategory" value="category.value"/>
<ul id="user-categories">
<s:iterator value="@org.elteren.idea.entity.type.LinkCategory@values()">
  <li class="category<s:if test="value == #currentCategory"> selected</s:if>" data-category="<s:property value="value"/>"><a href="<s:property value="systemUrl"/>user/<s:property value="linkUser.account"/>?category=<s:property value="value"/>"><s:text name="%{'idea.view.idea.user.category.' + value}"/></a></li>
</s:iterator>
</ul>
<ul id="idea-list">
<%@ include file="idea-list.jsp" %>
</ul>
<s:if test="linkIdeaList == null || linkIdeaList.isEmpty">
<p id="no-ideas"><s:text name="idea.view.idea.empty"/></p>
</s:if>
<s:if test="linkIdeaList != null && linkIdeaList.size >= listPageSize">
<p><a id="more-ideas" class="more" data-list="idea-list" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/userideasmore.action?userAccount=<s:property value="linkUser.account"/>&amp;category=<s:property value="#currentCategory"/>&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
</s:if>
<s:else>
<p id="user-not-found"><s:text name="idea.view.idea.user.notfound"/></p>
</s:else>
</div>
<%@ include file="../common/footer.jsp" %>
