/*
 * Runs cedro.iniciar against local socket servers and checks the rows it writes to tempo_real. The
 * server's host and port are passed through the system properties cedro.servidor and cedro.porta.
 * All rows of tempo_real and ativo are deleted after each test.
 */
package selnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Time;
import java.time.LocalTime;

import jm.BancoTeste;

import org.junit.After;
import org.junit.Test;

import cotacoes.ServidorCotacoes;

public class cedroTest {

	@After
	public void limpar() throws Exception {
		BancoTeste.executar("delete from tempo_real");
		BancoTeste.executar("delete from ativo");
	}

	@Test
	public void gravaAsCotacoesDoServidor() throws Exception {
		// 502 already has a tempo_real row to be updated, and 503 has no line in the file.
		BancoTeste.executar("insert into ativo values (501, 'PETR4'), (502, 'VALE5'), (503, 'BBAS3')");
		BancoTeste.executar("insert into tempo_real values (502, '2000-01-01', '00:00:00', 0, 0, 0, 0, 0, 0, 0)");
		// Each line holds the sigla, the date, the last price, the opening, the maximum, the
		// minimum, the average, the previous close and the volume.
		Files.write(Paths.get("cotacoes.txt"), ("PETR4 20261211 25.30 25.00 25.80 24.90 25.20 25.10 123400\n"
				+ "VALE5 20261210 40.10 41.00 41.50 39.90 40.60 40.80 98000\n").getBytes());
		int porta;
		// Opening a socket on port 0 and closing it finds a port free at that moment, which the
		// server then binds.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		// The server runs on a daemon thread, and the 500 ms sleep gives it time to bind.
		rodar(() -> ServidorCotacoes.main(new String[] { String.valueOf(porta), "cotacoes.txt" }));
		Thread.sleep(500);
		System.setProperty("cedro.servidor", "localhost");
		System.setProperty("cedro.porta", String.valueOf(porta));
		LocalTime antes = LocalTime.now().withNano(0);

		rodar(cedro::iniciar);
		// Polls for up to 100 × 100 ms, until VALE5's volume of 98000, from the file's last line,
		// has been stored.
		for (int i = 0; i < 100 && BancoTeste.consultar("select 1 from tempo_real where volume_parcial = 98000") == null; i++) {
			Thread.sleep(100);
		}

		assertEquals("OnLine", SelnoTro.jTextField1.getText());
		// The date 20261211 from the file must be stored as 2026-12-11.
		assertEquals(java.sql.Date.valueOf("2026-12-11"), BancoTeste.consultar("select data_altera from tempo_real where cod_ativo = 501"));
		assertEquals(25.3f, (Float) BancoTeste.consultar("select ultima_cotacao from tempo_real where cod_ativo = 501"), 0.001f);
		// The order is opening, maximum, minimum, average, previous close and volume.
		assertEquals("25 25.8 24.9 25.2 25.1 123400", BancoTeste.consultar("select concat_ws(' ', abertura, max_dia_parcial,"
				+ " min_dia_parcial, media_dia_parcial, fechamento_ant, volume_parcial) from tempo_real where cod_ativo = 501"));
		LocalTime hora = ((Time) BancoTeste.consultar("select hora_altera from tempo_real where cod_ativo = 501")).toLocalTime();
		// The stored time must fall between the test's start, cut to whole seconds, and now.
		assertFalse(hora.isBefore(antes) || hora.isAfter(LocalTime.now()));
		// The existing row of 502 must be updated, not duplicated.
		assertEquals("2026-12-10 40.1", BancoTeste.consultar("select data_altera || ' ' || ultima_cotacao from tempo_real where cod_ativo = 502"));
		// sem cotação no arquivo: só a linha incluída
		assertEquals("2000-01-01 0", BancoTeste.consultar("select data_altera || ' ' || ultima_cotacao from tempo_real where cod_ativo = 503"));
	}

	@Test
	public void gravaACotacaoComADataNoFimDaLinha() throws Exception {
		BancoTeste.executar("insert into ativo values (501, 'PETR4')");
		try (ServerSocket servidor = new ServerSocket(0)) {
			// sete linhas de abertura e uma cotação cujo último campo é a data; depois o servidor encerra o envio
			rodar(() -> {
				try (Socket cliente = servidor.accept()) {
					// Seven greeting lines come first. The quote then carries time 101500, a price
					// field and, last, the date.
					cliente.getOutputStream().write("1\n2\n3\n4\n5\n6\n7\nT:PETR4:101500:2:25.30:1:20261211!\n".getBytes());
					// Ends the server's output so cedro's reading ends, then drains whatever cedro
					// sends until it closes.
					cliente.shutdownOutput();
					cliente.getInputStream().readAllBytes();
				}
			});
			System.setProperty("cedro.servidor", "localhost");
			System.setProperty("cedro.porta", String.valueOf(servidor.getLocalPort()));

			// Here cedro runs on the test thread and must return once the stream ends.
			cedro.iniciar();
		}

		// The time 101500 must be stored as 10:15:00.
		assertEquals("2026-12-11 25.3 10:15:00", BancoTeste.consultar(
				"select data_altera || ' ' || ultima_cotacao || ' ' || hora_altera from tempo_real where cod_ativo = 501"));
	}

	interface Tarefa {
		void rodar() throws Exception;
	}

	/**
	 * A daemon thread does not keep the JVM alive, and an exception from the task is only printed.
	 */
	private static void rodar(Tarefa tarefa) {
		Thread t = new Thread(() -> {
			try {
				tarefa.rodar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
