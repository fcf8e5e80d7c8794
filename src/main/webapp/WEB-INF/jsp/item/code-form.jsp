<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a code item (form result). update.action binds the fields onto linkIdeaItemCode; the
     hidden linkIdeaItemCode.ideaId is the numeric id of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemCode"/>
<form class="idea-item-form" data-type="code" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/code/update.action">
  <h3><s:text name="idea.item.label.code.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemCode.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemCode.itemId" value="<s:property value="itemId"/>">
  <p><label for="item-code-code"><s:text name="idea.view.item.form.code"/></label><br>
    <textarea id="item-code-code" name="linkIdeaItemCode.codeSegment" rows="12" cols="80" required spellcheck="false" style="font-family: monospace" placeholder="<s:text name="idea.item.label.code.form.input.code.description"/>"><s:property value="#it.codeSegment"/></textarea></p>
  <p><label for="item-code-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-code-description" name="linkIdeaItemCode.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
