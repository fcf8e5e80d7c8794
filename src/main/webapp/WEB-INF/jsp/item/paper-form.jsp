<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a paper item (form result): title, authors, URL, the journal (title, volume, issue, pages),
     citation, a note on the paper (its own comment) and the item comment. update.action binds them onto
     linkIdeaItemPaper (the journal fields onto linkIdeaItemPaper.journal); the hidden linkIdeaItemPaper.ideaId is
     the numeric id of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemPaper"/>
<form class="idea-item-form" data-type="paper" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/paper/update.action">
  <h3><s:text name="idea.item.label.paper.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemPaper.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemPaper.itemId" value="<s:property value="itemId"/>">
  <p><label for="item-paper-title"><s:text name="idea.view.item.form.title"/></label><br>
    <input type="text" id="item-paper-title" name="linkIdeaItemPaper.title" value="<s:property value="#it.title"/>" size="60" required></p>
  <p><label for="item-paper-author"><s:text name="idea.view.item.form.author"/></label><br>
    <input type="text" id="item-paper-author" name="linkIdeaItemPaper.author" value="<s:property value="#it.author"/>" size="60" required></p>
  <p><label for="item-paper-url"><s:text name="idea.view.item.form.url"/></label><br>
    <input type="url" id="item-paper-url" name="linkIdeaItemPaper.url" value="<s:property value="#it.url"/>" size="60" required></p>
  <fieldset class="item-paper-journal">
    <legend><s:text name="idea.view.item.form.journal.title"/></legend>
    <p><label for="item-paper-journal-title"><s:text name="idea.view.item.form.title"/></label>
      <input type="text" id="item-paper-journal-title" name="linkIdeaItemPaper.journal.title" value="<s:property value="#it.journal.title"/>" size="40"></p>
    <p><label for="item-paper-journal-volume"><s:text name="idea.view.item.form.journal.volume"/></label>
      <input type="text" id="item-paper-journal-volume" name="linkIdeaItemPaper.journal.volume" value="<s:property value="#it.journal.volume"/>" size="8">
      <label for="item-paper-journal-issue"><s:text name="idea.view.item.form.journal.issue"/></label>
      <input type="text" id="item-paper-journal-issue" name="linkIdeaItemPaper.journal.issue" value="<s:property value="#it.journal.issue"/>" size="8">
      <label for="item-paper-journal-page"><s:text name="idea.view.item.form.journal.page"/></label>
      <input type="text" id="item-paper-journal-page" name="linkIdeaItemPaper.journal.page" value="<s:property value="#it.journal.page"/>" size="12"></p>
  </fieldset>
  <p><label for="item-paper-citation"><s:text name="idea.view.item.form.citation"/></label><br>
    <textarea id="item-paper-citation" name="linkIdeaItemPaper.citation" rows="2" cols="60"><s:property value="#it.citation"/></textarea></p>
  <p><label for="item-paper-comment"><s:text name="idea.view.item.form.paper.comment"/></label><br>
    <textarea id="item-paper-comment" name="linkIdeaItemPaper.comment" rows="3" cols="60"><s:property value="#it.comment"/></textarea></p>
  <p><label for="item-paper-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-paper-description" name="linkIdeaItemPaper.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
