<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The preview of a pasted URL that is a data page (the data work found there): the success-data result of
     extractUrlContent. Such a URL is saved as a data item, not a web link: data-action names that update action and
     the hidden field is its URL parameter (linkIdeaItemData.url). --%>
<s:set var="card" value="linkIdeaItemData"/>
<s:set var="cardUrl" value="checkUrl"/>
<div class="url-extract" data-kind="data" data-url="<s:property value="checkUrl"/>" data-action="<s:property value="systemUrl"/>item/data/update.action">
  <p class="url-extract-kind"><s:text name="idea.view.idea.item.type.data"/></p>
  <input type="hidden" name="linkIdeaItemData.url" value="<s:property value="checkUrl"/>">
<%@ include file="data-card.jspf" %>
</div>
