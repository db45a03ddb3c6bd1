/*
 * Builds space-separated feature files for a neural network from rows of historico_ativo, reading
 * prices and indicators over JDBC-ODBC from PostgreSQL. main labels each day by comparing its
 * opening with the closing three rows later, then splits the rows into a training file and a test
 * file. geraArqClass writes a single unlabelled line for an asset's most recent row, in the same
 * ten-field layout. geraRedeSal exports a stored network through lo_export on the server. Each
 * method opens and closes its own connection, and no state is shared between them.
 */
package jm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class geraArquivo {
	
	// Método main utilizado para gerar os arquivos de dados de treino e de teste
	// usados pela rede neural.
	public static void main(String[] args) throws SQLException, ClassNotFoundException, IOException {
	
		//Drivers banco de dados
		Connection con;
		
		// Each entry is appended unquoted into the IN list, so the values must be valid SQL
		// literals for the chosen column.
		ArrayList item = new ArrayList();
		
		
		item.add("131");
		item.add("132");
		item.add("177");
		item.add("134");
		item.add("219");
		item.add("187");
		item.add("176");
		
		String data_inicial = "2000-01-07";
		String data_final = "2007-02-28";
		// These bounds define a ±1.5% band around the same day's close. For example, with fech1 =
		// 10 the band is 9.85 to 10.15.
		float max = 1.015f;
		float min = 0.985f;
		// "Ativos" filters on cod_ativo and "Grupos" filters on ramo. Any other value appends no
		// FROM clause to either query.
		String opcao = "Ativos";
		
		
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");

		Statement statement = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		Statement statement3 = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		Statement statement4 = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		
		ResultSet rs = null;
		ResultSet rs3 = null;
		ResultSet rs4 = null;
		
		StringBuilder sql = new StringBuilder();
		StringBuilder sql2 = new StringBuilder();
		
		String newLine = System.getProperty("line.separator");
		int i=0, sizeLista = item.size();
		
		sql.append("Select abertura, fechamento, min_dia, max_dia, media_dia, volume, ifr, macd_caracteristica");
		// This counts the same filtered rows, and the count is used only to size the train/test
		// split.
		sql2.append("Select count(abertura)");
		
		
		if(opcao.equals("Ativos")){
			sql.append(" from historico_ativo where cod_ativo in (");
			sql2.append(" from historico_ativo where cod_ativo in (");
		}
		else if(opcao.equals("Grupos")){
			sql.append(" from historico_ativo where ramo in (");
			sql2.append(" from historico_ativo where ramo in (");
		}
		
		
		for (i=0; i < sizeLista; i++){
			sql.append(item.get(i));
			sql2.append(item.get(i));
			if(i < sizeLista-1){
				sql.append(",");
				sql2.append(",");
			}
		}
				
		// The dates are compared as text literals. Ordering by data keeps rs and rs3 walking the
		// same sequence of rows.
		sql.append(") and data>='" + data_inicial);
		sql.append("' and data<='" + data_final + "' order by data");
		
		sql2.append(") and data>='" + data_inicial);
		sql2.append("' and data<='" + data_final + "'");
				
		String resultado = sql.toString();
		String resultado2 = sql2.toString();
				
		rs = statement.executeQuery(resultado);
		// Running the same query twice gives two independent cursors, so one can read ahead while
		// the other reads the current day.
		rs3 = statement3.executeQuery(resultado);
		rs4 = statement4.executeQuery(resultado2);
		
		// rs3 fica três registros à frente de rs
		rs3.next();
		// next() lands on row 1 and relative(2) moves to row 3. The first loop next() then puts
		// rs3 on row 4 while rs sits on row 1.
		rs3.relative(2);
		
		rs4.next();
		
		int tam = rs4.getInt(1);
		
		float abert1 = 0;		// abertura no dia
		float fech1 = 0;		// fechamento no dia
		float fech3 = 0;		// fechamento três registros adiante
		int categ = 0;		// variavel auxiliar p/ categoria do objeto
		
		String redeArq = "";		// arquivo com os dados para treino da rede
		String redeArq2 = "";		// arquivo com os dados para teste da rede
		
		int separador = 0; 
		int cont = 0;
					
		// For a count of 100, tam is 96 and separador is 48.
		tam = tam - 4;
		separador = tam/2;
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		
		// The loop stops when rs3 runs out, so there are count−3 iterations. The last three rows
		// are never labelled, and cont ranges from 1 to tam+1.
		while(rs3.next()){
			
			rs.next();
			cont++;
			
			abert1 = rs.getFloat(1);
			fech1 = rs.getFloat(2);
			fech3 = rs3.getFloat(2);
	
			// Example: an opening of 10 and a later close of 9 gives category 3, while a later
			// close of 11 gives category 1.
			if(abert1 == fech3)			// categoria calculada a partir da
				categ = 2;				// abertura de um dia comparada ao
			else if(abert1 > fech3)		// fechamento três registros adiante
				categ = 3;
			else
				categ = 1;
			
			float var_maior = fech1 * max;
			float var_menor = fech1 * min;
			
			boolean teste = false;
			
			// Both bounds are strict, so an opening exactly on a band edge keeps its earlier
			// category. For example, with fech1 = 10, abert1 = 10.1 becomes category 2.
			if(abert1 < var_maior && abert1 > var_menor)
				teste = true;
			
			if(teste)
				categ = 2;
		
			float divAber = rs.getFloat(1)/rs.getFloat(2); // atributo = 1
			float difAber = rs.getFloat(1)-rs.getFloat(2); // atributo = 2
			if(difAber < 0){
				difAber = difAber * (-1);
			}
			float divMin = rs.getFloat(3)/rs.getFloat(4); // atributo = 5
			float difMin = rs.getFloat(3)-rs.getFloat(4); // atributo = 6
			if(difMin < 0){
				difMin = difMin * (-1);
			}
			
			// With separador = 48, cont values 1 to 47 go to training, giving 47 lines. Each line
			// holds nine features followed by the category.
			if (cont < separador) { // primeira metade dos dados vai para o arquivo de treino
				sb.append(String.valueOf(divAber) + " ");
				sb.append(String.valueOf(difAber) + " ");
				sb.append(String.valueOf(rs.getFloat(3)) + " ");
				sb.append(String.valueOf(rs.getFloat(4)) + " ");
				sb.append(String.valueOf(divMin) + " ");
				sb.append(String.valueOf(difMin) + " ");
				sb.append(String.valueOf(rs.getFloat(5)) + " ");
				sb.append(String.valueOf(rs.getFloat(6)) + " ");
				sb.append(String.valueOf(rs.getFloat(7)) + " ");
				
				sb.append(String.valueOf(categ)); // sempre no final
			
				// The last training line, cont = separador−1, gets no line separator.
				if (cont < (separador-1)) {
					sb.append(newLine);
				}
			}
			else{ // o restante vai para o arquivo de teste
				sb2.append(String.valueOf(divAber) + " ");
				sb2.append(String.valueOf(difAber) + " ");
				sb2.append(String.valueOf(rs.getFloat(3)) + " ");
				sb2.append(String.valueOf(rs.getFloat(4)) + " ");
				sb2.append(String.valueOf(divMin) + " ");
				sb2.append(String.valueOf(difMin) + " ");
				sb2.append(String.valueOf(rs.getFloat(5)) + " ");
				sb2.append(String.valueOf(rs.getFloat(6)) + " ");
				sb2.append(String.valueOf(rs.getFloat(7)) + " ");
				
				sb2.append(String.valueOf(categ)); // sempre no final
			
				// With a count of 100, cont values 48 to 97 go to the test file (50 lines). Only
				// the final line, cont = 97 = tam+1, gets no separator.
				if (cont <= tam) {
					sb2.append(newLine);
				}
		    }
		}
		con.close();
		
		redeArq = sb.toString();
		redeArq2 = sb2.toString();
		
		// FileWriter replaces any existing file at these paths.
		FileWriter rede_treino = new FileWriter(new File("d:\\rede_banco\\rede_treino.dat"));
		FileWriter rede_teste = new FileWriter(new File("d:\\rede_banco\\rede_teste.dat"));
		
		PrintWriter saida_treino = new PrintWriter(rede_treino);
		PrintWriter saida_teste = new PrintWriter(rede_teste);
		
			saida_treino.print(redeArq);
			saida_teste.print(redeArq2);
		
		saida_treino.close();
		// Closing the PrintWriter flushes the buffered text before the underlying writer is
		// closed.
		rede_treino.close();
		
		saida_teste.close();
		rede_teste.close();
	}
	
	
	/**
	 * Runs lo_export on the server, so rede_salva.xml is written on the database host and not on
	 * the client.
	 */
	public static void geraRedeSal(String descRede) throws SQLException, ClassNotFoundException, IOException {
		
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		Connection con = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		
		PreparedStatement statement = null;
		ResultSet rs = null;
		// lo_export runs once for each row whose descricao matches. The relative file name is
		// resolved on the server.
		String sql = "SELECT lo_export(padrao, 'rede_salva.xml') FROM rede WHERE descricao = ?";
		
		statement = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// Binding descRede as a parameter keeps it out of the SQL text.
		statement.setString(1, descRede);
							
		rs = statement.executeQuery();
		rs.next();
		con.close();
	}
	
	/**
	 * Writes to objClass.dat one line with the same nine features main produces, taken from the
	 * asset's newest row dated on or before today.
	 */
	public static void geraArqClass(String ativoSel) throws ClassNotFoundException, SQLException, IOException{
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is formatted as yyyy-MM-dd text to match the string comparison used on
		// data.
		String data = formatter.format(new Date());	
		
		//Drivers banco de dados
		Connection conProj;
		
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		conProj = DriverManager.getConnection("jdbc:odbc:postgres","postgres", "DB_PASSWORD");
		try {
		
			PreparedStatement statProj = null;
			
			ResultSet resProj = null;
		
			StringBuilder registroProj = new StringBuilder();
		
			String sqlGeraProj = "Select abertura, fechamento, min_dia, max_dia, media_dia, volume, ifr, macd_caracteristica, data from historico_ativo " +
			"where cod_ativo = ?" +
			" and data<=?" +
			" order by data desc limit 1"; 
			
			statProj = conProj.prepareStatement(sqlGeraProj, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// A value of ativoSel that is not numeric after trimming raises NumberFormatException
			// before any query runs.
			statProj.setInt(1, Integer.parseInt(ativoSel.trim()));
			statProj.setString(2, data);
		
			resProj = statProj.executeQuery();
		
			// If no row matches, the getFloat calls below throw SQLException. The finally block
			// still closes the connection.
			resProj.next();
			
			float divAber = resProj.getFloat(1)/resProj.getFloat(2); // atributo = 1
			float difAber = resProj.getFloat(1)-resProj.getFloat(2); // atributo = 2
		
			if(difAber < 0){
				difAber = difAber * (-1);
			}
			
			float divMin = resProj.getFloat(3)/resProj.getFloat(4); // atributo = 5
			float difMin = resProj.getFloat(3)-resProj.getFloat(4); // atributo = 6
			if(difMin < 0){
				difMin = difMin * (-1);
			}
		
			registroProj.append(String.valueOf(divAber) + " ");
			registroProj.append(String.valueOf(difAber) + " ");
			registroProj.append(String.valueOf(resProj.getFloat(3)) + " ");
			registroProj.append(String.valueOf(resProj.getFloat(4)) + " ");
			registroProj.append(String.valueOf(divMin) + " ");
			registroProj.append(String.valueOf(difMin) + " ");
			registroProj.append(String.valueOf(resProj.getFloat(5)) + " ");
			registroProj.append(String.valueOf(resProj.getFloat(6)) + " ");
			registroProj.append(String.valueOf(resProj.getFloat(7)) + " ");
		 
			// A 0 fills the category column so the line has the same ten fields as the training
			// lines.
			registroProj.append("0"); // sempre no final
		
			FileWriter arqProj = new FileWriter(new File("d:\\arq_rede\\objClass.dat"));
			PrintWriter saidaProj = new PrintWriter(arqProj);
		
			saidaProj.print(registroProj.toString());
		
			saidaProj.close();
			arqProj.close();
		} finally {
			// The connection is closed on both normal and exceptional exit, whereas main closes
			// its connection only after the loop completes.
			conProj.close();
		}
		
	}
	
}
