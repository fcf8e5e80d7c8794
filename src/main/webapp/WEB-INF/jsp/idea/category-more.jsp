<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The ideas of one category tab (linkIdeaList): the "more" result and part of category.jsp. --%>
<s:iterator value="linkIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
