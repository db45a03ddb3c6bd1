/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: the neuron of
 * a class, with a weight for every point of the universe of every feature.
 */
package jfan.fan;

import java.util.List;

public class NeuronioFAN {

	private final int classe;
	private final double[] pesos;

	public NeuronioFAN(int classe, double[] pesos) {
		this.classe = classe;
		this.pesos = pesos;
	}

	/** Um neurônio com a pertinência média dos padrões dados. */
	static NeuronioFAN media(int classe, List<double[]> padroes, int pontos, int alcance) {
		NeuronioFAN neuronio = new NeuronioFAN(classe, new double[padroes.get(0).length * pontos]);
		for (double[] x : padroes) {
			neuronio.ajustar(x, pontos, alcance, 1.0 / padroes.size());
		}
		return neuronio;
	}

	public int getClasse() {
		return classe;
	}

	public double[] getPesos() {
		return pesos;
	}

	/** Soma, sobre as características, da pertinência vezes o peso. */
	public double resposta(double[] x, int pontos, int alcance) {
		return percorrer(x, pontos, alcance, 0);
	}

	/** Move cada peso de passo vezes a pertinência do padrão; os pesos não ficam negativos. */
	public void ajustar(double[] x, int pontos, int alcance, double passo) {
		percorrer(x, pontos, alcance, passo);
	}

	private double percorrer(double[] x, int pontos, int alcance, double passo) {
		double soma = 0;
		for (int f = 0; f < x.length; f++) {
			int p = (int) Math.round(Math.min(1, Math.max(0, x[f])) * (pontos - 1));
			for (int k = Math.max(0, p - alcance); k <= Math.min(pontos - 1, p + alcance); k++) {
				double pertinencia = 1 - Math.abs(k - p) / (alcance + 1.0);
				int i = f * pontos + k;
				soma += pertinencia * pesos[i];
				if (passo != 0) {
					pesos[i] = Math.max(0, pesos[i] + passo * pertinencia);
				}
			}
		}
		return soma;
	}

	/** Escala os pesos para que o maior seja 1. */
	void renormalizar() {
		double maior = 0;
		for (double p : pesos) {
			maior = Math.max(maior, p);
		}
		for (int i = 0; maior > 0 && i < pesos.length; i++) {
			pesos[i] /= maior;
		}
	}

	NeuronioFAN copia() {
		return new NeuronioFAN(classe, pesos.clone());
	}
}
