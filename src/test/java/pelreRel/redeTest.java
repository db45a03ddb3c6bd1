/*
 * Trains a network once, before all tests, on nine patterns. There are three per class, one at
 * each of three scales, and each is built by geraArqClass from a one-day quote. The same patterns
 * are written as both the training and the test sets. The tests then check the training text, the
 * saved XML REDE, the classifiers of both packages, and the example programs. Several tests rely
 * on REDE having been written by that training, and one rewrites REDE, so their order can matter.
 */
package pelreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jm.BancoTeste;
import jm.geraArquivo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Treino, gravação e classificação da rede, sobre padrões de três classes bem separadas. */
public class redeTest {

	// abertura, fechamento, mínimo, máximo, média, volume e IFR típicos de cada classe
	private static final double[][] CLASSES = { { 10, 11, 9, 12, 10.5, 1000, 30 }, { 20, 20, 19, 21, 20, 5000, 50 },
			{ 30, 28, 27, 31, 29, 9000, 70 } };
	private static final Path REDE = Paths.get("d:\\arq_rede\\rede_salva.xml");
	private static String treino;

	@BeforeClass
	public static void treinar() throws Exception {
		// Os padrões saem de geraArqClass, como os registros de treino saem de geraArquivo.
		List<String> padroes = new ArrayList<String>();
		for (int classe = 1; classe <= 3; classe++) {
			for (int variacao = 0; variacao < 3; variacao++) {
				// Asset codes are 800 + 10·variation + class: 801 to 803 at scale 1, 811 to 813 at
				// 1.02, and 821 to 823 at 1.04.
				cotacao(800 + 10 * variacao + classe, classe, 1 + 0.02 * variacao);
				geraArquivo.geraArqClass(String.valueOf(800 + 10 * variacao + classe));
				String registro = new String(Files.readAllBytes(Paths.get("d:\\arq_rede\\objClass.dat")));
				// Drops the last character, the class field that geraArqClass writes, and puts the
				// pattern's true class there.
				padroes.add(registro.substring(0, registro.length() - 1) + classe);
			}
		}
		Collections.shuffle(padroes);
		// The same lines go to both folders as training and as test files, so the network is
		// measured on the patterns it trains on.
		for (String arquivo : new String[] { "d:\\arq_rede\\rede_treino.dat", "d:\\arq_rede\\rede_teste.dat",
				"d:\\rede_banco\\rede_treino.dat", "d:\\rede_banco\\rede_teste.dat" }) {
			Files.write(Paths.get(arquivo), String.join(System.lineSeparator(), padroes).getBytes());
		}
		// Deleting REDE first lets the later existence check prove that training wrote it.
		Files.deleteIfExists(REDE);
		// An empty first argument means no starting network, and "3" is the number of epochs.
		treino = new treinarRede().rodarRede("", "3");
	}

	private static void cotacao(int ativo, int classe, double fator) throws Exception {
		double[] c = CLASSES[classe - 1];
		BancoTeste.cotacao(ativo, "2006-06-01", c[0] * fator, c[1] * fator, c[2] * fator, c[3] * fator,
				c[4] * fator, (long) (c[5] * fator), c[6] * fator);
	}

	@AfterClass
	public static void limpar() throws Exception {
		BancoTeste.executar("delete from historico_ativo where cod_ativo between 800 and 900 or cod_ativo = 122");
	}

	@Test
	public void rodarRedeAprendeAsClassesEGravaARede() {
		// One maiorMediaHarm entry per epoch, so splitting gives epochs + 1 pieces.
		assertEquals(3, treino.split("maiorMediaHarm").length - 1);
		assertTrue(treino.startsWith("<% request.setAttribute(\"epoca\",\"1\t\");" + System.lineSeparator()));
		assertTrue(treino.contains("request.setAttribute(\"total\",\"3\");"));
		// The best harmonic mean reaches 1.0, since the test patterns are the training patterns.
		assertTrue(treino.endsWith("request.setAttribute(\"maiorMediaHarm\",\"1.0\t\"); %>"));
		assertTrue(Files.exists(REDE));
	}

