package metodos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Esta classe é responsável pelo cálculo do indicador OBV e definição dos
 * valores para cada instância do modelo de dados adotado para processamento
 * da rede neural. São utilizados os dados registrados no banco de dados relacionais
 * postgre para calcular o indicador.
 */
public class metodo_obv {
 /**
      * Calcula o valor do OBV através do banco de dados e atualiza o registro 
      * com o novo resultado obtido pela função.
      * @param data Data para utilização no cálculo.
      * @param volume Volume do ativo.
      * @param cod_ativo Código do ativo utilizado no cálculo.
      * @param variacao Variação do ativo; define se o volume é somado ou subtraído do OBV anterior.
      * @return O volume informado.
      * @throws SQLException Erro relacionado ao acesso ao banco de dados.
      * @throws ClassNotFoundException Driver ODBC não encontrado.
      */   
       public static int valor_obv(String data, int volume, int cod_ativo, float variacao) throws SQLException, ClassNotFoundException{
       
          Connection con;
          Statement statement;
          ResultSet rs;
   
          // Drivers para acesso ao postgre
          Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
          con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
          statement = null;
          rs = null;
   
          // The OBV of the most recent record before the date. When there is none, the calculation
          // starts from 0.
          String sql = "select obv, data, abertura, fechamento from historico_ativo where data < ? and cod_ativo=? order by data desc limit 1";
   
          PreparedStatement consulta = con.prepareStatement(sql);
          consulta.setString(1, data);
          consulta.setInt(2, cod_ativo);
          statement = consulta;
          rs = consulta.executeQuery();
    
          long obv = 0;
   
          if(rs.next()){
             obv = rs.getLong(1);
          }
   
          // A zero variation counts as an up day and adds the volume.
          if(variacao >= 0){
             obv += volume;
          }
          else{
             obv -= volume;
          }
   
          statement.close();
          
          // The new OBV is written to the record for the date; the method returns the volume
          // received, not the OBV.
          sql = "update historico_ativo set obv = " + obv + " where data = ? and cod_ativo = ?";
          PreparedStatement atualizacao = con.prepareStatement(sql);
          atualizacao.setString(1, data);
          atualizacao.setInt(2, cod_ativo);
          atualizacao.execute();
         
          con.close();
   
          return volume;
      }
}
