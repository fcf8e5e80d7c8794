<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The items of an idea (linkIdeaItemList), one line each: the detail-list and edit-list results of
     ideaitemsmore and part of detail.jsp and form.jsp. In edit mode (mode=edit, or the edit page, which sets
     #itemEditPage) each item also shows its status and the links its auth allows. --%>
<s:set var="itemEditMode" value="mode.value == 'edit' || #itemEditPage"/>
<s:set var="itemIdeaFormalId" value="ideaId.formalId"/>
<s:iterator value="linkIdeaItemList">
<s:set var="item" value="dataType ? ideaItemData : (appType ? ideaItemApp : (urlType ? ideaItemUrl : (paperType ? ideaItemPaper : (imageType ? ideaItemImage : (movieType ? ideaItemMovie : (slideType ? ideaItemSlide : (textType ? ideaItemText : (ideaType ? ideaItemIdea : ideaItemCode))))))))"/>
<s:set var="itemTypeName" value="itemType.name().toLowerCase()"/>
<li class="idea-item" data-item-id="<s:property value="itemId"/>" data-type="<s:property value="#itemTypeName"/>">
  <span class="item-type"><s:text name="%{'idea.view.idea.item.type.' + #itemTypeName}"/></span>
  <span class="item-content"><s:if test="dataType"><a href="<s:property value="ideaItemData.url"/>"><s:property value="ideaItemData.name"/></a></s:if><s:elseif test="appType"><a href="<s:property value="ideaItemApp.url"/>"><s:property value="ideaItemApp.name"/></a></s:elseif><s:elseif test="urlType"><a href="<s:property value="ideaItemUrl.url"/>"><s:property value="ideaItemUrl.title"/></a></s:elseif><s:elseif test="paperType"><a href="<s:property value="ideaItemPaper.url"/>"><s:property value="ideaItemPaper.title"/></a> <span class="item-author"><s:property value="ideaItemPaper.author"/></span></s:elseif><s:elseif test="imageType"><s:if test="ideaItemImage.userUpload"><img class="item-image" src="<s:property value="systemUrl"/>download/image/ideaItem/<s:property value="itemId"/>/<s:property value="ideaItemImage.fileSource"/>?ideaId=<s:property value="#itemIdeaFormalId"/>" alt="" width="200"></s:if><s:else><img class="item-image" src="<s:property value="ideaItemImage.fileSource"/>" alt="" width="200"></s:else></s:elseif><s:elseif test="movieType"><a href="<s:property value="ideaItemMovie.url"/>"><s:property value="ideaItemMovie.title"/></a></s:elseif><s:elseif test="slideType"><a href="<s:property value="ideaItemSlide.url"/>"><s:property value="ideaItemSlide.title"/></a></s:elseif><s:elseif test="textType"><span class="item-text" style="white-space: pre-wrap"><s:property value="ideaItemText.text"/></span></s:elseif><s:elseif test="ideaType"><a href="<s:property value="ideaItemIdea.ideaDetailPageUrl"/>"><s:property value="ideaItemIdea.title"/></a></s:elseif><s:elseif test="codeType"><code class="item-code" style="white-space: pre-wrap"><s:property value="ideaItemCode.codeSegment"/></code></s:elseif></span>
  <s:if test="#item.hasDescription"><span class="item-comment"><s:property value="#item.description"/></span></s:if>
  <s:if test="creator != null"><a class="item-creator" href="<s:property value="creator.userAccountUrl"/>"><s:property value="creator.name"/></a></s:if>
  <span class="item-date"><s:property value="#item.createDateAsString"/></span>
  <s:if test="#itemEditMode">
  <span class="item-status" data-status="<s:property value="#item.status"/>"><s:text name="%{'idea.view.idea.item.status.' + #item.status.name().toLowerCase()}"/></span>
  <s:if test="auth.editReview"><a class="item-accept" href="<s:property value="systemUrl"/>item/<s:property value="#itemTypeName"/>/accept.action?ideaId=<s:property value="#itemIdeaFormalId"/>&amp;itemId=<s:property value="itemId"/>"><s:text name="idea.view.idea.item.accept"/></a>
  <a class="item-reject" href="<s:property value="systemUrl"/>item/<s:property value="#itemTypeName"/>/reject.action?ideaId=<s:property value="#itemIdeaFormalId"/>&amp;itemId=<s:property value="itemId"/>"><s:text name="idea.view.idea.item.reject"/></a></s:if>
  <s:if test="auth.editItem"><a class="item-edit" href="<s:property value="systemUrl"/>item/<s:property value="#itemTypeName"/>/form.action?ideaId=<s:property value="#itemIdeaFormalId"/>&amp;itemId=<s:property value="itemId"/>"><s:text name="idea.view.idea.item.edit"/></a></s:if>
  <s:if test="auth.deleteItem"><a class="item-delete" href="<s:property value="systemUrl"/>item/<s:property value="#itemTypeName"/>/delete.action?ideaId=<s:property value="#itemIdeaFormalId"/>&amp;itemId=<s:property value="itemId"/>"><s:text name="idea.view.idea.item.delete"/></a></s:if>
  </s:if>
</li>
</s:iterator>
