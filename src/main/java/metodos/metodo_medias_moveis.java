package metodos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;

/**
 * Esta classe é responsável pelo cálculo do indicador de Médias Móveis e definição dos
 * valores para cada instância do modelo de dados adotado para processamento
 * da rede neural. São utilizados os dados registrados no banco de dados relacionais
 * PostgreSQL para calcular o indicador.
 */
public class metodo_medias_moveis {
  
/**
 * Esta função calcula a média dos fechamentos do ativo nas cotações anteriores
 * à data e, para os períodos de 21 e 60, grava o resultado no banco de dados.
 * @param data Data para utilização como referência ao cálculo.
 * @param tipo Define qual será o período para utilizar ao cálculo.
 * @param cod_ativo Código da ação para ser utilizado no cálculo.
 * @return média do período informado, ou 0 se não houver cotações suficientes
 * @throws SQLException Erro relacionado ao acesso ao servidor PostgreSQL.
 * @throws ClassNotFoundException Driver ODBC não encontrado.
 */
 public static float valor_media(String data, int tipo, int cod_ativo) throws SQLException, ClassNotFoundException{
		
		Connection con;
		Statement statement;
		ResultSet rs;
		
		// Drivers para acesso ao postgre
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		statement = null;
		rs = null;
		
		String sql = "select fechamento, data from historico_ativo where data < ? and cod_ativo=? group by data, fechamento order by data desc limit " + tipo;
		
		PreparedStatement consulta = con.prepareStatement(sql);
		consulta.setString(1, data);
		consulta.setInt(2, cod_ativo);
		statement = consulta;
		rs = consulta.executeQuery();
	    
		float total = 0;
		
		int i=0;
		
		while(rs.next()){
			total += rs.getFloat(1);
			
			i++;
		}
		
		// Stores the average only for periods 21 and 60. For any other period sql still holds the
		// SELECT, so the next prepare and execute run that query again with the same parameters
		// and change nothing.
		if(i == tipo){
			total = total / tipo;
			if(tipo==21){//média menor
				sql = "update historico_ativo set mediamenor = " 
					+ Float.toString(total) + " " + "where data = ?"
					+ " and cod_ativo = ?"; 
			}
			if(tipo==60){//média maior
				sql = "update historico_ativo set mediamaior = " 
					+ Float.toString(total) + " " + "where data = ?"
					+ " and cod_ativo = ?"; 
			}
			PreparedStatement atualizacao = con.prepareStatement(sql);
			atualizacao.setString(1, data);
			atualizacao.setInt(2, cod_ativo);
			atualizacao.execute();
			atualizacao.close();
		}
		else{
			total = 0;
		}
		
		statement.close();
		con.close();
		
		return total;
	
	}
	
	
/**
 * Esta função calcula o valor do indicador das Médias Móveis através dos resultados obtidos
 * pelas médias e atualiza o registro no banco de dados através do código da ação.
 * @param data Data para utilização como referência ao cálculo.
 * @param cod_ativo Código da ação para ser utilizado no cálculo.
 * @param fechamento Valor de fechamento do ativo.
 * @param mediamenor Média definida de um período específico.
 * @param mediamaior Média definida de um período específico.
 * @return Valor calculado através do indicador de Médias Móveis, limitado entre 0 e 1.
 * @throws SQLException Erro relacionado ao acesso ao servidor PostgreSQL.
 * @throws ClassNotFoundException Driver ODBC não encontrado.
 * @throws ParseException
 */
 public static double caracteristica(String data, int cod_ativo, float fechamento, float mediamenor, float mediamaior) throws SQLException, ClassNotFoundException, ParseException{
		
		double caracteristica = 0;
		
		Connection con;
		
		// Drivers para acesso ao postgre
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		
		// The difference between the short and long averages relative to the closing, centred at
		// 0.5. For example, 10.2 minus 10.0 over 10 gives 0.02·10 + 0.5 = 0.7, and anything beyond
		// ±5% clamps to 0 or 1.
		caracteristica = ((mediamenor-mediamaior)/fechamento)*10+0.5;
		
		if(caracteristica < 0){
			caracteristica =0;
		}
		else if(caracteristica > 1){
			caracteristica = 1;
		}
		
		String sql = "update historico_ativo set mediasmoveis =  " + caracteristica + " where data = ? and cod_ativo=?";
		
		PreparedStatement atualizacao = con.prepareStatement(sql);
		atualizacao.setString(1, data);
		atualizacao.setInt(2, cod_ativo);
		atualizacao.execute();
		
		con.close();
		return caracteristica;
	}
}
