<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The grant ideas an idea cites (a fragment of the idea page), a page at a time. --%>
<ul id="grant-ideas">
<s:iterator value="linkIdeaItemIdeaList">
  <li class="grant-idea" data-id="<s:property value="itemIdeaId.formalId"/>">
    <a href="<s:property value="ideaDetailPageUrl"/>"><s:property value="title"/></a>
  </li>
</s:iterator>
</ul>
<s:if test="hiddenIdeaItemIdeaListCount > 0"><p id="grant-ideas-hidden"><s:property value="hiddenIdeaItemIdeaListCount"/></p></s:if>
<s:if test="linkIdeaItemIdeaList.size >= grantListPageSize"><a class="more" href="<s:property value="systemUrl"/>item/idea/grantIdeas.action?ideaId=<s:property value="ideaId.formalId"/>&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></s:if>
