/*
 * Inserts quotes for asset 900 and checks the indicator methods for IFR, MACD, moving averages and
 * OBV. Each check covers both the value a method returns and the column it writes back for that
 * day. Asset 900's rows are deleted after each test.
 */
package metodos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import jm.BancoTeste;

import org.junit.After;
import org.junit.Test;

public class metodosTest {

	private static final int ATIVO = 900;

	@After
	public void limpar() throws Exception {
		BancoTeste.executar("delete from historico_ativo where cod_ativo = ?", ATIVO);
	}

	/**
	 * The column name is joined into the SQL because a placeholder can bind only values.
	 */
	private static Object campo(String coluna, String data) throws Exception {
		return BancoTeste.consultar("select " + coluna + " from historico_ativo where cod_ativo = ? and data = ?::date",
				ATIVO, data);
	}

	@Test
	public void ifrDasUltimasCotacoes() throws Exception {
		// Closes minus openings are -40, +3, -1, 0, 0. The three quotes before 05-06 supply the
		// gain of 3 and the loss of 1.
		BancoTeste.cotacao(ATIVO, "2005-05-02", 50, 10, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-03", 10, 13, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-04", 12, 11, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-05", 10, 10, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-06", 10, 10, 1, 1, 1, 1, 0);

		// altas 3 e baixas 1 nas três cotações anteriores: 100 - 100/(1 + 3) = 75
		assertEquals(75f, metodo_ifr.caracteristica("2005-05-06", 3, ATIVO), 0.001f);
		// The result must also be stored in that day's ifr column.
		assertEquals(75f, (Float) campo("ifr", "2005-05-06"), 0.001f);
		// só quatro cotações antes da data
		long conexoes = BancoTeste.conexoes();
		// Period 5 needs five earlier quotes. Only four exist, so 0 is expected, and no connection
		// may be left open.
		assertEquals(0f, metodo_ifr.caracteristica("2005-05-06", 5, ATIVO), 0f);
		assertTrue("a conexão ficou aberta", BancoTeste.conexoes() <= conexoes);
	}

	@Test
	public void macdMediaECaracteristicaLimitada() throws Exception {
		BancoTeste.cotacao(ATIVO, "2005-05-02", 1, 10, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-03", 1, 11, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-04", 1, 15, 1, 1, 1, 1, 0);

		// Two closes before 05-05 are 11 (05-03) and 15 (05-04), averaging 13.
		assertEquals(13f, metodo_macd.valor_media("2005-05-05", 2, ATIVO), 0.001f);
		// Period 4 needs four earlier closes, but only three exist, so 0 is expected.
		assertEquals(0f, metodo_macd.valor_media("2005-05-05", 4, ATIVO), 0f);
		// A factor of 0.2 gives 0.7. Factors 5 and -5 give 1.0 and 0.0, so the result stays
		// between 0 and 1.
		assertEquals(0.7, metodo_macd.caracteristica("2005-05-04", ATIVO, 10, 0.2f), 0.0001);
		assertEquals(0.7f, (Float) campo("macd_caracteristica", "2005-05-04"), 0.0001f);
		assertEquals(1.0, metodo_macd.caracteristica("2005-05-04", ATIVO, 10, 5f), 0);
		assertEquals(0.0, metodo_macd.caracteristica("2005-05-04", ATIVO, 10, -5f), 0);
	}

	@Test
	public void mediasMoveisDe21E60() throws Exception {
		LocalDate dia = LocalDate.of(2005, 1, 1);
		// Day i (2005-01-02 onward) closes at i, so data, the 61st day, closes at 61.
		for (int i = 1; i <= 61; i++) {
			BancoTeste.cotacao(ATIVO, dia.plusDays(i).toString(), 1, i, 1, 1, 1, 1, 0);
		}
		String data = dia.plusDays(61).toString();

		// fechamentos 40 a 60 e 1 a 60
		assertEquals(50f, metodo_medias_moveis.valor_media(data, 21, ATIVO), 0.001f);
		// The 60 earlier closes, 1 to 60, average 30.5. The 21-day result goes to mediamenor and
		// the 60-day one to mediamaior.
		assertEquals(30.5f, metodo_medias_moveis.valor_media(data, 60, ATIVO), 0.001f);
		assertEquals(50f, (Float) campo("mediamenor", data), 0.001f);
		assertEquals(30.5f, (Float) campo("mediamaior", data), 0.001f);
		// Only 60 quotes precede data, so 61 is expected to give 0.
		assertEquals(0f, metodo_medias_moveis.valor_media(data, 61, ATIVO), 0f);

		// Inputs 10.2 and 10 are expected to give 0.7, stored in the mediasmoveis column.
		assertEquals(0.7, metodo_medias_moveis.caracteristica(data, ATIVO, 10, 10.2f, 10f), 0.0001);
		assertEquals(0.7f, (Float) campo("mediasmoveis", data), 0.0001f);
	}

	@Test
	public void obvDoRegistroAnterior() throws Exception {
		BancoTeste.cotacao(ATIVO, "2005-05-02", 1, 1, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-03", 1, 1, 1, 1, 1, 1, 0);
		BancoTeste.cotacao(ATIVO, "2005-05-04", 1, 1, 1, 1, 1, 1, 0);
		// Gives 05-02 an obv of 1000 to build on.
		BancoTeste.executar("update historico_ativo set obv = 1000 where cod_ativo = ? and data = '2005-05-02'", ATIVO);

		// A positive factor adds the volume: 1000 + 300 = 1300 is stored, and 300 is returned.
		assertEquals(300, metodo_obv.valor_obv("2005-05-03", 300, ATIVO, 0.5f));
		assertEquals(1300L, campo("obv", "2005-05-03"));
		// A negative factor subtracts the volume from the obv just stored for 05-03: 1300 - 500 =
		// 800.
		metodo_obv.valor_obv("2005-05-04", 500, ATIVO, -0.1f);
		assertEquals(800L, campo("obv", "2005-05-04"));
	}
}
