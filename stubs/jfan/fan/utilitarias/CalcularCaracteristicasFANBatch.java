/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: appends to
 * every pattern its derivatives (differences of neighbouring attributes) and convexities (second
 * differences), brought into [0,1], and gives the set the fuzzy form of its features: a universe
 * of pontos points and a triangular membership reaching alcance points to each side.
 */
package jfan.fan.utilitarias;

import java.util.Arrays;

import jfan.fan.ConjuntoPadroes;

public class CalcularCaracteristicasFANBatch {

	private final int alcance;
	private final int pontos;

	public CalcularCaracteristicasFANBatch(int alcance, int pontos) {
		this.alcance = alcance;
		this.pontos = pontos;
	}

	public void calcularCaracteristicasFAN(ConjuntoPadroes conjunto) {
		conjunto.padroes.replaceAll(CalcularCaracteristicasFANBatch::caracteristicas);
		conjunto.pontos = pontos;
		conjunto.alcance = alcance;
	}

	private static double[] caracteristicas(double[] x) {
		int n = x.length;
		double[] r = Arrays.copyOf(x, Math.max(n, 3 * n - 3));
		for (int i = 0; i + 1 < n; i++) {
			r[n + i] = (x[i + 1] - x[i] + 1) / 2;
		}
		for (int i = 0; i + 2 < n; i++) {
			r[2 * n - 1 + i] = (x[i + 2] - 2 * x[i + 1] + x[i] + 2) / 4;
		}
		return r;
	}
}
