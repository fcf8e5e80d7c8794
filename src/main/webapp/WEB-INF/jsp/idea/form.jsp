<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<%-- The idea form (create and edit). The fields bind onto IdeaAction.linkIdea; IdeaLogic.saveIdea reads them.
     Rows of class "entry" are left out of the post when their "entry-key" field is blank or unchecked. --%>
<div id="idea-form-page">
<s:if test="loginUser.hasIdeaEditAuth">
<h1 id="idea-form-title"><s:if test="linkIdea.available"><s:text name="idea.view.idea.form.edit"/></s:if><s:else><s:text name="idea.view.idea.form.create"/></s:else></h1>
<s:if test="refererUrl != null && refererUrl != ''">
<p id="idea-cited"><s:text name="idea.view.idea.form.cited"/>: <a id="idea-cited-link" href="<s:property value="refererUrl"/>"><s:if test="refererName != null && refererName != ''"><s:property value="refererName"/></s:if><s:else><s:property value="refererUrl"/></s:else></a></p>
</s:if>

<form id="idea-image-form" method="post" enctype="multipart/form-data" action="<s:property value="systemUrl"/>file/uploadTempIdeaImage.action">
  <p><label for="idea-image-file"><s:text name="idea.label.form.image.info"/></label>
    <input type="file" id="idea-image-file" name="uploadFile" accept="image/*">
    <button type="submit" id="idea-image-upload"><s:text name="idea.view.idea.form.image.upload"/></button></p>
  <s:if test="linkIdea.available"><img id="idea-image-preview" src="<s:property value="linkIdea.ideaThumbnailImageUrl"/>" onerror="this.onerror=null;this.src='<s:property value="linkIdea.ideaThumbnailNoImageUrl"/>';" alt="" width="200"></s:if>
  <s:else><img id="idea-image-preview" src="<s:property value="linkIdea.ideaThumbnailNoImageUrl"/>" alt="" width="200"></s:else>
</form>

