<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="idea-failed">
<h1 id="idea-failed-title"><s:text name="idea.view.idea.failed.title"/></h1>
<p><s:text name="idea.view.idea.failed.text"/></p>
<p><a id="idea-failed-back" href="<s:property value="systemUrl"/>all"><s:text name="idea.view.idea.back"/></a></p>
</div>
<%@ include file="../common/footer.jsp" %>
