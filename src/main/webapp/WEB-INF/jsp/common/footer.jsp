<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<script src="<s:property value="systemUrl"/>js/idea.js"></script>
</body>
</html>
