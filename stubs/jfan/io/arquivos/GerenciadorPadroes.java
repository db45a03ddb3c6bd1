/*
 * Stand-in for the jfan library (FAN neural networks), which no registry serves: reads the
 * pattern files. A record per line, its fields split on any character of the separator given,
 * the attributes first and the class last. The five int arguments have no effect.
 */
package jfan.io.arquivos;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jfan.fan.ConjuntoPadroes;

public class GerenciadorPadroes {

	private final ConjuntoPadroes treinamento = new ConjuntoPadroes();
	private final ConjuntoPadroes teste = new ConjuntoPadroes();
	private final ArrayList<String[]> classificacao = new ArrayList<String[]>();

	public void adicionarConjuntoTreinamento(String arquivo, String separador, int a, int b, int c, int d, int e)
			throws IOException {
		for (String[] campos : ler(arquivo, separador)) {
			treinamento.adicionar(campos);
		}
	}

	public void adicionarConjuntoTeste(String arquivo, String separador, int a, int b, int c, int d, int e)
			throws IOException {
		for (String[] campos : ler(arquivo, separador)) {
			teste.adicionar(campos);
		}
	}

	public void adicionarConjuntoClassificacao(String arquivo, String separador, int a, int b, int c, int d, int e)
			throws IOException {
		classificacao.addAll(ler(arquivo, separador));
	}

	/** As linhas não vazias do arquivo, cada uma dividida em campos. */
	static ArrayList<String[]> ler(String arquivo, String separador) throws IOException {
		ArrayList<String[]> linhas = new ArrayList<String[]>();
		for (String linha : Files.readAllLines(Paths.get(arquivo))) {
			StringTokenizer st = new StringTokenizer(linha, separador);
			String[] campos = new String[st.countTokens()];
			for (int i = 0; i < campos.length; i++) {
				campos[i] = st.nextToken();
			}
			if (campos.length > 0) {
				linhas.add(campos);
			}
		}
		return linhas;
	}

	public ConjuntoPadroes getConjuntoTreinamentoRede() {
		return treinamento;
	}

	public ConjuntoPadroes getConjuntoTesteRede() {
		return teste;
	}

	public int[] getClassesConjuntoTreinamento() {
		return new TreeSet<Integer>(treinamento.classes).stream().mapToInt(Integer::intValue).toArray();
	}

	/** Os registros a classificar; depois de MonitorFAN.classificar, o último campo traz a classe sugerida. */
	public ArrayList<String[]> getConjuntoClassificacao() {
		return classificacao;
	}
}
