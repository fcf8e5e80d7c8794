<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The approved items of an idea in the gadget's detail form (linkIdeaItemList), each with its type, content,
     comment, creator and date: the detail result of showmoreitems, the result of latestitems and the list of
     showitems.jsp when view is detail. --%>
<s:set var="itemIdeaFormalId" value="ideaId.formalId"/>
<s:iterator value="linkIdeaItemList">
<s:set var="item" value="dataType ? ideaItemData : (appType ? ideaItemApp : (urlType ? ideaItemUrl : (paperType ? ideaItemPaper : (imageType ? ideaItemImage : (movieType ? ideaItemMovie : (slideType ? ideaItemSlide : (textType ? ideaItemText : (ideaType ? ideaItemIdea : ideaItemCode))))))))"/>
<s:set var="itemTypeName" value="itemType.name().toLowerCase()"/>
<li class="idea-item" data-item-id="<s:property value="itemId"/>" data-type="<s:property value="#itemTypeName"/>">
  <span class="item-type"><s:text name="%{'idea.view.idea.item.type.' + #itemTypeName}"/></span>
  <span class="item-content"><s:if test="dataType"><a href="<s:property value="ideaItemData.url"/>" target="_blank"><s:property value="ideaItemData.name"/></a></s:if><s:elseif test="appType"><a href="<s:property value="ideaItemApp.url"/>" target="_blank"><s:property value="ideaItemApp.name"/></a></s:elseif><s:elseif test="urlType"><a href="<s:property value="ideaItemUrl.url"/>" target="_blank"><s:property value="ideaItemUrl.title"/></a></s:elseif><s:elseif test="paperType"><a href="<s:property value="ideaItemPaper.url"/>" target="_blank"><s:property value="ideaItemPaper.title"/></a> <span class="item-author"><s:property value="ideaItemPaper.author"/></span></s:elseif><s:elseif test="imageType"><s:if test="ideaItemImage.userUpload"><img class="item-image" src="<s:property value="systemUrl"/>download/image/ideaItem/<s:property value="itemId"/>/<s:property value="ideaItemImage.fileSource"/>?ideaId=<s:property value="#itemIdeaFormalId"/>" alt="" width="160"></s:if><s:else><img class="item-image" src="<s:property value="ideaItemImage.fileSource"/>" alt="" width="160"></s:else></s:elseif><s:elseif test="movieType"><a href="<s:property value="ideaItemMovie.url"/>" target="_blank"><s:property value="ideaItemMovie.title"/></a></s:elseif><s:elseif test="slideType"><a href="<s:property value="ideaItemSlide.url"/>" target="_blank"><s:property value="ideaItemSlide.title"/></a></s:elseif><s:elseif test="textType"><span class="item-text"><s:property value="ideaItemText.text"/></span></s:elseif><s:elseif test="ideaType"><a href="<s:property value="ideaItemIdea.ideaDetailPageUrl"/>" target="_blank"><s:property value="ideaItemIdea.title"/></a></s:elseif><s:elseif test="codeType"><code class="item-code"><s:property value="ideaItemCode.codeSegment"/></code></s:elseif></span>
  <s:if test="#item.hasDescription"><span class="item-comment"><s:property value="#item.description"/></span></s:if>
  <s:if test="creator != null"><a class="item-creator" href="<s:property value="creator.userAccountUrl"/>" target="_blank"><s:property value="creator.name"/></a></s:if>
  <span class="item-date"><s:property value="#item.createDateAsString"/></span>
</li>
</s:iterator>
