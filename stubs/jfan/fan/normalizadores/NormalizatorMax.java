/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: scales
 * each attribute into [0,1] between its minimum and maximum; values beyond them are clipped.
 */
package jfan.fan.normalizadores;

import jfan.fan.ConjuntoPadroes;

public class NormalizatorMax {

	private final NormalizatorConfiguration configuracao;

	public NormalizatorMax(NormalizatorConfiguration configuracao) {
		this.configuracao = configuracao;
	}

	public void normalizarThreaded(ConjuntoPadroes conjunto) {
		conjunto.padroes.parallelStream().forEach(this::normalizar);
	}

	private void normalizar(double[] x) {
		for (int i = 0; i < x.length; i++) {
			double faixa = configuracao.maximos[i] - configuracao.minimos[i];
			double v = faixa > 0 ? (x[i] - configuracao.minimos[i]) / faixa : 0;
			x[i] = Math.min(1, Math.max(0, v));
		}
	}
}
