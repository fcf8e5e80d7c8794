<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<h1><s:text name="idea.label.gadget.code.dialog.title"/></h1>
<p><s:text name="idea.tutorial.gadget.text"/></p>
<pre>&lt;iframe src="<s:property value="systemUrl"/>gadget/show?size=5&amp;view=detail" width="600" height="400"&gt;&lt;/iframe&gt;</pre>
