<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The admin page. The script posts each form to its admin action, which answers {"updated":"ok"} as JSON,
     and shows data-done. --%>
<%@ include file="common/header.jsp" %>
<div id="admin">
<h1><s:text name="idea.view.admin.title"/></h1>
<form id="update-search-index" method="post" action="<s:property value="systemUrl"/>admin/updateIdeaKeywordSearchIndex.action" data-done="<s:text name="idea.view.admin.updated"/>">
  <p><s:text name="idea.view.admin.update.search.index.text"/></p>
  <button type="submit"><s:text name="idea.view.admin.update.search.index"/></button>
</form>
<form id="update-user-hosts" method="post" action="<s:property value="systemUrl"/>admin/updateRemoteApiUserHosts.action" data-done="<s:text name="idea.view.admin.updated"/>">
  <p><s:text name="idea.view.admin.update.user.hosts.text"/></p>
  <button type="submit"><s:text name="idea.view.admin.update.user.hosts"/></button>
</form>
</div>
<%@ include file="common/footer.jsp" %>
