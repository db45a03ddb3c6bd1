package metodos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;

/**
 * Esta classe é responsável pelo cálculo do indicador MACD e definição dos
 * valores para cada instância do modelo de dados adotado para processamento
 * da rede neural. São utilizados os dados registrados no banco de dados relacionais
 * PostgreSQL para calcular o indicador.
 */
public class metodo_macd {
    
/**
 * Esta função calcula a média dos fechamentos do ativo nas cotações anteriores
 * à data, obtidas a partir da conexão ao PostgreSQL.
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
		
		// Uses the last tipo closings strictly before the date. When fewer rows exist, the result
		// is 0 rather than a partial average.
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
		
		if(i == tipo){
			total = total / tipo;
		}
		else{
			total = 0;
		}
		
		statement.close();
		con.close();
		
		return total;
	
	}
	
	
/**
 * Esta função calcula o valor do indicador MACD através dos resultados obtidos
 * pelas médias e atualiza o registro no banco de dados através do código da ação.
 * @param data Data para utilização como referência ao cálculo.
 * @param cod_ativo Código da ação para ser utilizado no cálculo.
 * @param fechamento Valor de fechamento do ativo.
 * @param macd Média definida nas ações em um período específico.
 * @return Valor calculado através do indicador MACD, limitado entre 0 e 1.
 * @throws SQLException Erro relacionado ao acesso ao servidor PostgreSQL.
 * @throws ClassNotFoundException Driver ODBC não encontrado.
 * @throws ParseException
 */
 
public static double caracteristica(String data, int cod_ativo, float fechamento, float macd) throws SQLException, ClassNotFoundException, ParseException{
		
		double caracteristica = 0;
		
		Connection con;
		
		// Drivers para acesso ao postgre
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		
		// Maps the ratio of macd to the closing into a range around 0.5. For example, macd 0.2
		// with a closing of 10 gives 0.02·10 + 0.5 = 0.7. After clamping, any ratio beyond ±0.05
		// becomes 0 or 1.
		caracteristica = ((macd + fechamento)/fechamento-1)*10+0.5;
		
		if(caracteristica < 0){
			caracteristica =0;
		}
		else if(caracteristica > 1){
			caracteristica = 1;
		}
		
		// The closing must not be zero, because division by zero gives Infinity or NaN before the
		// clamp.
		String sql = "update historico_ativo set macd_caracteristica =  " + caracteristica + " where data = ? and cod_ativo=?";
		
		PreparedStatement atualizacao = con.prepareStatement(sql);
		atualizacao.setString(1, data);
		atualizacao.setInt(2, cod_ativo);
		atualizacao.execute();
		
		con.close();
		return caracteristica;
	
	}
}
