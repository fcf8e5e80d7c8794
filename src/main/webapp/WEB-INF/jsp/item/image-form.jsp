<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of an image item (form result): the current image, a new image (an uploaded file or a URL)
     and the comment. A file is first uploaded to data-upload-url (file/uploadTempIdeaItemImage.action, field
     uploadFile), which answers its file name; that name goes into ideaItemTempImage. Otherwise ideaItemImageUrl
     is used; with neither the image stays. update.action binds the comment onto linkIdeaItemImage; the hidden
     linkIdeaItemImage.ideaId is the numeric id of the idea, the other ideaId its formal id. --%>
<s:set var="it" value="linkIdeaItemImage"/>
<form class="idea-item-form" data-type="image" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/image/update.action" data-upload-url="<s:property value="systemUrl"/>file/uploadTempIdeaItemImage.action">
  <h3><s:text name="idea.item.label.image.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemImage.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemImage.itemId" value="<s:property value="itemId"/>">
  <s:if test="#it != null && #it.fileSource != null && #it.fileSource != ''">
  <p class="item-image-current"><s:if test="#it.userUpload"><img src="<s:property value="systemUrl"/>download/image/ideaItem/<s:property value="#it.itemId"/>/<s:property value="#it.fileSource"/>?ideaId=<s:property value="#it.ideaId.formalId"/>" alt="" width="200"></s:if><s:else><img src="<s:property value="#it.fileSource"/>" alt="" width="200"></s:else></p>
  </s:if>
  <p><label for="item-image-file"><s:text name="idea.view.item.form.image.file"/></label><br>
    <input type="file" id="item-image-file" accept="image/*">
    <input type="hidden" name="ideaItemTempImage" value="<s:property value="ideaItemTempImage"/>"></p>
  <p><label for="item-image-url"><s:text name="idea.view.item.form.image.url"/></label><br>
    <input type="url" id="item-image-url" name="ideaItemImageUrl" value="<s:if test="#it != null && #it.userUrl"><s:property value="#it.fileSource"/></s:if>" size="60"></p>
  <p><label for="item-image-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-image-description" name="linkIdeaItemImage.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
