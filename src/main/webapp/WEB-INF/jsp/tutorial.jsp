<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="common/header.jsp" %>
<div id="tutorial">
<s:include value="tutorial/%{tutorialPath}.jsp"/>
</div>
<%@ include file="common/footer.jsp" %>
