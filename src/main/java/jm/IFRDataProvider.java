/*
 * Supplies a cewolf chart with the IFR series of asset 176 from historico_ativo. produceDataset
 * queries the rows dated before today and adds one value per row to a DefaultCategoryDataset.
 * hasExpired reports the dataset as current for 5 seconds after it was produced.
 */
package jm;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

public class IFRDataProvider implements DatasetProducer {

public Object produceDataset(Map params) throws DatasetProduceException{
		// Setup
		// Up to 300 rows strictly before today, newest first.
		int periodo = 300;
		int cod_ativo=176;
		String series1 = "IFR";
		int i=0;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		// Holds today's date for the query, and the loop then reuses it for category labels, so
		// the SQL text must be built before the loop runs.
		String data=formato.format(new Date());
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Query
		try {
			// Database connection
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			Connection con = DriverManager.getConnection("jdbc:odbc:postgres", "postgres", "<DB_PASSWORD>");
			Statement statement = null;
			ResultSet rs = null;
			// Execute the query
			
			String sql="select ifr, data, cod_ativo from historico_ativo where data < '"+data+"' and cod_ativo= "+cod_ativo+" order by data desc limit "+periodo;
			statement = con.createStatement();
			
			rs = statement.executeQuery(sql);
			
			while (rs.next()){
				
	        
				// The label ignores the row's data column: row i is labelled today minus i days,
				// so the newest row shows as today and the next as yesterday.
				Calendar cal = Calendar.getInstance(); 
				cal.setTime( new Date() ); 
				cal.add( Calendar.DATE, -i ); 
				data=formato.format( cal.getTime() );
				
				dataset.addValue(rs.getDouble(1),series1, data);
				i++;
			}
			con.close();
			
		} catch(ClassNotFoundException e) {
			// A missing driver only prints a message and returns an empty dataset, while an SQL
			// error is rethrown to cewolf.
			System.out.print("ClassNotFound Error");
		}catch(SQLException ex){
			System.out.print("SQL Error");	
			throw new DatasetProduceException(ex.getMessage());
		}
		// Return the dataset
		return dataset;
	}
	public boolean hasExpired(Map params, Date since) {
		return(System.currentTimeMillis() - since.getTime() > 5000);
	}
	public String getProducerId(){
		return("IFRDataProvider");
	}     
}
