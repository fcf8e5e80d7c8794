<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a slide item (form result): slide URL, title and thumbnail, and the comment. The check
     button posts linkIdeaItemSlide.url to extractSlideInfo.action, which answers JSON (title, thumbnailUrl,
     embedCode) for the fields, the embed code into the hidden embedingCode. update.action binds them onto linkIdeaItemSlide; the hidden
     linkIdeaItemSlide.ideaId is the numeric id of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemSlide"/>
<form class="idea-item-form" data-type="slide" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/slide/update.action">
  <h3><s:text name="idea.item.label.slide.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemSlide.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemSlide.itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="linkIdeaItemSlide.embedingCode" value="<s:property value="#it.embedingCode"/>">
  <p><label for="item-slide-url"><s:text name="idea.view.item.form.url"/></label><br>
    <input type="url" id="item-slide-url" name="linkIdeaItemSlide.url" value="<s:property value="#it.url"/>" size="60" required>
    <button type="button" class="item-form-check" data-action="<s:property value="systemUrl"/>item/slide/extractSlideInfo.action"><s:text name="idea.item.label.slide.form.button.check"/></button></p>
  <p><label for="item-slide-title"><s:text name="idea.view.item.form.title"/></label><br>
    <input type="text" id="item-slide-title" name="linkIdeaItemSlide.title" value="<s:property value="#it.title"/>" size="60" required></p>
  <p><label for="item-slide-thumbnail"><s:text name="idea.view.item.form.thumbnail"/></label><br>
    <input type="url" id="item-slide-thumbnail" name="linkIdeaItemSlide.thumbnailUrl" value="<s:property value="#it.thumbnailUrl"/>" size="60"></p>
  <p><label for="item-slide-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-slide-description" name="linkIdeaItemSlide.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
