/*
 * Stand-in for the real-time quote server that selnotro.cedro reads (crystal2.cedrofinances.com.br,
 * port 81), which can't be reached from here. It listens on this machine only and serves the
 * quotes of a file given at its start.
 *
 * Uso: java cotacoes.ServidorCotacoes PORTA ARQUIVO
 * ARQUIVO has a line per asset: its sigla, the date (yyyymmdd), the last price, the opening, the
 * maximum, the minimum, the average, the previous closing and the volume, split by spaces.
 *
 * On each connection it sends four lines, reads the user and the password (a line each, any
 * accepted), sends three more, and then answers each "sqt SIGLA" with that asset's quote as
 * "T:SIGLA:HHMMSS:1:date:2:last:14:opening:11:max:12:min:42:average:13:previous:9:volume!",
 * the time of serving first. An asset that the file lacks gets no answer.
 */
package cotacoes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class ServidorCotacoes {

	/** Os campos que cedro grava, na ordem das colunas do arquivo depois da sigla. */
	private static final int[] CAMPOS = { 1, 2, 14, 11, 12, 42, 13, 9 };

	public static void main(String[] args) throws IOException {
		Map<String, String[]> cotacoes = new HashMap<String, String[]>();
		for (String linha : Files.readAllLines(Paths.get(args[1]))) {
			String[] campos = linha.trim().split("\\s+");
			if (campos.length == CAMPOS.length + 1) {
				cotacoes.put(campos[0], campos);
			}
		}
		try (ServerSocket servidor = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			while (true) {
				Socket cliente = servidor.accept();
				new Thread(() -> atender(cliente, cotacoes)).start();
			}
		}
	}

	private static void atender(Socket cliente, Map<String, String[]> cotacoes) {
		try (Socket socket = cliente;
				BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				PrintWriter saida = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"))) {
			enviar(saida, "Servidor de cotacoes local", "Conectado", "Bem-vindo", "Usuario e senha:");
			String usuario = entrada.readLine();
			entrada.readLine();
			enviar(saida, "Usuario " + usuario + " conectado", "Pedidos: sqt SIGLA", "Cotacoes:");
			String pedido;
			while ((pedido = entrada.readLine()) != null) {
				String[] c = pedido.startsWith("sqt ") ? cotacoes.get(pedido.substring(4).trim()) : null;
				if (c != null) {
					StringBuilder linha = new StringBuilder("T:" + c[0] + ":"
							+ LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
					for (int i = 0; i < CAMPOS.length; i++) {
						linha.append(':').append(CAMPOS[i]).append(':').append(c[i + 1]);
					}
					enviar(saida, linha + "!");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void enviar(PrintWriter saida, String... linhas) {
		for (String linha : linhas) {
			saida.print(linha + "\n");
		}
		saida.flush();
	}
}