<form id="idea-form" method="post" action="<s:property value="systemUrl"/>idea/update.action">
  <s:if test="linkIdea.available"><input type="hidden" id="idea-id" name="linkIdea.ideaId" value="<s:property value="linkIdea.ideaId.id"/>"></s:if>
  <input type="hidden" id="idea-temp-image" name="ideaTempImage" value="">
  <%-- A cited page's id goes along, so a new idea opens in its edit page with that page checked (updateParams). --%>
  <s:if test="hasCiteWorkId"><input type="hidden" name="citeWorkId" value="<s:property value="citeWorkId.formalId"/>"></s:if>
  <s:if test="hasCiteAppId"><input type="hidden" name="citeAppId" value="<s:property value="citeAppId.formalId"/>"></s:if>
  <s:if test="hasCiteIdeaId"><input type="hidden" name="citeIdeaId" value="<s:property value="citeIdeaId.formalId"/>"></s:if>

  <p><label for="title-en"><s:text name="idea.view.idea.form.title.en"/></label>
    <input type="hidden" name="linkIdea.titles[0].langInfo.langCode" value="en">
    <input type="text" id="title-en" name="linkIdea.titles[0].langInfo.value" size="60" placeholder="<s:text name="idea.label.form.watermark.title"/>" value="<s:property value="linkIdea.gerTitleBylangCode('en')"/>"></p>
  <p><label for="title-ja"><s:text name="idea.view.idea.form.title.ja"/></label>
    <input type="hidden" name="linkIdea.titles[1].langInfo.langCode" value="ja">
    <input type="text" id="title-ja" name="linkIdea.titles[1].langInfo.value" size="60" placeholder="<s:text name="idea.label.form.watermark.title"/>" value="<s:property value="linkIdea.gerTitleBylangCode('ja')"/>"></p>
  <p><label for="description-en"><s:text name="idea.view.idea.form.description.en"/></label>
    <input type="hidden" name="linkIdea.descriptions[0].langInfo.langCode" value="en">
    <textarea id="description-en" name="linkIdea.descriptions[0].langInfo.value" rows="6" cols="60" placeholder="<s:text name="idea.label.form.watermark.description"/>"><s:property value="linkIdea.getDescriptionBylangCode('en')"/></textarea></p>
  <p><label for="description-ja"><s:text name="idea.view.idea.form.description.ja"/></label>
    <input type="hidden" name="linkIdea.descriptions[1].langInfo.langCode" value="ja">
    <textarea id="description-ja" name="linkIdea.descriptions[1].langInfo.value" rows="6" cols="60" placeholder="<s:text name="idea.label.form.watermark.description"/>"><s:property value="linkIdea.getDescriptionBylangCode('ja')"/></textarea></p>

  <%-- "tag id|CategoryType": saveIdea tells event and grant ideas apart by the name part. --%>
  <p><label for="category"><s:text name="idea.view.idea.detail.category"/></label>
    <select id="category" name="linkIdea.categoryInfo">
    <s:iterator value="ideaCategories">
      <option value="<s:property value="id"/>|<s:property value="type.name()"/>"<s:if test="linkIdea.category != null && linkIdea.category.id == id"> selected</s:if>><s:property value="name"/></option>
    </s:iterator>
    </select></p>

  <fieldset id="statuses"><legend><s:text name="idea.view.idea.detail.status"/></legend>
  <s:iterator value="ideaStatuses" var="st">
    <label><input type="checkbox" id="status-<s:property value="id"/>" name="linkIdea.statusInfo" value="<s:property value="id"/>|<s:property value="type.name()"/>"<s:if test="linkIdea.statusTags != null && linkIdea.statusTags.{? #this.tagId == #st.id}.size() > 0"> checked</s:if>> <s:property value="name"/></label>
  </s:iterator>
  </fieldset>

  <fieldset id="tags"><legend><s:text name="idea.view.idea.detail.tags"/></legend>
  <%-- Existing tags are kept by id; category and status tags are not shown here, the save adds them. --%>
  <s:iterator value="linkIdea.tags" status="ts">
    <s:if test="normalTagType"><label><input type="checkbox" id="tag-<s:property value="#ts.index"/>" name="linkIdea.tags[<s:property value="#ts.index"/>].tagId" value="<s:property value="tagId"/>" checked> <s:property value="tagName"/></label></s:if>
  </s:iterator>
  <s:set var="tagCount" value="linkIdea.tags.size()"/>
  <s:iterator begin="0" end="2" var="n">
    <span class="entry"><input type="text" class="entry-key" id="tag-new-<s:property value="#n"/>" data-complete="tag" autocomplete="off" name="linkIdea.tags[<s:property value="#tagCount + #n"/>].tagName" placeholder="<s:text name="idea.label.form.watermark.addtag"/>">
      <input type="hidden" name="linkIdea.tags[<s:property value="#tagCount + #n"/>].tagType" value="NORMAL"></span>
  </s:iterator>
  </fieldset>

  <fieldset id="city-tags"><legend><s:text name="idea.view.idea.detail.citytags"/></legend>
  <%-- A city tag is posted with the city id; the save turns it into its tag. --%>
  <s:iterator value="linkIdea.cityTags" status="cs">
    <span class="entry"><label><input type="checkbox" class="entry-key" id="city-tag-<s:property value="#cs.index"/>" name="linkIdea.cityTags[<s:property value="#cs.index"/>].tagId" value="<s:property value="tagId"/>" checked> <s:property value="displayName"/></label>
      <input type="hidden" name="linkIdea.cityTags[<s:property value="#cs.index"/>].tagType" value="CITY"></span>
  </s:iterator>
  <s:set var="cityCount" value="linkIdea.cityTags == null ? 0 : linkIdea.cityTags.size()"/>
  <input type="text" id="city-tag-search" placeholder="<s:text name="idea.label.form.watermark.addcitytag"/>">
  <button type="button" id="city-tag-search-button"><s:text name="idea.view.idea.form.citytags.search"/></button>
  <span class="entry"><select class="entry-key" id="city-tag-new" name="linkIdea.cityTags[<s:property value="#cityCount"/>].tagId"><option value=""></option></select>
    <input type="hidden" name="linkIdea.cityTags[<s:property value="#cityCount"/>].tagType" value="CITY"></span>
  </fieldset>

  <fieldset id="collaborators"><legend><s:text name="idea.view.idea.detail.collaborators"/></legend>
  <%-- A collaborator left out of the post is removed; a pending request is accepted or rejected here. --%>
  <s:iterator value="linkIdea.collaboratorList" status="us">
    <s:if test="collaboratorStatus.name() == 'PENDING'">
    <p class="collaborator-pending"><input type="hidden" id="collaborator-<s:property value="#us.index"/>" name="linkIdea.collaboratorList[<s:property value="#us.index"/>].account" value="<s:property value="account"/>">
      <a href="<s:property value="userAccountUrl"/>"><s:property value="name"/></a> (<s:property value="account"/>)
      <select id="collaborator-status-<s:property value="#us.index"/>" name="linkIdea.collaboratorList[<s:property value="#us.index"/>].collaboratorStatus">
        <option value="PENDING" selected><s:text name="idea.view.idea.form.collaborator.pending"/></option>
        <option value="ACCEPT"><s:text name="idea.view.idea.form.collaborator.accept"/></option>
        <option value="REJECT"><s:text name="idea.view.idea.form.collaborator.reject"/></option>
      </select></p>
    </s:if>
    <s:else>
    <label><input type="checkbox" id="collaborator-<s:property value="#us.index"/>" name="linkIdea.collaboratorList[<s:property value="#us.index"/>].account" value="<s:property value="account"/>" checked> <s:property value="name"/> (<s:property value="account"/>)</label>
    </s:else>
  </s:iterator>
  <s:set var="collaboratorCount" value="linkIdea.collaboratorList == null ? 0 : linkIdea.collaboratorList.size()"/>
  <s:iterator begin="0" end="1" var="n">
    <span class="entry"><input type="text" class="entry-key" id="collaborator-new-<s:property value="#n"/>" data-complete="user" autocomplete="off" name="linkIdea.collaboratorList[<s:property value="#collaboratorCount + #n"/>].account" placeholder="<s:text name="idea.label.form.watermark.collaborator"/>"></span>
  </s:iterator>
  </fieldset>

  <fieldset id="security-levels"><legend><s:text name="idea.view.idea.detail.securitylevel"/></legend>
  <s:iterator value="securityLevels">
    <label><input type="radio" id="security-level-<s:property value="value.toLowerCase()"/>" name="linkIdea.securityLevel" value="<s:property value="value"/>"<s:if test="linkIdea.securityLevelValue == value"> checked</s:if>>
      <s:text name="%{'idea.form.security.level.' + value.toLowerCase() + '.title'}"/></label>
      <span class="note"><s:text name="%{'idea.form.security.level.' + value.toLowerCase() + '.note'}"/></span><br>
  </s:iterator>
  </fieldset>

  <p><label for="idea-url"><s:text name="idea.view.idea.detail.website"/></label>
    <input type="url" id="idea-url" name="linkIdea.userDefinedIdeaUrl" size="60" placeholder="<s:text name="idea.label.form.watermark.idea.url"/>" value="<s:property value="linkIdea.userDefinedIdeaUrl"/>"></p>

  <%-- Dates are "yyyy/MM/dd HH:mm:ss" (LinkCommonDateUtils.getDateByDateString). --%>
  <fieldset id="event"><legend><s:text name="idea.view.idea.detail.eventdate"/></legend>
    <p class="note"><s:text name="idea.view.idea.form.event.note"/></p>
    <input type="text" id="event-date" name="linkIdea.eventDateAsString" placeholder="yyyy/MM/dd HH:mm:ss" value="<s:property value="linkIdea.eventDateAsString"/>">
  </fieldset>

  <fieldset id="grant"><legend><s:text name="idea.view.idea.detail.grantperiod"/></legend>
    <p class="note"><s:text name="idea.view.idea.form.grant.note"/></p>
    <label><input type="radio" id="grant-occasion-period" name="linkIdea.grantOccasion" value=""<s:if test="!linkIdea.grantOccasionAnyTime && !linkIdea.grantOccasionUndecided"> checked</s:if>> <s:text name="idea.view.idea.form.grant.period"/></label>
    <label for="grant-start-date"><s:text name="idea.view.idea.form.grant.start"/></label>
    <input type="text" id="grant-start-date" name="linkIdea.grantStartDateAsString" placeholder="yyyy/MM/dd HH:mm:ss" value="<s:property value="linkIdea.grantStartDateAsString"/>">
    <label for="grant-end-date"><s:text name="idea.view.idea.form.grant.end"/></label>
    <input type="text" id="grant-end-date" name="linkIdea.grantEndDateAsString" placeholder="yyyy/MM/dd HH:mm:ss" value="<s:property value="linkIdea.grantEndDateAsString"/>"><br>
    <label><input type="radio" id="grant-occasion-anytime" name="linkIdea.grantOccasion" value="ANYTIME"<s:if test="linkIdea.grantOccasionAnyTime"> checked</s:if>> <s:text name="idea.view.idea.detail.grant.anytime"/></label>
    <label><input type="radio" id="grant-occasion-undecided" name="linkIdea.grantOccasion" value="UNDECIDED"<s:if test="linkIdea.grantOccasionUndecided"> checked</s:if>> <s:text name="idea.view.idea.detail.grant.undecided"/></label>
    <p><label for="grant-upper-limit"><s:text name="idea.view.idea.detail.grantupperlimit"/></label>
      <input type="text" id="grant-upper-limit" name="linkIdea.grantUpperLimitString" required pattern="[0-9,]+" value="<s:property value="linkIdea.grantUpperLimit"/>"></p>
  </fieldset>

  <%-- The license type is the LicenseType id; a stored license is posted with its id. --%>
  <s:set var="license" value="linkIdea.ideaLicense"/>
  <fieldset id="license"><legend><s:text name="idea.view.idea.detail.license"/></legend>
  <s:if test="#license != null"><input type="hidden" id="license-id" name="linkIdea.ideaLicense.id" value="<s:property value="#license.id"/>"></s:if>
  <s:else><label><input type="radio" id="license-type-none" name="linkIdea.ideaLicense.licenseType" value="0" checked> <s:text name="idea.view.idea.form.license.none"/></label></s:else>
  <s:iterator value="@org.elteren.service.entity.type.LicenseType@values()">
    <label><input type="radio" id="license-type-<s:property value="licenseId"/>" name="linkIdea.ideaLicense.licenseType" value="<s:property value="licenseId"/>"<s:if test="#license != null && #license.licenseType != null && #license.licenseType.licenseId == licenseId"> checked</s:if>>
      <s:if test="name() == 'OTHER'"><s:text name="idea.view.idea.form.license.other"/></s:if><s:else><s:property value="displayName"/></s:else></label>
  </s:iterator>
  <s:set var="otherLicense" value="#license != null && #license.licenseType != null && #license.licenseType.name() == 'OTHER'"/>
  <p><label for="license-name"><s:text name="idea.view.idea.form.license.name"/></label>
    <input type="text" id="license-name" name="linkIdea.ideaLicense.name" value="<s:if test="#otherLicense"><s:property value="#license.name"/></s:if>"></p>
  <p><label for="license-description"><s:text name="idea.view.idea.form.license.description"/></label>
    <input type="text" id="license-description" name="linkIdea.ideaLicense.description" size="60" placeholder="<s:text name="idea.label.form.watermark.idea.license.url"/>" value="<s:if test="#otherLicense"><s:property value="#license.description"/></s:if>"></p>
  </fieldset>

  <p><button type="submit" id="idea-save"><s:text name="idea.view.idea.form.save"/></button>
    <s:if test="linkIdea.available"><a id="idea-cancel" href="<s:property value="systemUrl"/><s:property value="linkIdea.ideaDetailUrl"/><s:property value="detailParams"/>"><s:text name="idea.label.common.button.cancel"/></a></s:if>
    <s:else><a id="idea-cancel" href="<s:property value="systemUrl"/>"><s:text name="idea.label.common.button.cancel"/></a></s:else></p>
