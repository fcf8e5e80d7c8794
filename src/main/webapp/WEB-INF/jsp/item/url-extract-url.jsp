<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The preview of a pasted web page: the success-url result of extractUrlContent. The page's title, description
     and the images it offers (the logic keeps those over 120x60) come as the fields of linkIdeaItemUrl, ready to
     be posted with the url form; url-form.jsp includes this fragment for an item being edited. --%>
<s:set var="ex" value="linkIdeaItemUrl"/>
<div class="url-extract" data-kind="url" data-url="<s:property value="#ex.url"/>">
  <p class="url-extract-kind"><s:text name="idea.view.idea.item.type.url"/></p>
  <input type="hidden" name="linkIdeaItemUrl.urlCategory" value="<s:property value="#ex.urlCategory"/>">
  <p><label for="url-extract-url"><s:text name="idea.view.item.form.url"/></label><br>
    <input type="url" id="url-extract-url" name="linkIdeaItemUrl.url" value="<s:property value="#ex.url"/>" size="60" required></p>
  <p><label for="url-extract-title"><s:text name="idea.view.item.form.title"/></label><br>
    <input type="text" id="url-extract-title" name="linkIdeaItemUrl.title" value="<s:property value="#ex.title"/>" size="60" required></p>
  <p><label for="url-extract-description"><s:text name="idea.view.item.form.extracted.description"/></label><br>
    <textarea id="url-extract-description" name="linkIdeaItemUrl.extractedDescription" rows="3" cols="60" required><s:property value="#ex.extractedDescription"/></textarea></p>
  <fieldset class="url-extract-images">
    <legend><s:text name="idea.view.item.form.image"/></legend>
    <label class="url-extract-image"><input type="radio" name="linkIdeaItemUrl.selectedImageUrl" value=""<s:if test="!#ex.imageSelected"> checked</s:if>> <s:text name="idea.view.item.form.image.none"/></label>
    <s:if test="#ex.imageSelected && (#ex.availableImageUrls == null || #ex.selectedImageUrl not in #ex.availableImageUrls)">
    <label class="url-extract-image"><input type="radio" name="linkIdeaItemUrl.selectedImageUrl" value="<s:property value="#ex.selectedImageUrl"/>" checked> <img src="<s:property value="#ex.selectedImageUrl"/>" alt="" width="120"></label>
    </s:if>
    <s:iterator value="#ex.availableImageUrls" var="img">
    <label class="url-extract-image"><input type="radio" name="linkIdeaItemUrl.selectedImageUrl" value="<s:property value="#img"/>"<s:if test="#img == #ex.selectedImageUrl"> checked</s:if>> <img src="<s:property value="#img"/>" alt="" width="120"></label>
    </s:iterator>
  </fieldset>
</div>
