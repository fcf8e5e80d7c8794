<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The ideas of each category tab (linkIdeaListMap); the "more" result of showAllIdeas and part of all.jsp. --%>
<s:iterator value="linkIdeaListMap.keySet()" var="tab">
<div class="idea-tab-list" id="tab-<s:property value="#tab.tabRefName"/>" data-tab="<s:property value="#tab.urlRelativePath"/>">
  <h2><a href="<s:property value="systemUrl"/><s:property value="#tab.urlRelativePath"/>"><s:text name="%{#tab.langKey}"/></a></h2>
  <ul class="idea-list">
  <s:iterator value="linkIdeaListMap[#tab]">
<%@ include file="idea-entry.jspf" %>
  </s:iterator>
  </ul>
  <a class="more" href="<s:property value="systemUrl"/><s:property value="#tab.urlRelativePath"/>"><s:text name="idea.view.idea.more"/></a>
</div>
</s:iterator>
