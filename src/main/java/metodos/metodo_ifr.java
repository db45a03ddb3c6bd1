package metodos;

import java.io.IOException;
import java.rmi.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Esta classe é responsável pelo cálculo do indicador IFR e definição dos
 * valores para cada instância do modelo de dados adotado para processamento
 * da rede neural. São utilizados os dados registrados no banco de dados relacionais
 * postgre para calcular o indicador.
 */
public class metodo_ifr {
    
	/**
	 * Calcula o valor do IFR para o ativo.
	 * @param data a data para localização do registro no banco de dados
	 * @param tipo o tipo de IFR para que vai ser calculado
	 * @param cod_ativo o cod_ativo para identificação do ativo que terá os dados pesquisados.
	 * @return o valor calculado do IFR, ou 0 se não houver cotações suficientes
	 * @throws SQLException em caso de falha na tentativa de conexão com o servidor de postgre
	 * @throws ClassNotFoundException em caso de falha na tentativa de localização do driver ODBC.
	 */
	public static float valor_ifr(String data, int tipo, int cod_ativo) throws SQLException, ClassNotFoundException{
		
		// Drivers para acesso ao postgre
		Connection con;				// cria objeto referente a conexão BD 
		Statement statement;		// passar as funçoes que serao executadas no bd (Insert, select, update, etc)
		ResultSet rs;				// responsável por receber os dados do select e guardá-los
		
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		statement = null;
		rs = null;
		
		// Calculates the IFR from the last tipo quotes strictly before the date. Days closing at
		// or above their opening add to the gains, and the other days add to the losses.
		String sql = "select fechamento, abertura, data from historico_ativo where " +
			  "  data < ? and " +
			  "  cod_ativo=?" + 
			  " group by data, fechamento, abertura order by data desc limit " + tipo;
		
		PreparedStatement consulta = con.prepareStatement(sql);
		consulta.setString(1, data);
		consulta.setInt(2, cod_ativo);
		statement = consulta;
		rs = consulta.executeQuery();
	   
		float ifr = 0;
		float alta = 0;
		float baixa = 0;
		float abertura = 0;
		float fechamento = 0;
		int i = 0;
		int j = 0; 
		
		while(rs.next()){
			
			
			fechamento = rs.getFloat(1);
			abertura = rs.getFloat(2);
			
			if(fechamento >= abertura)
			{
				alta = alta + (fechamento - abertura);
				i++;
			}
			else
			{
				baixa = baixa + (abertura - fechamento);
				j++;
			}
			
		}
		
		// If fewer than tipo quotes exist, the result stays 0, and callers treat 0 as no value.
		if((i+j) == tipo)
		{

			if(alta==0)
			{
				// A zero total is replaced by 0.01 to avoid division by zero; without gains the
				// IFR comes out close to 0 instead of exactly 0.
				alta = 0.01f;
			}
			
			if(baixa==0)
			{
				baixa = 0.01f;
			}			
			
			// Dividing both sums by tipo cancels out, so this is 100 - 100/(1 + gains/losses). For
			// example, gains of 3 and losses of 1 give 100 - 25 = 75.
			ifr = 100 - (100/(1+(alta/tipo/(baixa/tipo))));
			
		}
		
		statement.close();
		con.close();
		
		return ifr;
	
	}
	
	/**
	 * Calcula o IFR e grava o valor no registro do ativo na data informada.
	 * @param data a data do registro a ser atualizado
	 * @param tipo quantidade de cotações anteriores à data usadas no cálculo
	 * @param cod_ativo o código do ativo
	 * @return caracteristica do modelo para o metodo do IFR, ou 0 se não houver cotações suficientes
	 * @throws SQLException em caso de falha no acesso ao banco de dados
	 * @throws ClassNotFoundException em caso de falha na localização do driver ODBC
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public static float caracteristica(String data, int tipo, int cod_ativo) throws SQLException, ClassNotFoundException, UnknownHostException, IOException{
		
		// Drivers para acesso ao postgre
		Connection con;				// cria objeto referente a conexão BD 
		Statement statement;		// passar as funçoes que serao executadas no bd (Insert, select, update, etc)

		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		statement = null;

		// Computes the IFR before the update; with a result of 0 no row is changed.
		float ifr=valor_ifr(data, tipo, cod_ativo);
		
		if(ifr !=0){
		
			// The IFR value is placed directly into the SQL text; the date and asset are bound as
			// parameters.
			String sql = " update historico_ativo " + 
			 " set ifr = " + ifr +
			 " where " +
			 "   data = ? and " +
			 "   cod_ativo = ?";

			PreparedStatement atualizacao = con.prepareStatement(sql);
			atualizacao.setString(1, data);
			atualizacao.setInt(2, cod_ativo);
			statement = atualizacao;
			atualizacao.execute();
					
			statement.close();
		}	
		con.close();
	
		return ifr;
	}

}
