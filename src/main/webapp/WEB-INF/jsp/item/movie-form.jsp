<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The edit form of a movie item (form result): movie URL, title, thumbnail and movie type, and the comment.
     The check button posts linkIdeaItemMovie.url to extractMovieInfo.action, which answers JSON (title,
     thumbnailImgUrl, movieType) for the fields. update.action binds them onto linkIdeaItemMovie and saves only a
     URL its logic accepts; the hidden linkIdeaItemMovie.ideaId is the numeric id of the idea, the other ideaId its
     formal id. --%>
<s:set var="it" value="linkIdeaItemMovie"/>
<form class="idea-item-form" data-type="movie" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/movie/update.action">
  <h3><s:text name="idea.item.label.movie.form.edit.title"/></h3>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <input type="hidden" name="itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="addTo" value="<s:property value="addTo == null ? 'top' : addTo.name().toLowerCase()"/>">
  <input type="hidden" name="linkIdeaItemMovie.ideaId" value="<s:property value="ideaId.id"/>">
  <input type="hidden" name="linkIdeaItemMovie.itemId" value="<s:property value="itemId"/>">
  <input type="hidden" name="linkIdeaItemMovie.movieType" value="<s:if test="#it != null && #it.movieType != null"><s:property value="#it.movieType"/></s:if><s:else>YOUTUBE</s:else>">
  <p><label for="item-movie-url"><s:text name="idea.view.item.form.url"/></label><br>
    <input type="url" id="item-movie-url" name="linkIdeaItemMovie.url" value="<s:property value="#it.url"/>" size="60" required>
    <button type="button" class="item-form-check" data-action="<s:property value="systemUrl"/>item/movie/extractMovieInfo.action"><s:text name="idea.view.item.form.check"/></button></p>
  <p><label for="item-movie-title"><s:text name="idea.view.item.form.title"/></label><br>
    <input type="text" id="item-movie-title" name="linkIdeaItemMovie.title" value="<s:property value="#it.title"/>" size="60" required></p>
  <p><label for="item-movie-thumbnail"><s:text name="idea.view.item.form.thumbnail"/></label><br>
    <input type="url" id="item-movie-thumbnail" name="linkIdeaItemMovie.thumbnailUrl" value="<s:property value="#it.thumbnailUrl"/>" size="60"></p>
  <p><label for="item-movie-description"><s:text name="idea.view.item.form.comment"/></label><br>
    <textarea id="item-movie-description" name="linkIdeaItemMovie.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.form.input.comment.description"/>"><s:property value="#it.description"/></textarea></p>
  <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button>
    <button type="button" class="item-form-cancel"><s:text name="idea.label.common.button.cancel"/></button></p>
</form>