</form>

</s:if>
<s:else>
<p id="idea-form-denied"><s:text name="idea.view.idea.form.denied"/></p>
</s:else>

<%-- The items: anyone signed in may add some (a stranger's wait for review); the list shows each item's status and
     the links its auth allows, and a member may move them. The tab and values IdeaAction selects open first. --%>
<s:if test="linkIdea.available">
<div id="idea-items-section" data-idea-id="<s:property value="ideaId.formalId"/>" data-sortable="<s:property value="loginUser.hasIdeaEditAuth"/>" data-review-comment="<s:text name="idea.view.idea.item.review.comment"/>"
  data-move-up="<s:text name="idea.view.idea.item.moveup"/>" data-move-down="<s:text name="idea.view.idea.item.movedown"/>">
<style>#item-add h3 { display: none; }</style>
<div id="item-add" data-selecting-tab="<s:property value="selectingTab"/>">
  <h2><s:text name="idea.view.idea.item.add"/></h2>
  <s:iterator value="selectingTabFormValues"><input type="hidden" class="selecting-tab-value" value="<s:property/>"></s:iterator>
  <p><label for="item-add-to"><s:text name="idea.view.idea.item.addto"/></label>
    <select id="item-add-to"><option value="top"><s:text name="idea.view.idea.item.addto.top"/></option><option value="bottom"><s:text name="idea.view.idea.item.addto.bottom"/></option></select></p>
  <p id="item-add-tabs"><s:iterator value="{'text', 'url', 'image', 'movie', 'slide', 'paper', 'code'}" var="tab">
    <button type="button" class="item-add-tab" data-tab="<s:property value="#tab"/>"><s:text name="%{'idea.view.idea.item.type.' + #tab}"/></button></s:iterator></p>
  <div class="item-add-panel" data-tab="text"><s:include value="/WEB-INF/jsp/item/text-form.jsp"/></div>
  <%-- A URL is checked first: the fragment extractUrlContent answers tells a data, app or idea page from a web
       page, names the update action of that type and carries its fields; the script names the comment after it. --%>
  <div class="item-add-panel" data-tab="url">
  <form class="idea-item-form" data-type="url" method="post" accept-charset="UTF-8" action="<s:property value="systemUrl"/>item/url/update.action">
    <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
    <input type="hidden" name="itemId" value="">
    <input type="hidden" name="addTo" value="top">
    <input type="hidden" class="item-bean-idea-id" name="linkIdeaItemUrl.ideaId" value="<s:property value="ideaId.id"/>">
    <p><label for="item-add-check-url"><s:text name="idea.view.item.form.url"/></label><br>
      <input type="url" id="item-add-check-url" name="checkUrl" size="60" placeholder="<s:text name="idea.item.label.url.form.input.explanation.citation"/>">
      <button type="button" class="item-form-check" data-action="<s:property value="systemUrl"/>item/url/extractUrlContent.action"><s:text name="idea.view.item.form.check"/></button></p>
    <div class="url-extract-result"></div>
    <p><label for="item-add-url-description"><s:text name="idea.view.item.form.comment"/></label><br>
      <textarea id="item-add-url-description" class="item-bean-description" name="linkIdeaItemUrl.description" rows="3" cols="60" placeholder="<s:text name="idea.item.label.url.form.input.comment.description"/>"></textarea></p>
    <p><button type="submit" class="item-form-save"><s:text name="idea.view.item.form.save"/></button></p>
  </form>
  </div>
  <div class="item-add-panel" data-tab="image"><s:include value="/WEB-INF/jsp/item/image-form.jsp"/></div>
  <div class="item-add-panel" data-tab="movie"><s:include value="/WEB-INF/jsp/item/movie-form.jsp"/></div>
  <div class="item-add-panel" data-tab="slide"><s:include value="/WEB-INF/jsp/item/slide-form.jsp"/></div>
  <div class="item-add-panel" data-tab="paper"><s:include value="/WEB-INF/jsp/item/paper-form.jsp"/></div>
  <div class="item-add-panel" data-tab="code"><s:include value="/WEB-INF/jsp/item/code-form.jsp"/></div>
</div>
<h2><s:text name="idea.view.idea.detail.items"/></h2>
<s:set var="itemEditPage" value="true"/>
<ul id="idea-items">
<%@ include file="item-list.jsp" %>
</ul>
<s:if test="linkIdeaItemList != null && linkIdeaItemList.size >= listPageSize">
<p><a id="more-items" class="more" data-list="idea-items" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/ideaitemsmore.action?ideaId=<s:property value="ideaId.formalId"/>&amp;mode=edit&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
</div>
</s:if>
</div>
<%@ include file="../common/footer.jsp" %>
