/*
 * Inserts quotes for asset 131, runs geraArquivo, and checks what it writes: the files under the
 * two folders on drive D, and a file the database server reads. After each test, all of asset
 * 131's quotes and every row of table rede are deleted. One test covers the training and test
 * files built from 14 days of quotes. Another covers the single-record class file built from the
 * latest quote. The last covers the export of a stored network.
 */
package jm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class geraArquivoTest {

	@After
	public void limpar() throws Exception {
		BancoTeste.executar("delete from historico_ativo where cod_ativo = 131");
		BancoTeste.executar("delete from rede");
	}

	@Test
	public void mainGeraTreinoETesteComAsClasses() throws Exception {
		// abertura e fechamento de 14 dias; os demais campos iguais
		double[][] dias = { { 10, 20 }, { 30, 20 }, { 20, 20.1 }, { 10, 40 }, { 10, 20 }, { 10, 30 }, { 10, 20 },
				{ 10, 20 }, { 10, 20 }, { 10, 20 }, { 10, 20 }, { 10, 20 }, { 10, 20 }, { 10, 20 } };
		for (int i = 0; i < dias.length; i++) {
			// Dates run from 2001-03-01 to 2001-03-14. Minimum 8, maximum 16, average 15, volume
			// 500 and IFR 40 are the same every day.
			BancoTeste.cotacao(131, String.format("2001-03-%02d", i + 1), dias[i][0], dias[i][1], 8, 16, 15, 500, 40);
		}

		geraArquivo.main(new String[0]);

		// 14 registros: tam = 10 e separador = 5; os 11 que têm fechamento três adiante se dividem em 4 e 7
		List<String> treino = Files.readAllLines(Paths.get("d:\\rede_banco\\rede_treino.dat"));
		List<String> teste = Files.readAllLines(Paths.get("d:\\rede_banco\\rede_teste.dat"));
		// 4 training plus 7 test records make the 11 days that have a close three days ahead.
		assertEquals(4, treino.size());
		assertEquals(7, teste.size());
		assertArrayEquals(new String[] { "0.5", "10.0", "8.0", "16.0", "0.5", "8.0", "15.0", "500.0", "40.0", "1" },
				treino.get(0).split(" "));
		// Day two opens at 30, above day five's close of 20, and is expected to get class 3.
		assertEquals("3", ultimo(treino.get(1)));
		// dentro da faixa de 1,5% do fechamento do dia, embora a abertura seja menor que o fechamento três adiante
		assertEquals("2", ultimo(treino.get(2)));
		for (String registro : teste) {
			assertEquals(10, registro.split(" ").length);
		}
	}

	@Test
	public void geraArqClassGravaAUltimaCotacao() throws Exception {
		BancoTeste.cotacao(131, "2001-03-01", 10, 20, 8, 16, 15, 500, 40);
		BancoTeste.cotacao(131, "2001-03-02", 12, 24, 8, 16, 15, 500, 40);
		long conexoes = BancoTeste.conexoes();

		// The spaces around the code are expected to be accepted.
		geraArquivo.geraArqClass(" 131 ");

		// The file must hold the later quote (opening 12), with class field 0 and no line break.
		assertEquals("0.5 12.0 8.0 16.0 0.5 8.0 15.0 500.0 40.0 0",
				new String(Files.readAllBytes(Paths.get("d:\\arq_rede\\objClass.dat"))));
		// A non-numeric asset code is expected to fail while parsing.
		assertThrows(NumberFormatException.class, () -> geraArquivo.geraArqClass("PETR4"));
		assertTrue("conexões ficaram abertas", BancoTeste.conexoes() <= conexoes);
	}

	@Test
	public void geraRedeSalExportaARedeNoServidor() throws Exception {
		// lo_from_bytea with OID 0 lets the server choose the large object's OID, and stores the
		// UTF-8 bytes of the XML in that object. The row links the name rede3 to that OID.
		BancoTeste.executar("insert into rede values ('rede3', lo_from_bytea(0, convert_to('<rede nome=\"rede3\"/>', 'UTF8')))");
		long conexoes = BancoTeste.conexoes();

		geraArquivo.geraRedeSal("rede3");

		// pg_read_file reads relative to the server's data directory, so the XML is expected to be
		// written on the database server's side.
		assertEquals("<rede nome=\"rede3\"/>", BancoTeste.consultar("select pg_read_file('rede_salva.xml')"));
		assertTrue("a conexão ficou aberta", BancoTeste.conexoes() <= conexoes);
	}

	private static String ultimo(String registro) {
		// Gives the last space-separated field, which is the class.
		return registro.substring(registro.lastIndexOf(' ') + 1);
	}
}
