<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The approved items of an idea in the gadget's summary form (linkIdeaItemList), one line each: type, caption
     (title or name; the start of a text or code; a small image) and date. The summary result of
     showmoreitems and the list of showitems.jsp when view is not detail. --%>
<s:set var="itemIdeaFormalId" value="ideaId.formalId"/>
<s:iterator value="linkIdeaItemList">
<s:set var="item" value="dataType ? ideaItemData : (appType ? ideaItemApp : (urlType ? ideaItemUrl : (paperType ? ideaItemPaper : (imageType ? ideaItemImage : (movieType ? ideaItemMovie : (slideType ? ideaItemSlide : (textType ? ideaItemText : (ideaType ? ideaItemIdea : ideaItemCode))))))))"/>
<s:set var="itemTypeName" value="itemType.name().toLowerCase()"/>
<li class="idea-item" data-item-id="<s:property value="itemId"/>" data-type="<s:property value="#itemTypeName"/>">
  <span class="item-type"><s:text name="%{'idea.view.idea.item.type.' + #itemTypeName}"/></span>
  <span class="item-caption"><s:if test="dataType"><a href="<s:property value="ideaItemData.url"/>" target="_blank"><s:property value="ideaItemData.name"/></a></s:if><s:elseif test="appType"><a href="<s:property value="ideaItemApp.url"/>" target="_blank"><s:property value="ideaItemApp.name"/></a></s:elseif><s:elseif test="urlType"><a href="<s:property value="ideaItemUrl.url"/>" target="_blank"><s:property value="ideaItemUrl.title"/></a></s:elseif><s:elseif test="paperType"><a href="<s:property value="ideaItemPaper.url"/>" target="_blank"><s:property value="ideaItemPaper.title"/></a></s:elseif><s:elseif test="imageType"><s:if test="ideaItemImage.userUpload"><img src="<s:property value="systemUrl"/>download/image/ideaItem/<s:property value="itemId"/>/<s:property value="ideaItemImage.fileSource"/>?ideaId=<s:property value="#itemIdeaFormalId"/>" alt="" height="32"></s:if><s:else><img src="<s:property value="ideaItemImage.fileSource"/>" alt="" height="32"></s:else></s:elseif><s:elseif test="movieType"><a href="<s:property value="ideaItemMovie.url"/>" target="_blank"><s:property value="ideaItemMovie.title"/></a></s:elseif><s:elseif test="slideType"><a href="<s:property value="ideaItemSlide.url"/>" target="_blank"><s:property value="ideaItemSlide.title"/></a></s:elseif><s:elseif test="textType"><s:property value="ideaItemText.text"/></s:elseif><s:elseif test="ideaType"><a href="<s:property value="ideaItemIdea.ideaDetailPageUrl"/>" target="_blank"><s:property value="ideaItemIdea.title"/></a></s:elseif><s:elseif test="codeType"><code><s:property value="ideaItemCode.codeSegment"/></code></s:elseif></span>
  <span class="item-date"><s:property value="#item.createDateAsString"/></span>
</li>
</s:iterator>
