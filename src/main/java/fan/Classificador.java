/*
 * Classifies the patterns in d:\arq_rede\objClass.dat with the network saved in
 * d:\arq_rede\rede_salva.xml and turns the resulting class into an HTML fragment. A
 * GerenciadorPadroes holds the patterns, CarregaNeuronioXML reads the neurons against it, and
 * MonitorFAN.classificar fills in each pattern row, whose last column is then read back.
 */
package fan;

import java.io.File;
import java.util.ArrayList;

import jfan.fan.MonitorFAN;
import jfan.fan.NeuronioFAN;
import jfan.io.arquivos.CarregaNeuronioXML;
import jfan.io.arquivos.GerenciadorPadroes;

public class Classificador {
	public static String ClassPadrao(String ativo, String padrao) throws Exception {
		
		String classificacao = "";
		
        try {
                        
            GerenciadorPadroes gpClass = new GerenciadorPadroes();

            File classificador = new File("d:\\arq_rede\\objClass.dat");

            gpClass.adicionarConjuntoClassificacao(classificador.getAbsolutePath(),
                    " ", 0, 0, 0, 0, 0);

            CarregaNeuronioXML cf = new CarregaNeuronioXML(
                    "d:\\arq_rede\\rede_salva.xml", gpClass);

            ArrayList<NeuronioFAN> neuronios = cf.getNeuroniosFAN();

            MonitorFAN monitor = new MonitorFAN(gpClass);            
            
            monitor.classificar(neuronios, cf);
            
            // Each row overwrites the result, so only the last row with class 1, 2 or 3 decides.
            // An empty set leaves an empty string, and a non-numeric class ends the loop in the
            // catch block, keeping the earlier value.
            for(String[] s : gpClass.getConjuntoClassificacao()){
            	                
        			String padClass = s[s.length-1];
        			// Each fragment closes a tag the caller has opened with a bgcolor attribute,
        			// then opens a centered div and a strong element that it leaves open.
        			if (Integer.valueOf(padClass) == 1) {
        				classificacao = "bgcolor='#00CC99'><div align='center'><strong>Compra";
        			}
        			else if (Integer.valueOf(padClass) == 2) {
        				classificacao = "bgcolor='#FFFFCC'><div align='center'><strong>Manutenção";
        			}
        			else if (Integer.valueOf(padClass) == 3) {
        				classificacao = "bgcolor='#FF9999'><div align='center'><strong>Venda";
        			}      			
            } 

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.print(classificacao);
        return classificacao;
    }
}
