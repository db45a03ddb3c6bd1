/*
 * Trains a FAN network on d:\arq_rede\rede_treino.dat, with a test set from
 * d:\arq_rede\rede_teste.dat, and saves the neurons with the best harmonic mean to
 * d:\arq_rede\rede_salva.xml, the file Classificador reads. rodarRede scales both sets with the
 * training statistics and configures a MonitorFAN. It then calls treinar once per requested epoch
 * and collects the monitor's figures as JSP scriptlet text. Saving runs after the loop, so it
 * happens even when no epoch is run.
 */
package fan;

import java.io.File;

import jfan.fan.MonitorFAN;
import jfan.fan.normalizadores.NormalizatorConfiguration;
import jfan.fan.normalizadores.NormalizatorMax;
import jfan.fan.normalizadores.NormalizatorTypes;
import jfan.fan.temperas.TemperaAleatoria;
import jfan.fan.utilitarias.CalcularCaracteristicasFANBatch;
import jfan.fan.utilitarias.DetectorMaxMinMean;
import jfan.io.arquivos.CarregaNeuronioFAN;
import jfan.io.arquivos.GerenciadorPadroes;
import jfan.io.arquivos.PersistorDados;

public class treinarRede {
	
	/**
	 * Trains the FAN network for the given number of epochs and returns the JSP text with a block
	 * for every epoch; returns an empty string if anything fails.
	 */
	public String rodarRede(String redeSalva, String epocas) {

        StringBuilder sb = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        
        String setar = "";

        try {
            GerenciadorPadroes gp = new GerenciadorPadroes();

            File f = new File("d:\\arq_rede\\rede_treino.dat");
            File f2 = new File("d:\\arq_rede\\rede_teste.dat");

            gp.adicionarConjuntoTreinamento(f.getAbsolutePath(), "  ", 0, 0, 0, 0, 0);
            gp.adicionarConjuntoTeste(f2.getAbsolutePath(), "  ", 0, 0, 0, 0, 0);
            // Maximum, minimum and mean come from the training set only and are applied to the
            // test set too, so both sets share one scale. The same three arrays are stored with
            // the saved network.
            double max[] = DetectorMaxMinMean.procurarMaximos(gp.getConjuntoTreinamentoRede());
            double min[] = DetectorMaxMinMean.procurarMinimos(gp.getConjuntoTreinamentoRede());
            double mean[] = DetectorMaxMinMean.procurarMedias(gp.getConjuntoTreinamentoRede());

            NormalizatorConfiguration nc = new NormalizatorConfiguration(max, min, mean);
            NormalizatorMax np = new NormalizatorMax(nc);

            np.normalizarThreaded(gp.getConjuntoTreinamentoRede());
            np.normalizarThreaded(gp.getConjuntoTesteRede());
            // Runs after normalization, so the characteristics of each set are computed from its
            // normalized values.
            CalcularCaracteristicasFANBatch c = new CalcularCaracteristicasFANBatch(6, 100);
            c.calcularCaracteristicasFAN(gp.getConjuntoTreinamentoRede());
            c.calcularCaracteristicasFAN(gp.getConjuntoTesteRede());

            MonitorFAN monitor = new MonitorFAN(gp);

            // Continue from a previously saved network when one is given
            if (!"".equals(redeSalva)){
                CarregaNeuronioFAN cf = new CarregaNeuronioFAN(redeSalva, " ", 1, 1);
                monitor.setNeuronios(cf.getNeuroniosFAN());

            }
            monitor.setClasses(gp.getClassesConjuntoTreinamento());

            TemperaAleatoria t = new TemperaAleatoria();
            monitor.setTemperaSimulada(t);
            // Epoch schedule: an annealing step and a pattern shuffle every 100 epochs, an
            // annealing restart every 1300 and a renormalization every 3000.
            monitor.setCadaEpocaStepTempera(100);

            monitor.setCadaEpocaReiniciarTempera(1300);
            monitor.setCadaEpocaEmbaralharPadroes(100);
            monitor.setCadaEpocaRenormalizar(3000);
            
            String total;
            int j=0;
            // A non-numeric epocas throws NumberFormatException, so the method returns an empty
            // string. Zero or a negative count skips training and also returns an empty string,
            // but only after the network is saved.
            int epNum= Integer.parseInt(epocas);
            while (j < epNum){

                monitor.treinar();

                String setarEpoca = monitor.getEpoca() + "\t";
                String setarMedHar = monitor.getMediaHarmonica() + "\t";
                String setarMelhorMedHar = monitor.getMelhorMediaHarmonica() + "\t";
                String setarMelhorMedArit = monitor.getMelhorMediaAritimetica() + "\t";
                String setarMaxMinTax = String.valueOf(monitor.getMelhorMaximoDoMinimo());
                // total counts the epochs run in this call: with epocas "3" the three blocks carry
                // 1, 2 and 3.
                total = String.valueOf(++j);
                
                // Each epoch appends one scriptlet that sets six request attributes. minTaxa
                // receives the best maximum of the minimum, and maxMinTaxa the best arithmetic
                // mean. Every value except minTaxa and total ends with a tab inside its quotes.
                sb.append("<% request.setAttribute(\"epoca\",\"" + setarEpoca + "\");" + newLine);
                sb.append("request.setAttribute(\"total\",\"" + total + "\");" + newLine);
                sb.append("request.setAttribute(\"minTaxa\",\"" + setarMaxMinTax + "\");" + newLine);
                sb.append("request.setAttribute(\"mediaHarmAtual\",\"" + setarMedHar + "\");" + newLine);
                sb.append("request.setAttribute(\"maxMinTaxa\",\"" + setarMelhorMedArit + "\");" + newLine);
                sb.append("request.setAttribute(\"maiorMediaHarm\",\"" + setarMelhorMedHar + "\"); %>");
                
                setar = String.valueOf(sb);
            }

            PersistorDados pd = new PersistorDados();
            pd.gravaNeuroniosFanXml(monitor.getNeuroniosMelhorHarmonica(),
                    "d:\\arq_rede\\rede_salva.xml", "rede3", NormalizatorTypes.NormalizatorMax, min, mean, max, gp);


        } catch (Exception e) {
            e.printStackTrace();
            setar = "";
        }
        
        return setar;
    }
}
