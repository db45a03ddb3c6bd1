/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: the
 * normalisers that a saved network can name.
 */
package jfan.fan.normalizadores;

public enum NormalizatorTypes {
	NormalizatorMax
}
