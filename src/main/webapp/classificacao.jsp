<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Classificação</title></head>
<body>
<table border="1">
<tr><td>Ativo <%= request.getParameter("ativo") %></td>
<td <%= pelreRel.classificador.classPadrao(request.getParameter("ativo"), request.getParameter("padrao")) %></strong></div></td></tr>
</table>
</body>
</html>
