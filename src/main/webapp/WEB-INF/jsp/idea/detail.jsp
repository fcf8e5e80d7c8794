<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ include file="../common/header.jsp" %>
<div id="idea-detail" data-id="<s:property value="linkIdea.ideaId.formalId"/>">
<h1 id="idea-title"><s:property value="linkIdea.title"/></h1>
<img id="idea-image" src="<s:property value="linkIdea.ideaThumbnailImageUrl"/>" onerror="this.onerror=null;this.src='<s:property value="linkIdea.ideaThumbnailNoImageUrl"/>';" alt="" width="200">
<div id="idea-description" style="white-space: pre-wrap"><s:property value="linkIdea.description"/></div>
<s:if test="linkIdea.descriptions.size > 1">
<div id="idea-descriptions">
<s:iterator value="linkIdea.descriptions">
  <div class="idea-description-lang" lang="<s:property value="langInfo.langCode"/>" style="white-space: pre-wrap"><s:property value="langInfo.value"/></div>
</s:iterator>
</div>
</s:if>
<dl id="idea-facts">
  <dt><s:text name="idea.view.idea.detail.category"/></dt>
  <dd id="idea-category" data-category="<s:property value="linkIdea.categoryRelativePath"/>"><a href="<s:property value="systemUrl"/><s:property value="linkIdea.categoryRelativePath"/>"><s:property value="linkIdea.category.name"/></a></dd>
  <s:if test="linkIdea.statusTags != null && !linkIdea.statusTags.isEmpty">
  <dt><s:text name="idea.view.idea.detail.status"/></dt>
  <dd id="idea-status"><s:iterator value="linkIdea.statusTags"><a class="status-tag <s:property value="cssClass"/>" href="<s:property value="getUrl(linkIdea.categoryRelativePath)"/>"><s:if test="displayName != null && displayName != ''"><s:property value="displayName"/></s:if><s:else><s:property value="tagName"/></s:else></a> </s:iterator></dd>
  </s:if>
  <dt><s:text name="idea.view.idea.detail.tags"/></dt>
  <dd id="idea-tags"><s:iterator value="linkIdea.tags"><s:if test="normalTagType"><a class="tag" href="<s:property value="getUrl(linkIdea.categoryRelativePath)"/>"><s:property value="tagName"/></a> </s:if></s:iterator></dd>
  <s:if test="linkIdea.cityTags != null && !linkIdea.cityTags.isEmpty">
  <dt><s:text name="idea.view.idea.detail.citytags"/></dt>
  <dd id="idea-city-tags"><s:iterator value="linkIdea.cityTags"><a class="city-tag" data-mic-code="<s:property value="micCode"/>" href="<s:property value="getUrl(linkIdea.categoryRelativePath)"/>"><s:property value="displayName"/></a> </s:iterator></dd>
  </s:if>
  <s:if test="linkIdea.creator != null">
  <dt><s:text name="idea.view.idea.detail.creator"/></dt>
  <dd id="idea-creator" data-account="<s:property value="linkIdea.creator.account"/>"><a href="<s:property value="linkIdea.creator.userAccountUrl"/>"><s:property value="linkIdea.creator.name"/></a></dd>
  </s:if>
  <s:if test="linkIdea.collaboratorList != null && !linkIdea.collaboratorList.isEmpty">
  <dt><s:text name="idea.view.idea.detail.collaborators"/></dt>
  <dd id="idea-collaborators"><s:iterator value="linkIdea.collaboratorList"><s:if test="collaboratorStatus.name() == 'ACCEPT'"><a class="collaborator" data-account="<s:property value="account"/>" href="<s:property value="userAccountUrl"/>"><s:property value="name"/></a> </s:if></s:iterator></dd>
  </s:if>
  <dt><s:text name="idea.view.idea.detail.securitylevel"/></dt>
  <dd id="idea-security-level" data-level="<s:property value="linkIdea.securityLevelValue"/>"><s:text name="%{'idea.form.security.level.' + linkIdea.securityLevelValue.toLowerCase() + '.title'}"/></dd>
  <s:if test="linkIdea.userDefinedIdeaUrl != null && linkIdea.userDefinedIdeaUrl != ''">
  <dt><s:text name="idea.view.idea.detail.website"/></dt>
  <dd><a id="idea-website" href="<s:property value="linkIdea.userDefinedIdeaUrl"/>"><s:property value="linkIdea.userDefinedIdeaUrl"/></a></dd>
  </s:if>
  <s:if test="linkIdea.eventDate != null">
  <dt><s:text name="idea.view.idea.detail.eventdate"/></dt>
  <dd id="idea-event-date"><s:property value="linkIdea.eventDateAsLocalString"/></dd>
  </s:if>
  <s:if test="linkIdea.categoryRelativePath == 'grant'">
  <dt><s:text name="idea.view.idea.detail.grantperiod"/></dt>
  <dd id="idea-grant-period"><s:if test="linkIdea.grantOccasionAnyTime"><s:text name="idea.view.idea.detail.grant.anytime"/></s:if><s:elseif test="linkIdea.grantOccasionUndecided"><s:text name="idea.view.idea.detail.grant.undecided"/></s:elseif><s:elseif test="linkIdea.existGrantDateRange"><s:property value="linkIdea.grantStartDateAsLocalString"/> - <s:property value="linkIdea.grantEndDateAsLocalString"/></s:elseif></dd>
  <s:if test="linkIdea.grantUpperLimit > 0">
  <dt><s:text name="idea.view.idea.detail.grantupperlimit"/></dt>
  <dd id="idea-grant-upper-limit"><s:property value="linkIdea.grantUpperLimitString"/></dd>
  </s:if>
  </s:if>
  <s:if test="linkIdea.ideaLicense != null">
  <dt><s:text name="idea.view.idea.detail.license"/></dt>
  <dd id="idea-license"><s:if test="linkIdea.ideaLicense.licenseType != null"><s:property value="linkIdea.ideaLicense.licenseType.displayName"/><s:if test="linkIdea.ideaLicense.licenseType.name() == 'OTHER' && linkIdea.ideaLicense.name != null && linkIdea.ideaLicense.name != ''">: <span class="license-name"><s:property value="linkIdea.ideaLicense.name"/></span></s:if></s:if><s:else><s:property value="linkIdea.ideaLicense.name"/></s:else>
    <s:if test="linkIdea.ideaLicense.description != null && linkIdea.ideaLicense.description.startsWith('http')"><a class="license-url" href="<s:property value="linkIdea.ideaLicense.description"/>"><s:property value="linkIdea.ideaLicense.description"/></a></s:if><s:elseif test="linkIdea.ideaLicense.description != null"><span class="license-text"><s:property value="linkIdea.ideaLicense.description"/></span></s:elseif></dd>
  </s:if>
  <dt><s:text name="idea.view.idea.detail.popularity"/></dt>
  <dd id="idea-popularity"><s:property value="linkIdea.popularity"/></dd>
  <dt><s:text name="idea.view.idea.detail.created"/></dt>
  <dd id="idea-create-date"><s:property value="linkIdea.createDateAsString"/></dd>
  <dt><s:text name="idea.view.idea.detail.updated"/></dt>
  <dd id="idea-update-date"><s:property value="linkIdea.updateDateAsString"/></dd>
