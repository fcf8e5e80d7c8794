<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="login-failed">
<h1><s:text name="idea.view.login.failed.title"/></h1>
<p><a href="<s:property value="systemUrl"/>login"><s:text name="idea.view.link.login"/></a></p>
</div>
<%@ include file="../common/footer.jsp" %>
