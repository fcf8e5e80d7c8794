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
<div id="header">
  <a href="<s:property value="systemUrl"/>"><s:text name="idea.page.title.prefix"/></a>
  | <a href="?request_locale=en">English</a> | <a href="?request_locale=ja">日本語</a>
  | <a href="<s:property value="systemUrl"/>tutorial"><s:text name="idea.label.top.link.tutorial"/></a>
  | <a href="<s:property value="systemUrl"/>about"><s:text name="idea.label.top.link.about"/></a>
  <s:if test="login">
    | <span id="login-user"><s:property value="loginUserName"/></span>
    | <a href="<s:property value="systemUrl"/>logout?r=<s:property value="systemUrl"/>"><s:text name="idea.view.link.logout"/></a>
    <s:iterator value="userInfoMessage"><div class="user-message"><s:property value="message" escapeHtml="false"/></div></s:iterator>
  </s:if>
  <s:else>| <a href="<s:property value="systemUrl"/>login"><s:text name="idea.view.link.login"/></a></s:else>
</div>
