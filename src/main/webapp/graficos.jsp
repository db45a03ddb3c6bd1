<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cewolf.tld" prefix="cewolf" %>
<jsp:useBean id="ifr" class="jm.IFRDataProvider"/>
<jsp:useBean id="macd" class="jm.MACDDataProvider"/>
<jsp:useBean id="obv" class="jm.OBVDataProvider"/>
<jsp:useBean id="medias" class="jm.PopulacaoDataProvider"/>
<html>
<head><title>Indicadores</title></head>
<body>
<cewolf:chart id="graficoIFR" title="IFR" type="line" xaxislabel="Data" yaxislabel="IFR">
	<cewolf:data><cewolf:producer id="ifr"/></cewolf:data>
</cewolf:chart>
<cewolf:img chartid="graficoIFR" renderer="/cewolf" width="800" height="300"/>

<cewolf:chart id="graficoMACD" title="MACD" type="line" xaxislabel="Data" yaxislabel="MACD">
	<cewolf:data><cewolf:producer id="macd"/></cewolf:data>
</cewolf:chart>
<cewolf:img chartid="graficoMACD" renderer="/cewolf" width="800" height="300"/>

<cewolf:chart id="graficoOBV" title="OBV" type="line" xaxislabel="Data" yaxislabel="OBV">
	<cewolf:data><cewolf:producer id="obv"/></cewolf:data>
</cewolf:chart>
<cewolf:img chartid="graficoOBV" renderer="/cewolf" width="800" height="300"/>

<cewolf:chart id="graficoMedias" title="Medias moveis" type="line" xaxislabel="Data" yaxislabel="Media">
	<cewolf:data><cewolf:producer id="medias"/></cewolf:data>
</cewolf:chart>
<cewolf:img chartid="graficoMedias" renderer="/cewolf" width="800" height="300"/>
</body>
</html>
