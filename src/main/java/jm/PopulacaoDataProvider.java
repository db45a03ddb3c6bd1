/*
 * Supplies a cewolf chart with mediamenor as series Media 21 and mediamaior as series Media 60.
 * produceDataset reads both columns into lists while the connection is open, closes it, and only
 * then builds the dataset from the lists. hasExpired keeps a produced dataset current for 5
 * seconds.
 */
package jm;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Builds a two-series chart of the 21- and 60-period averages of asset 176 from lista21 and lista60.
 */
public class PopulacaoDataProvider implements DatasetProducer {

    @Override
	public Object produceDataset(Map params) throws DatasetProduceException{
		// Setup
		PreparedStatement ps = null;  
		
                // Filled below with mediamenor and mediamaior of asset 176: up to 300 rows before
                // today, newest first.
                ArrayList<Double> lista21 = new ArrayList<Double>();
                ArrayList<Double> lista60 = new ArrayList<Double>();
		String series1 = "Media 21";
                String series2 = "Media 60";
		int i=0;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is bound as the query's upper bound, and the variable is later reused for
		// labels.
		String data=formato.format(new Date());
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		int periodo = 300;
		int cod_ativo=176;
		try {
			// Database connection
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			Connection con = DriverManager.getConnection("jdbc:odbc:postgres", "postgres", "<DB_PASSWORD>");
			// The placeholders take the date as text, then the asset code, then the row limit, in
			// that order.
			ps = con.prepareStatement("select mediamenor, mediamaior from historico_ativo where data < ? and cod_ativo = ? order by data desc limit ?");
			ps.setString(1, data);
			ps.setInt(2, cod_ativo);
			ps.setInt(3, periodo);
			ResultSet rs = ps.executeQuery();
			while (rs.next()){
				// Both lists grow together, one entry per row, so they always have the same size
				// and index cont refers to the same row in each.
				lista21.add(rs.getDouble(1));
				lista60.add(rs.getDouble(2));
			}
			con.close();
		} catch(ClassNotFoundException e) {
			System.out.print("ClassNotFound Error");
		}catch(SQLException ex){
			System.out.print("SQL Error");
			throw new DatasetProduceException(ex.getMessage());
		}

                        // When the driver is missing, the lists stay empty and the loop adds
                        // nothing, which gives an empty dataset.
                        int tam =lista21.size();
                        int cont=0;
                        while(cont<tam){


                            // i and cont advance together, so row cont is labelled today minus
                            // cont days. Both series share that label, so their values line up in
                            // the same category, and the row's own date is never read.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime( new Date() );
                            cal.add( Calendar.DATE, -i );
                            data=formato.format( cal.getTime() );

                            dataset.addValue(lista21.get(cont),series1, data);
                            dataset.addValue(lista60.get(cont),series2, data);
                            i++;
                            cont++;
                        }
			

                // Return the dataset
		return dataset;
	}
    @Override
	public boolean hasExpired(Map params, Date since) {
		return(System.currentTimeMillis() - since.getTime() > 5000);
	}
    @Override
	public String getProducerId(){
		return("PopulacaoDataProvider");
	}
}
