/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: the
 * per-attribute maxima, minima and means of a set of patterns.
 */
package jfan.fan.utilitarias;

import java.util.DoubleSummaryStatistics;
import java.util.function.ToDoubleFunction;

import jfan.fan.ConjuntoPadroes;

public class DetectorMaxMinMean {

	public static double[] procurarMaximos(ConjuntoPadroes conjunto) {
		return procurar(conjunto, DoubleSummaryStatistics::getMax);
	}

	public static double[] procurarMinimos(ConjuntoPadroes conjunto) {
		return procurar(conjunto, DoubleSummaryStatistics::getMin);
	}

	public static double[] procurarMedias(ConjuntoPadroes conjunto) {
		return procurar(conjunto, DoubleSummaryStatistics::getAverage);
	}

	private static double[] procurar(ConjuntoPadroes conjunto, ToDoubleFunction<DoubleSummaryStatistics> valor) {
		double[] r = new double[conjunto.padroes.get(0).length];
		for (int i = 0; i < r.length; i++) {
			int atributo = i;
			r[i] = valor.applyAsDouble(conjunto.padroes.stream().mapToDouble(x -> x[atributo]).summaryStatistics());
		}
		return r;
	}
}
