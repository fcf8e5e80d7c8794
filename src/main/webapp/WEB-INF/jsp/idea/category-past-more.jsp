<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The past events or grants of a category tab (pastLinkIdeaList): the "more" result and part of category.jsp. --%>
<s:iterator value="pastLinkIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
