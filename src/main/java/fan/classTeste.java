/*
 * Runs from the command line the same classification that Classificador performs. It loads the
 * patterns in d:\arq_rede\objClass.dat, classifies them with the network in
 * d:\arq_rede\rede_salva.xml and prints the class the network wrote into the last column of each
 * pattern row.
 */
package fan;

import java.io.File;
import java.util.ArrayList;

import jfan.fan.MonitorFAN;
import jfan.fan.NeuronioFAN;
import jfan.io.arquivos.CarregaNeuronioXML;
import jfan.io.arquivos.GerenciadorPadroes;

public class classTeste {

    public static void main(String[] args) throws Exception {
        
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
            for(String[] s : gpClass.getConjuntoClassificacao()) {
                System.out.println("Classe sugerida pela rede:" + s[s.length-1]);
            }

        } catch (Exception e) {
            // Any failure, such as a missing file, is only printed, so main returns without an
            // exception.
            e.printStackTrace();
        }
        
    }

}