</dl>
<s:if test="ideaId != null">
<div id="idea-actions">
  <a id="idea-permalink" href="<s:property value="systemUrl"/>idea/<s:property value="ideaId.formalId"/><s:property value="detailParams"/>"><s:text name="idea.view.idea.detail.permalink"/></a>
  <s:if test="login && loginUser.hasIdeaEditAuth">
  <a id="idea-edit" href="<s:property value="systemUrl"/>update/<s:property value="ideaId.formalId"/><s:property value="updateParams"/>"><s:text name="idea.view.idea.detail.edit"/></a>
  <a id="idea-delete" href="<s:property value="systemUrl"/>idea/delete.action?ideaId=<s:property value="ideaId.formalId"/>" data-after="<s:property value="systemUrl"/>user/<s:property value="loginUserAccount"/>"><s:text name="idea.label.msg.deleteconfirm.title"/></a>
  </s:if>
  <s:elseif test="login"><a id="idea-add-item" href="<s:property value="systemUrl"/>update/<s:property value="ideaId.formalId"/><s:property value="updateParams"/>"><s:text name="idea.view.idea.item.add"/></a></s:elseif>
  <s:if test="login">
  <form id="idea-like-form" method="post" action="<s:property value="systemUrl"/>idea/favorite.action" data-like="<s:text name="idea.view.idea.detail.like"/>" data-unlike="<s:text name="idea.view.idea.detail.unlike"/>">
    <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
    <button type="submit"><s:if test="loginUser.favoriteIdea"><s:text name="idea.view.idea.detail.unlike"/></s:if><s:else><s:text name="idea.view.idea.detail.like"/></s:else></button>
  </form>
  </s:if>
  <s:if test="login && canUserMakeCollaboratorRequest()">
  <form id="idea-join-form" method="post" action="<s:property value="systemUrl"/>idea/addPendingCollabaratorToIdea.action" data-pending="<s:text name="idea.view.idea.detail.join.pending"/>">
    <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
    <button type="submit"><s:text name="idea.view.idea.detail.join"/></button>
  </form>
  </s:if>
