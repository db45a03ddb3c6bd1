/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: reads a
 * network kept as plain text: a neuron per line, its class and then its weights (a weight for
 * every point of every feature), split on any character of the separator. The two int
 * arguments have no effect.
 */
package jfan.io.arquivos;

import java.io.IOException;
import java.util.ArrayList;

import jfan.fan.NeuronioFAN;

public class CarregaNeuronioFAN {

	private final ArrayList<NeuronioFAN> neuronios = new ArrayList<NeuronioFAN>();

	public CarregaNeuronioFAN(String arquivo, String separador, int a, int b) throws IOException {
		for (String[] campos : GerenciadorPadroes.ler(arquivo, separador)) {
			double[] pesos = new double[campos.length - 1];
			for (int i = 0; i < pesos.length; i++) {
				pesos[i] = Double.parseDouble(campos[i + 1]);
			}
			neuronios.add(new NeuronioFAN(Integer.parseInt(campos[0]), pesos));
		}
	}

	public ArrayList<NeuronioFAN> getNeuroniosFAN() {
		return neuronios;
	}
}
