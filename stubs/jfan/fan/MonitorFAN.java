/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: trains the
 * neurons on the training set, measures them on the test set and classifies new patterns.
 */
package jfan.fan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jfan.fan.normalizadores.NormalizatorConfiguration;
import jfan.fan.normalizadores.NormalizatorMax;
import jfan.fan.temperas.TemperaAleatoria;
import jfan.fan.utilitarias.CalcularCaracteristicasFANBatch;
import jfan.io.arquivos.CarregaNeuronioXML;
import jfan.io.arquivos.GerenciadorPadroes;

public class MonitorFAN {

	private final GerenciadorPadroes gp;
	private ArrayList<NeuronioFAN> neuronios = new ArrayList<NeuronioFAN>();
	private ArrayList<NeuronioFAN> neuroniosMelhorHarmonica;
	private final List<Integer> ordem = new ArrayList<Integer>();
	private TemperaAleatoria tempera = new TemperaAleatoria();
	private int cadaEpocaStepTempera;
	private int cadaEpocaReiniciarTempera;
	private int cadaEpocaEmbaralharPadroes;
	private int cadaEpocaRenormalizar;
	private int epoca;
	private double mediaHarmonica;
	private double melhorMediaHarmonica;
	private double melhorMediaAritimetica;
	private double melhorMaximoDoMinimo;

	public MonitorFAN(GerenciadorPadroes gp) {
		this.gp = gp;
	}

	public void setNeuronios(ArrayList<NeuronioFAN> neuronios) {
		this.neuronios = new ArrayList<NeuronioFAN>(neuronios);
	}

	/** Cria, para cada classe sem neurônio, um com a pertinência média dos padrões de treino da classe. */
	public void setClasses(int[] classes) {
		ConjuntoPadroes treino = gp.getConjuntoTreinamentoRede();
		for (int classe : classes) {
			if (neuronio(classe) == null) {
				List<double[]> padroes = new ArrayList<double[]>();
				for (int i = 0; i < treino.padroes.size(); i++) {
					if (treino.classes.get(i) == classe) {
						padroes.add(treino.padroes.get(i));
					}
				}
				neuronios.add(NeuronioFAN.media(classe, padroes, treino.pontos, treino.alcance));
			}
		}
	}

	public void setTemperaSimulada(TemperaAleatoria tempera) {
		this.tempera = tempera;
	}

	public void setCadaEpocaStepTempera(int epocas) {
		cadaEpocaStepTempera = epocas;
	}

	public void setCadaEpocaReiniciarTempera(int epocas) {
		cadaEpocaReiniciarTempera = epocas;
	}

	public void setCadaEpocaEmbaralharPadroes(int epocas) {
		cadaEpocaEmbaralharPadroes = epocas;
	}

	public void setCadaEpocaRenormalizar(int epocas) {
		cadaEpocaRenormalizar = epocas;
	}

	/** Uma época: cada padrão que um neurônio de outra classe vence reforça o da sua classe e enfraquece o vencedor. */
	public void treinar() {
		epoca++;
		ConjuntoPadroes treino = gp.getConjuntoTreinamentoRede();
		while (ordem.size() < treino.padroes.size()) {
			ordem.add(ordem.size());
		}
		if (aCada(cadaEpocaEmbaralharPadroes)) {
			Collections.shuffle(ordem);
		}
		for (int i : ordem) {
			double[] x = treino.padroes.get(i);
			NeuronioFAN vencedor = vencedor(neuronios, x, treino);
			NeuronioFAN certo = neuronio(treino.classes.get(i));
			if (vencedor != certo) {
				double passo = tempera.passo();
				certo.ajustar(x, treino.pontos, treino.alcance, passo);
				vencedor.ajustar(x, treino.pontos, treino.alcance, -passo);
			}
		}
		if (aCada(cadaEpocaStepTempera)) {
			tempera.reduzir();
		}
		if (aCada(cadaEpocaReiniciarTempera)) {
			tempera.reiniciar();
		}
		if (aCada(cadaEpocaRenormalizar)) {
			for (NeuronioFAN n : neuronios) {
				n.renormalizar();
			}
		}
		avaliar();
	}

