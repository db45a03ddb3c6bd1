/*
 * Keeps a tempo_real quote table up to date from a line-based socket feed. iniciar opens the
 * socket, with host and port taken from the system properties cedro.servidor and cedro.porta or
 * built-in defaults, and opens an ODBC connection. It then reads the server line by line and acts
 * on the line count. The 3rd line triggers creation of missing tempo_real rows, the 4th sends the
 * login lines, and the 5th requests every asset. Each later line after the 7th that starts with T
 * becomes one UPDATE of that asset's row. Status is shown through the static SelnoTro.jTextField1,
 * and the loop ends when the server closes the stream.
 */
package selnotro;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class cedro {
	
	/**
	 * The call blocks until the feed ends or an exception occurs. Exceptions raised in the try are
	 * caught inside and only shown as "Erro na conexão".
	 */
	public static void iniciar() throws Exception{
	
		
		try
		{
			
			SelnoTro.jTextField1.setText("Conectando com o servidor");
			String sentence;
			String modifiedSentence;
			Socket clientSocket;
			
			clientSocket = new Socket(System.getProperty("cedro.servidor", "crystal2.cedrofinances.com.br"),
					Integer.getInteger("cedro.porta", 81));
			DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
			BufferedReader inFromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
			// This first line is read before the loop only as the non-null check for entering it;
			// it is not printed.
			modifiedSentence = inFromServer.readLine();
			int contador = 1;
			int posicao=0;
			String linha = "";
			String tipo="";
			String update="";
			List<Object> valores = new ArrayList<Object>();
			int indice = 0;
			int cod_ativo;
			String ativo;
			String codigo = "";
			Statement statement = null;
			
			
			
			  // load the sun JDBC-ODBC bridge driver.
			  Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
 
			  
			  // open a connection to the postgres db.
			  Connection con = DriverManager.getConnection("jdbc:odbc:postgres","postgres","SENHA_BD");
			  
			  Statement stat = null;
			  
			  ResultSet rs = null; 
			  
			  while(modifiedSentence != null)
			  {
				  contador = contador +1;
				  modifiedSentence = inFromServer.readLine();
				  System.out.println(modifiedSentence);
				  
				  //incluir ativos novos
				  if(contador == 3){
					  SelnoTro.jTextField1.setText("Incluindo novos ativos cadastrados");

					 	 
					 	 // Selects assets with no tempo_real row. Each gets one inserted with zero
					 	 // prices and a fixed initial date and time, so the UPDATEs built from
					 	 // quote lines have a row to change.
					 	 String sql = "select atv.cod_ativo from ativo atv where not exists( "+
					 	 			"select 1 from tempo_real tpr where atv.cod_ativo = tpr.cod_ativo)";
						
							stat =con.createStatement();
							 rs = stat.executeQuery(sql);
						                        
						                       
							 
					 	 while ( rs.next() ){
					 		 codigo = rs.getString(1);
					 		
						 
						  sql = "insert into tempo_real " +
						  		"(cod_ativo, data_altera, hora_altera, volume_parcial, abertura, ultima_cotacao, "+
						  		"media_dia_parcial, min_dia_parcial, max_dia_parcial, fechamento_ant)"+
						  		" values ("+codigo+", '2000-01-01', '00:00:00', 0,0,0,0,0,0,0)";
						  
						  statement = con.createStatement();
					       
					        statement.execute(sql);
					        
					        statement.close();
					 	 
					 	 }
					 	 stat.close();
				  }
				  
				  //logar no servidor
				  if(contador == 4){
					  SelnoTro.jTextField1.setText("Verificando Usuário e Senha");
					  // The user name and password go out as two newline-terminated lines right
					  // after the 4th server line.
					  sentence = "SEU_USUARIO";
					  outToServer.writeBytes(sentence + '\n');
					 
					  
					  sentence = "SUA_SENHA";
					  outToServer.writeBytes(sentence + '\n');
					  
				  }
				  
				  //solicitar papeis
				  if(contador == 5){
					  SelnoTro.jTextField1.setText("Solicitando Ativos");
					 	 String sql = "select sigla from ativo order by 1 ";
						
							stat =con.createStatement();
							 rs = stat.executeQuery(sql);
						                        
						                       
						  

					 	 while ( rs.next() )
					 	 {
					 		 // One "sqt <sigla>" request is sent per asset, in sigla order.
					 		 outToServer.writeBytes("sqt "+rs.getString(1) + '\n');
					 	 
					 	 }
					 	 
					 	 stat.close();
				  }
				  
				  
				  //linhas de cotação iniciadas por "T": ativo e pares campo:valor separados por ':' até '!'
				  if(contador > 7 && modifiedSentence != null)
				  {
				  	SelnoTro.jTextField1.setText("OnLine");
				  	// posicao, update and valores are reset for each line, so each T line builds
				  	// its own statement. update starts as "set " and each field appends to it.
				  	posicao = 0;
				  	update = "set ";
				  	valores.clear();
					linha = modifiedSentence.substring(posicao,posicao+1);
					// Lines not starting with T are only printed. Trace for T:ABC:143025:2:10.50!
					// : index 1 is ':' and index 2 starts the asset, so ativo is ABC. The token
					// 143025 is a field number above 100, taken as the time 14:30:25. Field 2 then
					// reads the value 10.50.
					if(linha.equals("T")){
						posicao = posicao +1;
						ativo="";
						linha = modifiedSentence.substring(posicao,posicao+1);
					
					while(!linha.equals("!")){
						
						
				
				
						if(linha.equals(":")){
							posicao = posicao +1;
							linha = modifiedSentence.substring(posicao,posicao+1);
							// posicao is 2 only for the first token after "T:", so the asset name
							// is read here and every later token is treated as a field number.
							if(posicao == 2 ){
								ativo = linha;
								
								
								posicao = posicao +1;
								linha = modifiedSentence.substring(posicao,posicao+1);
								while(!linha.equals(":")){
									
									ativo = ativo + modifiedSentence.substring(posicao,posicao+1);
									
									posicao = posicao +1;
									linha = modifiedSentence.substring(posicao,posicao+1);
								
								}
							} else{
							tipo = linha;
							
							 posicao = posicao +1;
							linha = modifiedSentence.substring(posicao,posicao+1);
							while(!linha.equals(":") && !linha.equals("!")){
								tipo = tipo + linha;
								posicao = posicao +1;
								linha = modifiedSentence.substring(posicao,posicao+1);
							
							}
							// A non-numeric token makes Integer.valueOf throw, which ends iniciar
							// through the last catch.
							indice = Integer.valueOf(tipo);
							
							
							//campos acima de 100 são a hora da cotação
							if(indice > 100){
								indice = 99;
							}
							
							// Each known field reads its value up to the next ':' or '!' and
							// appends its column with a leading comma. It adds one entry to
							// valores, in the same order as the placeholders.
							switch ( indice){
								case 2:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", ultima_cotacao = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 1:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", data_altera = ? ";
									// An eight-character value is split 4-2-2 with dashes for
									// Date.valueOf; a shorter value makes substring throw.
									valores.add(Date.valueOf(tipo.substring(0,4)+"-"+tipo.substring(4,6)+"-"+ tipo.substring(6,8)));
									break;
								case 14:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", abertura = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 42:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", media_dia_parcial = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 11:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", max_dia_parcial = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 12:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									}
									update = update + ", min_dia_parcial = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 13:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", fechamento_ant = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 9:
									posicao = posicao +1;
									tipo="";
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										tipo = tipo + linha;
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									update = update + ", volume_parcial = ?";
									valores.add(new BigDecimal(tipo));
									break;
								case 99:
									// Only this column is appended without a leading comma. So the
									// line's first field must be the time for the SET list to
									// start with a column, as in the trace above, which gives "set
									// hora_altera = ?, ultima_cotacao = ?".
									update = update +" hora_altera = ?";
									valores.add(Time.valueOf(tipo.substring(0,2)+":"+tipo.substring(2,4)+":"+tipo.substring(4,6)));
									
									break;
								default:
									// An unknown field is skipped: its value is consumed, but
									// nothing is added to update or valores.
									posicao = posicao +1;
									linha = modifiedSentence.substring(posicao,posicao+1);
									while(!linha.equals(":") && !linha.equals("!")) {
										posicao = posicao +1;
										linha = modifiedSentence.substring(posicao,posicao+1);
									
									}
									break;
							}
							} 
							
						
				}
					}


			  // This runs once per T line, after the closing '!'. If ativo is missing from the
			  // ativo table, rs has no row and getInt throws into the last catch.
			  String sql = "select cod_ativo from ativo where sigla = ?";
				
				PreparedStatement ps = con.prepareStatement(sql);
				ps.setString(1, ativo);
				 rs = ps.executeQuery();
			             rs.next();                           
			                        
			              cod_ativo = rs.getInt("cod_ativo");

			              ps.close();

			              
			              
			              sql = "update tempo_real "+update+" where cod_ativo = ?" ;
				  
							PreparedStatement upd = con.prepareStatement(sql);
							for (int i = 0; i < valores.size(); i++) {
								upd.setObject(i + 1, valores.get(i));
							}
							// cod_ativo binds to the placeholder after all values. With two
							// values, parameters 1 and 2 carry them and parameter 3 carries the
							// asset code.
							upd.setInt(valores.size() + 1, cod_ativo);
							upd.execute();
							upd.close();
					}
				  
				  }
			  }
			  // This is reached only after readLine returns null.
			  con.close();
			  clientSocket.close();
			}
		// Catch any exceptions
		catch (UnknownHostException uhe) {
		uhe.printStackTrace();
		SelnoTro.jTextField1.setText("Erro na conexão");
		}
		catch (IOException ioe) {
		ioe.printStackTrace();
		SelnoTro.jTextField1.setText("Erro na conexão");
		}
		catch (Exception exc) {
		
		// Parsing and SQL failures also land here and show the same connection-error text.
		exc.printStackTrace();		
		SelnoTro.jTextField1.setText("Erro na conexão");
		}
		
	
		
	}
}
