<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The ideas of each category tab (linkIdeaListMap); the "more" result of showAllIdeas and part of all.jsp. --%>
<s:iterator value="linkIdeaListMap">
<div class="idea-tab-list" id="tab-<s:property value="key.tabRefName"/>" data-tab="<s:property value="key.urlRelativePath"/>">
  <h2><a href="<s:property value="systemUrl"/><s:property value="key.urlRelativePath"/>"><s:text name="%{key.langKey}"/></a></h2>
  <ul class="idea-list">
  <s:iterator value="value">
<%@ include file="idea-entry.jspf" %>
  </s:iterator>
  </ul>
  <a class="more" href="<s:property value="systemUrl"/><s:property value="key.urlRelativePath"/>"><s:text name="idea.view.idea.more"/></a>
</div>
</s:iterator>