	/** Taxa de acerto de cada classe do conjunto de teste e as médias que delas se guardam. */
	private void avaliar() {
		ConjuntoPadroes teste = gp.getConjuntoTesteRede();
		Map<Integer, int[]> contagem = new TreeMap<Integer, int[]>();
		for (int i = 0; i < teste.padroes.size(); i++) {
			int classe = teste.classes.get(i);
			int[] acertosTotal = contagem.computeIfAbsent(classe, c -> new int[2]);
			acertosTotal[1]++;
			if (vencedor(neuronios, teste.padroes.get(i), teste).getClasse() == classe) {
				acertosTotal[0]++;
			}
		}
		double soma = 0;
		double somaInversos = 0;
		double minimo = contagem.isEmpty() ? 0 : 1;
		for (int[] acertosTotal : contagem.values()) {
			double taxa = (double) acertosTotal[0] / acertosTotal[1];
			soma += taxa;
			somaInversos += 1 / taxa;
			minimo = Math.min(minimo, taxa);
		}
		int n = contagem.size();
		mediaHarmonica = n == 0 ? 0 : n / somaInversos;
		if (neuroniosMelhorHarmonica == null || mediaHarmonica > melhorMediaHarmonica) {
			melhorMediaHarmonica = mediaHarmonica;
			neuroniosMelhorHarmonica = copias(neuronios);
		}
		melhorMediaAritimetica = Math.max(melhorMediaAritimetica, n == 0 ? 0 : soma / n);
		melhorMaximoDoMinimo = Math.max(melhorMaximoDoMinimo, minimo);
	}

	/** Escreve no último campo de cada registro a classificar a classe do neurônio vencedor. */
	public void classificar(ArrayList<NeuronioFAN> neuronios, CarregaNeuronioXML cf) {
		ConjuntoPadroes conjunto = new ConjuntoPadroes();
		for (String[] s : gp.getConjuntoClassificacao()) {
			conjunto.adicionar(s);
		}
		new NormalizatorMax(new NormalizatorConfiguration(cf.getMaximos(), cf.getMinimos(), cf.getMedias()))
				.normalizarThreaded(conjunto);
		new CalcularCaracteristicasFANBatch(cf.getAlcance(), cf.getPontos()).calcularCaracteristicasFAN(conjunto);
		int i = 0;
		for (String[] s : gp.getConjuntoClassificacao()) {
			s[s.length - 1] = String.valueOf(vencedor(neuronios, conjunto.padroes.get(i++), conjunto).getClasse());
		}
	}

	private static NeuronioFAN vencedor(List<NeuronioFAN> neuronios, double[] x, ConjuntoPadroes conjunto) {
		NeuronioFAN vencedor = null;
		double maior = Double.NEGATIVE_INFINITY;
		for (NeuronioFAN n : neuronios) {
			double resposta = n.resposta(x, conjunto.pontos, conjunto.alcance);
			if (resposta > maior) {
				maior = resposta;
				vencedor = n;
			}
		}
		return vencedor;
	}

	private NeuronioFAN neuronio(int classe) {
		for (NeuronioFAN n : neuronios) {
			if (n.getClasse() == classe) {
				return n;
			}
		}
		return null;
	}

	private boolean aCada(int epocas) {
		return epocas > 0 && epoca % epocas == 0;
	}

	private static ArrayList<NeuronioFAN> copias(List<NeuronioFAN> neuronios) {
		ArrayList<NeuronioFAN> copias = new ArrayList<NeuronioFAN>();
		for (NeuronioFAN n : neuronios) {
			copias.add(n.copia());
		}
		return copias;
	}

	public int getEpoca() {
		return epoca;
	}

	public double getMediaHarmonica() {
		return mediaHarmonica;
	}

	public double getMelhorMediaHarmonica() {
		return melhorMediaHarmonica;
	}

	public double getMelhorMediaAritimetica() {
		return melhorMediaAritimetica;
	}

	public double getMelhorMaximoDoMinimo() {
		return melhorMaximoDoMinimo;
	}

	/** Cópias dos neurônios da época de melhor média harmônica; sem época, dos neurônios atuais. */
	public ArrayList<NeuronioFAN> getNeuroniosMelhorHarmonica() {
		return neuroniosMelhorHarmonica != null ? neuroniosMelhorHarmonica : copias(neuronios);
	}
}
