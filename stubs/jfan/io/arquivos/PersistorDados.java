/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: saves a
 * network as one XML file: its name, the normaliser, the minima, means and maxima of the
 * attributes, the fuzzy settings of the features and the neurons (read back by
 * CarregaNeuronioXML).
 */
package jfan.io.arquivos;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jfan.fan.ConjuntoPadroes;
import jfan.fan.NeuronioFAN;
import jfan.fan.normalizadores.NormalizatorTypes;

public class PersistorDados {

	public void gravaNeuroniosFanXml(ArrayList<NeuronioFAN> neuronios, String arquivo, String nome,
			NormalizatorTypes normalizador, double[] min, double[] mean, double[] max, GerenciadorPadroes gp)
			throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element rede = doc.createElement("rede");
		doc.appendChild(rede);
		ConjuntoPadroes treino = gp.getConjuntoTreinamentoRede();
		rede.setAttribute("nome", nome);
		rede.setAttribute("normalizador", normalizador.name());
		rede.setAttribute("pontos", String.valueOf(treino.pontos));
		rede.setAttribute("alcance", String.valueOf(treino.alcance));
		acrescentar(rede, "minimos", min);
		acrescentar(rede, "medias", mean);
		acrescentar(rede, "maximos", max);
		for (NeuronioFAN n : neuronios) {
			acrescentar(rede, "neuronio", n.getPesos()).setAttribute("classe", String.valueOf(n.getClasse()));
		}
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
				new StreamResult(new File(arquivo)));
	}

	private static Element acrescentar(Element pai, String nome, double[] valores) {
		Element e = pai.getOwnerDocument().createElement(nome);
		e.setTextContent(Arrays.stream(valores).mapToObj(Double::toString).collect(Collectors.joining(" ")));
		pai.appendChild(e);
		return e;
	}
}
