package jm;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Builds a two-series chart of the 21- and 60-period averages from lista21 and lista60.
 */
public class PopulacaoDataProvider implements DatasetProducer {

    @Override
	public Object produceDataset(Map params) throws DatasetProduceException{
		// Setup
		PreparedStatement ps = null;  
		
                // Both lists start empty here, so tam is 0 and the dataset is returned with no
                // values.
                ArrayList lista21 = new ArrayList();
                ArrayList lista60 = new ArrayList();
		String series1 = "Media 21";
                String series2 = "Media 60";
		int i=0;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		String data = new String();		
		data=formato.format(new Date());
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

                        int tam =lista21.size();
                        int cont=0;
                        // cont is never incremented inside the loop.
                        while(cont<tam){


                            Calendar cal = Calendar.getInstance();
                            cal.setTime( new Date() );
                            cal.add( Calendar.DATE, -i );
                            data=formato.format( cal.getTime() );

                            // Each entry is read through its string form, so it must parse as a
                            // double.
                            dataset.addValue(Double.parseDouble(String.valueOf( lista21.get(cont))),series1, data);
                            dataset.addValue(Double.parseDouble(String.valueOf( lista60.get(cont))),series2, data);
                            i++;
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
