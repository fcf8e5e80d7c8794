<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The detail result of an image item: the same as its view. detail() loads no item, so only what the request
     bound onto linkIdeaItemImage is shown (nothing without such parameters). --%>
<s:include value="/WEB-INF/jsp/item/image-view.jsp"/>
