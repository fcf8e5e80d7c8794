<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The detail result of a slide item: the same as its view. --%>
<s:include value="/WEB-INF/jsp/item/slide-view.jsp"/>
