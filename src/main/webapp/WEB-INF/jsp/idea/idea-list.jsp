<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- One page of ideas (linkIdeaList): the result of tableideasmore, ideasmore and userideasmore, and part of table.jsp and user.jsp. --%>
<s:iterator value="linkIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
