<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a web link item (form result): URL, title, page description and image (the fields of
     url-extract-url.jsp, included), and the comment. update.action binds them onto linkIdeaItemUrl; the hidden
     linkIdeaItemUrl.ideaId is the numeric id of the idea, the other ideaId its formal id. The check button reads
     a changed URL again through extractUrlContent (parameter checkUrl). --%>
<s:set var="it" value="linkIdeaItemUrl"/>
<form class="idea-item-form" data-type="url" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/url/update.action">
  <h3><s:text name="idea.item.label.url.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemUrl.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemUrl.itemId" value="<s:property value="itemId"/>">
<s:include value="/WEB-INF/jsp/item/url-extract-url.jsp"/>
  <p><button type="button" class="item-form-check" data-action="<s:property value="systemUrl"/>item/url/extractUrlContent.action"><s:text name="idea.view.item.form.check"/></button></p>
  <p><label for="item-url-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-url-description" name="linkIdeaItemUrl.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.url.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
