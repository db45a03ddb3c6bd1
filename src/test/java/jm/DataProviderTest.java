/*
 * Fills asset 176 once, before all tests, with four daily quotes: today and the three days before.
 * Each quote's indicator columns are scaled by its day offset. Each test then checks one chart
 * producer: it must give three columns, the first keyed with today's date, open no extra database
 * connection, and show the expected series and values. All of asset 176's rows are deleted after
 * the class.
 */
package jm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.laures.cewolf.DatasetProducer;

/** Os gráficos do ativo 176: as cotações anteriores a hoje, a mais nova rotulada com a data de hoje. */
public class DataProviderTest {

	private static final LocalDate HOJE = LocalDate.now();

	@BeforeClass
	public static void inserir() throws Exception {
		// a de hoje fica de fora; as três anteriores entram
		for (int dias = 0; dias <= 3; dias++) {
			// Day offset d gets IFR 10·d, so offsets 0 to 3 give 0, 10, 20 and 30; every price
			// field and the volume are 1.
			BancoTeste.cotacao(176, HOJE.minusDays(dias).toString(), 1, 1, 1, 1, 1, 1, 10 * dias);
			// cotacao leaves the indicators null, so they are set here: offset d gets macd 0.1·d,
			// obv 1000·d, mediamenor 20+d and mediamaior 60+d.
			BancoTeste.executar("update historico_ativo set macd = ?, obv = ?, mediamenor = ?, mediamaior = ?"
					+ " where cod_ativo = 176 and data = ?::date", 0.1 * dias, 1000L * dias, 20.0 + dias, 60.0 + dias,
					HOJE.minusDays(dias).toString());
		}
	}

	@AfterClass
	public static void limpar() throws Exception {
		BancoTeste.executar("delete from historico_ativo where cod_ativo = 176");
	}

	private static DefaultCategoryDataset dataset(DatasetProducer produtor) throws Exception {
		// The count is taken before producing, so a connection the producer leaves open raises the
		// second count; conexoes first waits 200 ms.
		long conexoes = BancoTeste.conexoes();
		DefaultCategoryDataset dataset = (DefaultCategoryDataset) produtor.produceDataset(Collections.emptyMap());
		assertTrue("a conexão do gráfico ficou aberta", BancoTeste.conexoes() <= conexoes);
		// Three columns, because today's row, offset 0, must not appear.
		assertEquals(3, dataset.getColumnCount());
		assertEquals(HOJE.toString(), dataset.getColumnKey(0));
		return dataset;
	}

	@Test
	public void ifr() throws Exception {
		DefaultCategoryDataset dataset = dataset(new IFRDataProvider());
		assertEquals(Arrays.asList("IFR"), dataset.getRowKeys());
		// The labels run one day late: today's column holds the offset-1 row (IFR 10), and the
		// column two days back holds the offset-3 row (IFR 30).
		assertEquals(10.0, dataset.getValue("IFR", HOJE.toString()).doubleValue(), 0.001);
		assertEquals(30.0, dataset.getValue("IFR", HOJE.minusDays(2).toString()).doubleValue(), 0.001);
	}

	@Test
	public void macd() throws Exception {
		DefaultCategoryDataset dataset = dataset(new MACDDataProvider());
		assertEquals(Arrays.asList("MACD"), dataset.getRowKeys());
		assertEquals(0.1, dataset.getValue("MACD", HOJE.toString()).doubleValue(), 0.001);
	}

	@Test
	public void obv() throws Exception {
		DefaultCategoryDataset dataset = dataset(new OBVDataProvider());
		assertEquals(Arrays.asList("OBV"), dataset.getRowKeys());
		// The column two days back holds the offset-3 row, whose obv is 3000.
		assertEquals(3000.0, dataset.getValue("OBV", HOJE.minusDays(2).toString()).doubleValue(), 0.001);
	}

	@Test
	public void mediasMoveis() throws Exception {
		DefaultCategoryDataset dataset = dataset(new PopulacaoDataProvider());
		assertEquals(Arrays.asList("Media 21", "Media 60"), dataset.getRowKeys());
		assertEquals(21.0, dataset.getValue("Media 21", HOJE.toString()).doubleValue(), 0.001);
		// Today's column gets mediamenor 20+1 = 21, and the column two days back gets mediamaior
		// 60+3 = 63.
		assertEquals(63.0, dataset.getValue("Media 60", HOJE.minusDays(2).toString()).doubleValue(), 0.001);
	}
}
