<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html lang="<s:property value="language.code"/>">
<head>
<meta charset="UTF-8">
<title><s:property value="pageTitle"/></title>
<script>var dictionary = <s:property value="dictionary" escapeHtml="false"/>, systemUrl = '<s:property value="systemUrl"/>';</script>
</head>
<body>
<div id="header" data-user-id="<s:property value="loginUserId"/>">
  <a href="<s:property value="systemUrl"/>"><s:text name="idea.page.title.prefix"/></a>
  | <a href="?request_locale=en">English</a> | <a href="?request_locale=ja">日本語</a>
  | <a href="<s:property value="systemUrl"/>tutorial"><s:text name="idea.label.top.link.tutorial"/></a>
  | <a href="<s:property value="systemUrl"/>about"><s:text name="idea.label.top.link.about"/></a>
  | <a id="create-idea-link" href="<s:property value="systemUrl"/>create"><s:text name="idea.label.top.link.createidea"/></a>
  <s:if test="loginUserAdmin">| <a id="admin-link" href="<s:property value="systemUrl"/>admin"><s:text name="idea.view.link.admin"/></a></s:if>
  <s:if test="login">
    | <span id="login-user"><s:property value="loginUserName"/></span>
    | <a href="<s:property value="systemUrl"/>logout?r=<s:property value="systemUrl"/>"><s:text name="idea.view.link.logout"/></a>
    <s:iterator value="userInfoMessage"><div class="user-message" data-code="<s:property value="code"/>"><s:property value="message" escapeHtml="false"/>
      <button type="button" class="user-message-hide"><s:text name="idea.view.user.message.hide"/></button></div></s:iterator>
  </s:if>
  <s:else>| <a href="<s:property value="systemUrl"/>login"><s:text name="idea.view.link.login"/></a></s:else>
</div>
