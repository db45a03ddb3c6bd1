package jm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Acesso ao banco dos testes, pelo mesmo DSN que os programas usam. */
public class BancoTeste {

	public static Connection conectar() throws Exception {
		// Loads the JDBC-ODBC bridge so DriverManager can resolve the jdbc:odbc:postgres URL
		// through the ODBC data source named postgres.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		return DriverManager.getConnection("jdbc:odbc:postgres", "postgres", "");
	}

	public static void executar(String sql, Object... valores) throws Exception {
		// Statement and connection close even when execute throws, so tests that count connections
		// see none left over by the helper itself.
		try (Connection con = conectar(); PreparedStatement ps = preparar(con, sql, valores)) {
			ps.execute();
		}
	}

	/** A primeira coluna da primeira linha da consulta. */
	public static Object consultar(String sql, Object... valores) throws Exception {
		try (Connection con = conectar(); PreparedStatement ps = preparar(con, sql, valores);
				ResultSet rs = ps.executeQuery()) {
			// An empty result gives null rather than throwing, so callers can poll until a row
			// appears.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** As conexões abertas no banco, fora a desta consulta, depois de um tempo para as que fecharam saírem. */
	public static long conexoes() throws Exception {
		// Without this pause, backends of connections closed a moment ago can still be listed and
		// inflate the count.
		Thread.sleep(200);
		return (Long) consultar("select count(*) from pg_stat_activity where backend_type = 'client backend'"
				+ " and pid <> pg_backend_pid()");
	}

	/** Uma cotação diária; os indicadores ficam nulos. */
	public static void cotacao(int ativo, String data, double abertura, double fechamento, double min,
			double max, double media, long volume, double ifr) throws Exception {
		// The date goes as text and is cast by ::date, so it must be ISO yyyy-mm-dd;
		// macd_caracteristica starts at 0, not null.
		executar("insert into historico_ativo (cod_ativo, data, abertura, fechamento, min_dia, max_dia,"
				+ " media_dia, volume, ifr, macd_caracteristica) values (?, ?::date, ?, ?, ?, ?, ?, ?, ?, 0)",
				ativo, data, abertura, fechamento, min, max, media, volume, ifr);
	}

	private static PreparedStatement preparar(Connection con, String sql, Object... valores) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// JDBC parameters are 1-based, so values[0] binds the first ?.
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}
}
