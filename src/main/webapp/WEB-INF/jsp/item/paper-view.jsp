<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- A paper item (linkIdeaItemPaper): the result of view, accept and reject; detail and update include it.
     Shows the paper, its authors, the journal it appeared in, the citation and the note on it. --%>
<s:set var="it" value="linkIdeaItemPaper"/>
<s:set var="itType" value="'paper'"/>
<s:if test="#it != null">
<div class="idea-item-view" data-item-id="<s:property value="#it.itemId"/>" data-type="paper" data-status="<s:property value="#it.status"/>">
  <div class="item-content item-paper">
    <s:if test="#it.url != null && #it.url != ''"><a class="item-paper-title" href="<s:property value="#it.url"/>"><s:property value="#it.title"/></a></s:if><s:else><span class="item-paper-title"><s:property value="#it.title"/></span></s:else>
    <span class="item-paper-author"><s:property value="#it.author"/></span>
    <s:if test="#it.journal.title != null && #it.journal.title != ''">
    <dl class="item-paper-journal">
      <dt><s:text name="idea.view.item.form.journal.title"/></dt><dd class="item-paper-journal-title"><s:property value="#it.journal.title"/></dd>
      <s:if test="#it.journal.volume != null && #it.journal.volume != ''"><dt><s:text name="idea.view.item.form.journal.volume"/></dt><dd class="item-paper-journal-volume"><s:property value="#it.journal.volume"/></dd></s:if>
      <s:if test="#it.journal.issue != null && #it.journal.issue != ''"><dt><s:text name="idea.view.item.form.journal.issue"/></dt><dd class="item-paper-journal-issue"><s:property value="#it.journal.issue"/></dd></s:if>
      <s:if test="#it.journal.page != null && #it.journal.page != ''"><dt><s:text name="idea.view.item.form.journal.page"/></dt><dd class="item-paper-journal-page"><s:property value="#it.journal.page"/></dd></s:if>
    </dl>
    </s:if>
    <s:if test="#it.citation != null && #it.citation != ''"><div class="item-paper-citation" style="white-space: pre-wrap"><s:property value="#it.citation"/></div></s:if>
    <s:if test="#it.comment != null && #it.comment != ''"><div class="item-paper-comment" style="white-space: pre-wrap"><s:property value="#it.comment"/></div></s:if>
  </div>
<%@ include file="item-meta.jspf" %>
</div>
</s:if>
