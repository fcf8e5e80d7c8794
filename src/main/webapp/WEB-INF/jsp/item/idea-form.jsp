<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of an idea item (form result): the idea URL and the comment. update.action binds the fields onto
     linkIdeaItemIdea and saves only a URL its logic accepts; the hidden linkIdeaItemIdea.ideaId is the numeric id
     of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemIdea"/>
<form class="idea-item-form" data-type="idea" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/idea/update.action">
  <h3><s:text name="idea.item.label.idea.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemIdea.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemIdea.itemId" value="<s:property value="itemId"/>">
  <p><label for="item-idea-url"><s:text name="idea.view.item.form.url"/></label><br>
    <input type="url" id="item-idea-url" name="linkIdeaItemIdea.url" value="<s:property value="#it.url"/>" size="60" required></p>
  <p><label for="item-idea-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-idea-description" name="linkIdeaItemIdea.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.idea.form.msg.citecomment"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
