<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The failed result of the image update: the image could not be stored (an IOException). --%>
<div class="idea-item-failed" data-type="image">
  <p><s:text name="idea.view.item.image.failed"/></p>
</div>