	@Test
	public void classPadraoDaUltimaCotacaoDoAtivo() throws Exception {
		// The scale-1 assets of classes 1, 2 and 3 map to Compra, Manutenção and Venda; a
		// non-numeric code gives the empty string.
		assertEquals("bgcolor='#00CC99'><div align='center'><strong>Compra", classificador.classPadrao("801", "p"));
		assertEquals("bgcolor='#FFFFCC'><div align='center'><strong>Manuten\u00e7\u00e3o",
				classificador.classPadrao("802", "p"));
		assertEquals("bgcolor='#FF9999'><div align='center'><strong>Venda", classificador.classPadrao("803", "p"));
		assertEquals("", classificador.classPadrao("x", "p"));
	}

	@Test
	public void fanClassificadorDoObjClassJaGravado() throws Exception {
		// Asset 823 is class 3 at scale 1.04. Writing objClass.dat first gives the classifier of
		// package fan its input.
		geraArquivo.geraArqClass("823");
		assertEquals("bgcolor='#FF9999'><div align='center'><strong>Venda", fan.Classificador.ClassPadrao("823", "p"));
	}

	@Test
	public void rodarRedeContinuaDeRedeEmTexto() throws Exception {
		// uma rede em texto com só um neurônio, de uma classe que os padrões não têm
		StringBuilder rede = new StringBuilder("7");
		// Class 7 followed by 2400 zeros.
		for (int i = 0; i < 24 * 100; i++) {
			rede.append(" 0");
		}
		Files.write(Paths.get("rede_texto.dat"), rede.toString().getBytes());

		// Continues from the text network for 2 epochs. The saved XML must keep the class-7 neuron
		// and gain a neuron for class 3 from the patterns.
		String texto = new fan.treinarRede().rodarRede("rede_texto.dat", "2");

		assertEquals(2, texto.split("maiorMediaHarm").length - 1);
		assertTrue(texto.contains("request.setAttribute(\"total\",\"2\");" + System.lineSeparator()));
		String salva = new String(Files.readAllBytes(REDE));
		assertTrue(salva.contains("classe=\"7\""));
		assertTrue(salva.contains("classe=\"3\""));
		assertEquals("bgcolor='#00CC99'><div align='center'><strong>Compra", classificador.classPadrao("811", "p"));
	}

	@Test
	public void rodarRedeSemNumeroDeEpocasOuSemGravarDevolveVazio() throws Exception {
		// The timestamp lets the test confirm that a failed run leaves REDE untouched.
		long gravada = Files.getLastModifiedTime(REDE).toMillis();
		// A non-numeric epoch count gives the empty string in both packages.
		assertEquals("", new treinarRede().rodarRede("", "dez"));
		assertEquals("", new fan.treinarRede().rodarRede("", "dez"));
		assertEquals(gravada, Files.getLastModifiedTime(REDE).toMillis());

		// uma pasta no lugar do arquivo da rede: o treino roda, a gravação falha
		Path guardada = Paths.get("rede_guardada.xml");
		Files.move(REDE, guardada);
		// A folder at REDE's path makes saving fail after training, which must also give the empty
		// string.
		Files.createDirectory(REDE);
		try {
			assertEquals("", new treinarRede().rodarRede("", "1"));
			assertEquals("", new fan.treinarRede().rodarRede("", "1"));
		} finally {
			// Restores the trained network for the tests that read it.
			Files.delete(REDE);
			Files.move(guardada, REDE);
		}
	}

	@Test
	public void exemploSimplesTreinaEGravaRedeBanco() throws Exception {
		String saida = saida(() -> ExemploSimples.main(new String[0]));
		// The expected output has a line for epoch 1000 with three values of 1.0, followed by Fim.
		assertTrue(saida.contains("1000\t1.0\t1.0\t1.0\t" + System.lineSeparator() + "Fim"));
		assertTrue(Files.exists(Paths.get("d:\\rede_banco\\rede_banco.xml")));
	}

	@Test
	public void classTesteMostraAClasseSugerida() throws Exception {
		// Asset 122 gets a class-3 quote at scale 1, for which both programs must answer class 3.
		cotacao(122, 3, 1);
		assertEquals("Venda", saida(() -> classTeste.main(new String[0])));
		assertEquals("Classe sugerida pela rede:3" + System.lineSeparator(), saida(() -> fan.classTeste.main(new String[0])));
	}

	interface Programa {
		void rodar() throws Exception;
	}

	/**
	 * Captures System.out as UTF-8 text while programa runs. The original stream is restored even
	 * when programa throws.
	 */
	private static String saida(Programa programa) throws Exception {
		PrintStream antes = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida, true, "UTF-8"));
		try {
			programa.rodar();
		} finally {
			System.setOut(antes);
		}
		return saida.toString("UTF-8");
	}
}
