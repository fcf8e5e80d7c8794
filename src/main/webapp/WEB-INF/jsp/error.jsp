<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="common/header.jsp" %>
<div id="error">
<h1><s:text name="idea.error.title"/></h1>
<p><s:text name="idea.error.text"/></p>
</div>
<%@ include file="common/footer.jsp" %>
