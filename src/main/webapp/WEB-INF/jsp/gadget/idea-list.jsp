<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The idea entries of one gadget page (linkIdeaList), in the view the view parameter picks: the result of
     showmore and latest, and the list of show.jsp. --%>
<s:set var="gadgetDetail" value="detailView"/>
<s:iterator value="linkIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
