<%@ page contentType="text/html; charset=UTF-8" %>
<% String redeSalva = request.getParameter("redeSalva"); %>
<html>
<head><title>Treinamento</title></head>
<body>
<pre><%= new pelreRel.treinarRede().rodarRede(redeSalva == null ? "" : redeSalva, request.getParameter("epocas")).replace("&", "&amp;").replace("<", "&lt;") %></pre>
</body>
</html>
