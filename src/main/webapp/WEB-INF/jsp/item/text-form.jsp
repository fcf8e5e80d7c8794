<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a text item (form result). update.action binds the fields onto linkIdeaItemText; the
     hidden linkIdeaItemText.ideaId is the numeric id of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemText"/>
<form class="idea-item-form" data-type="text" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/text/update.action">
  <h3><s:text name="idea.item.label.text.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemText.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemText.itemId" value="<s:property value="itemId"/>">
  <p><label for="item-text-text"><s:text name="idea.view.item.form.text"/></label><br>
    <textarea id="item-text-text" name="linkIdeaItemText.text" rows="6" cols="60" required placeholder="<s:text name="idea.item.label.text.form.input.text.description"/>"><s:property value="#it.text"/></textarea></p>
  <p><label for="item-text-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-text-description" name="linkIdeaItemText.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
