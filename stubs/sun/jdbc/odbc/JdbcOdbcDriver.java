/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), which left the JDK in Java 8.
 * It accepts jdbc:odbc:<DSN> URLs and hands the connection on to the PostgreSQL JDBC driver.
 * The DSN's JDBC URL is the system property odbc.<DSN>; by default, the local database that
 * banco.sh starts. stringtype=unspecified lets the dates that the code binds with setString
 * be compared with date columns.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIXO = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String dsn = url.substring(PREFIXO.length());
		// The real bridge opened the DSN through ODBC; this stub opens the property's JDBC URL
		// instead.
		String destino = System.getProperty("odbc." + dsn,
				"jdbc:postgresql://localhost:55432/" + dsn + "?stringtype=unspecified");
		return DriverManager.getConnection(destino, info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIXO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
