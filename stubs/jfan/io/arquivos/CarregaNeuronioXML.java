/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: reads back
 * a network that PersistorDados saved, with the bounds and feature settings that classifying
 * new patterns needs.
 */
package jfan.io.arquivos;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jfan.fan.NeuronioFAN;

public class CarregaNeuronioXML {

	private final ArrayList<NeuronioFAN> neuronios = new ArrayList<NeuronioFAN>();
	private final double[] minimos;
	private final double[] medias;
	private final double[] maximos;
	private final int pontos;
	private final int alcance;

	public CarregaNeuronioXML(String arquivo, GerenciadorPadroes gp) throws Exception {
		Element rede = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(arquivo))
				.getDocumentElement();
		pontos = Integer.parseInt(rede.getAttribute("pontos"));
		alcance = Integer.parseInt(rede.getAttribute("alcance"));
		minimos = valores(rede.getElementsByTagName("minimos").item(0));
		medias = valores(rede.getElementsByTagName("medias").item(0));
		maximos = valores(rede.getElementsByTagName("maximos").item(0));
		NodeList lista = rede.getElementsByTagName("neuronio");
		for (int i = 0; i < lista.getLength(); i++) {
			int classe = Integer.parseInt(((Element) lista.item(i)).getAttribute("classe"));
			neuronios.add(new NeuronioFAN(classe, valores(lista.item(i))));
		}
	}

	private static double[] valores(Node no) {
		String texto = no.getTextContent().trim();
		return texto.isEmpty() ? new double[0] : Arrays.stream(texto.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
	}

	public ArrayList<NeuronioFAN> getNeuroniosFAN() {
		return neuronios;
	}

	public double[] getMinimos() {
		return minimos;
	}

	public double[] getMedias() {
		return medias;
	}

	public double[] getMaximos() {
		return maximos;
	}

	public int getPontos() {
		return pontos;
	}

	public int getAlcance() {
		return alcance;
	}
}