</div>
<div id="idea-items-section">
<h2><s:text name="idea.view.idea.detail.items"/></h2>
<ul id="idea-items">
<%@ include file="item-list.jsp" %>
</ul>
<s:if test="linkIdeaItemList == null || linkIdeaItemList.isEmpty">
<p id="no-items"><s:text name="idea.view.idea.detail.items.empty"/></p>
</s:if>
<s:if test="linkIdeaItemList != null && linkIdeaItemList.size >= listPageSize">
<p><a id="more-items" class="more" data-list="idea-items" data-size="<s:property value="listPageSize"/>" href="<s:property value="systemUrl"/>idea/ideaitemsmore.action?ideaId=<s:property value="ideaId.formalId"/>&amp;mode=view&amp;page=<s:property value="page + 1"/>"><s:text name="idea.view.idea.more"/></a></p>
</s:if>
</div>
<%-- The grant ideas the idea cites (the item list leaves them out) and the items gadget's embed code. --%>
<h2><s:text name="idea.view.idea.detail.grants"/></h2>
<div id="grant-ideas-section" data-load="<s:property value="systemUrl"/>item/idea/grantIdeas.action?ideaId=<s:property value="ideaId.formalId"/>"></div>
<details id="gadget-code"><summary><s:text name="idea.label.gadget.code.dialog.title"/></summary>
  <textarea readonly rows="3" cols="80">&lt;iframe src="<s:property value="systemUrl"/>gadget/showitems?ideaId=<s:property value="ideaId.formalId"/>" width="600" height="400" frameborder="0"&gt;&lt;/iframe&gt;</textarea>
</details>
<s:if test="relatedIdeaList != null && !relatedIdeaList.isEmpty">
<div id="related-ideas">
<h2><s:text name="idea.view.idea.detail.related"/></h2>
<ul id="related-idea-list">
<s:iterator value="relatedIdeaList">
<%@ include file="idea-entry.jspf" %>
</s:iterator>
</ul>
</div>
</s:if>
<s:if test="mailMessage != null">
<form id="idea-contact-form" method="post" action="<s:property value="systemUrl"/>mail/sendMessageToIdeaUsers.action" data-done="<s:text name="idea.view.idea.contact.sent"/>">
  <h2><s:text name="idea.label.idea.detail.message.dialog.title"/></h2>
  <input type="hidden" name="ideaId" value="<s:property value="ideaId.formalId"/>">
  <p><label for="contact-name"><s:text name="idea.view.idea.contact.name"/></label>
    <input type="text" id="contact-name" name="mailMessage.sender.name" value="<s:property value="mailMessage.sender.name"/>"></p>
  <p><label for="contact-email"><s:text name="idea.view.idea.contact.email"/></label>
    <input type="email" id="contact-email" name="mailMessage.sender.email" value="<s:property value="mailMessage.sender.email"/>"></p>
  <p><label for="contact-subject"><s:text name="idea.view.idea.contact.subject"/></label>
    <input type="text" id="contact-subject" name="mailMessage.subject" value="<s:property value="mailMessage.subject"/>"></p>
  <p><label for="contact-text"><s:text name="idea.view.idea.contact.text"/></label>
    <textarea id="contact-text" name="mailMessage.text" rows="6" cols="60"><s:property value="mailMessage.text"/></textarea></p>
  <div id="contact-captcha"><s:property value="mailMessage.captchaHtml" escapeHtml="false"/></div>
  <input type="hidden" name="captcha.challenge" value="">
  <input type="hidden" name="captcha.response" value="">
  <p><button type="submit" id="contact-send"><s:text name="idea.view.idea.contact.send"/></button></p>
</form>
</s:if>
</s:if>
</div>
<%@ include file="../common/footer.jsp" %>
