/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: the
 * tempering: a random learning step whose size shrinks with reduzir and returns to its start
 * with reiniciar.
 */
package jfan.fan.temperas;

import java.util.Random;

public class TemperaAleatoria {

	private static final double TAMANHO_INICIAL = 0.1;
	private static final double REDUCAO = 0.9;

	private final Random aleatorio = new Random();
	private double tamanho = TAMANHO_INICIAL;

	public double passo() {
		return tamanho * aleatorio.nextDouble();
	}

	public void reduzir() {
		tamanho *= REDUCAO;
	}

	public void reiniciar() {
		tamanho = TAMANHO_INICIAL;
	}
}
