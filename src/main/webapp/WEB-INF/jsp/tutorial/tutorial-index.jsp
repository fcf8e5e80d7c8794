<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<h1><s:text name="idea.label.top.link.tutorial"/></h1>
<p><s:text name="idea.tutorial.text"/></p>
