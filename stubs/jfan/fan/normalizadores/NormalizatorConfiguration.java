/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: the
 * per-attribute bounds with which the patterns are normalised.
 */
package jfan.fan.normalizadores;

public class NormalizatorConfiguration {

	final double[] maximos;
	final double[] minimos;
	final double[] medias;

	public NormalizatorConfiguration(double[] maximos, double[] minimos, double[] medias) {
		this.maximos = maximos;
		this.minimos = minimos;
		this.medias = medias;
	}
}
