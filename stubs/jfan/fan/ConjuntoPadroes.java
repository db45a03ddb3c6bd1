/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: a set of
 * patterns in the form that the network works on.
 */
package jfan.fan;

import java.util.ArrayList;
import java.util.List;

public class ConjuntoPadroes {

	/** Os atributos de cada padrão; depois de calcularCaracteristicasFAN, com as derivadas e convexidades. */
	public final List<double[]> padroes = new ArrayList<double[]>();
	public final List<Integer> classes = new ArrayList<Integer>();
	/** Pontos do universo de cada característica e alcance da pertinência triangular. */
	public int pontos;
	public int alcance;

	/** Acrescenta um registro: os atributos primeiro e a classe no último campo. */
	public void adicionar(String[] campos) {
		double[] atributos = new double[campos.length - 1];
		for (int i = 0; i < atributos.length; i++) {
			atributos[i] = Double.parseDouble(campos[i]);
		}
		padroes.add(atributos);
		classes.add(Integer.valueOf(campos[campos.length - 1]));
	}
}
