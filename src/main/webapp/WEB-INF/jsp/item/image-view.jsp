<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- An image item (linkIdeaItemImage): the result of view, accept and reject; detail and update include it.
     An uploaded image is served by the download path of the item, an image given by URL from that URL. --%>
<s:set var="it" value="linkIdeaItemImage"/>
<s:set var="itType" value="'image'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="image" data-status="<s:property value="#it.status"/>">
  <div class="item-content item-image" data-image-type="<s:property value="#it.imageType"/>">
    <s:if test="#it.userUpload"><img class="item-image" src="<s:property value="systemUrl"/>download/image/ideaItem/<s:property value="#it.itemId"/>/<s:property value="#it.fileSource"/>?ideaId=<s:property value="#it.ideaId.formalId"/>" alt="" style="max-width: 100%"></s:if>
    <s:elseif test="#it.fileSource != null && #it.fileSource != ''"><img class="item-image" src="<s:property value="#it.fileSource"/>" alt="" style="max-width: 100%"></s:elseif>
  </div>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
