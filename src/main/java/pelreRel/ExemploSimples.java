/*
 * Trains a FAN network end to end and saves it. Two pattern files go into one GerenciadorPadroes
 * and are scaled with NormalizatorMax, using maxima, minima and means taken from the training set
 * alone. CalcularCaracteristicasFANBatch then extends both sets. A MonitorFAN built on that same
 * manager runs 1000 treinar calls under random tempering and prints one progress row per call. The
 * neurons with the best harmonic mean are written to XML with the max, min and mean arrays, so the
 * scale used in training is stored with the network.
 */
package pelreRel;

import java.io.File;

import jfan.fan.MonitorFAN;
import jfan.fan.normalizadores.NormalizatorConfiguration;
import jfan.fan.normalizadores.NormalizatorMax;
import jfan.fan.normalizadores.NormalizatorTypes;
import jfan.fan.temperas.TemperaAleatoria;
import jfan.fan.utilitarias.CalcularCaracteristicasFANBatch;
import jfan.fan.utilitarias.DetectorMaxMinMean;
import jfan.io.arquivos.GerenciadorPadroes;
import jfan.io.arquivos.PersistorDados;

public class ExemploSimples {

	public static void main(String[] args) {

		try{


			//=========================================
			//Instancia Classe para Gerenciamento dos Padrões
			//=========================================
			GerenciadorPadroes gp = new GerenciadorPadroes();

			//=========================================
			//Carrega Padrões
			//=========================================
			File f = new File("d:\\rede_banco\\rede_treino.dat");
			File f2 = new File("d:\\rede_banco\\rede_teste.dat");


			// The training and test files are loaded with identical arguments, so both sets are
			// read the same way.
			gp.adicionarConjuntoTreinamento(f.getAbsolutePath(), "  ", 0, 0, 0, 0, 0);
			gp.adicionarConjuntoTeste(f2.getAbsolutePath(), "  ", 0, 0, 0, 0, 0);

			//=========================================
			//Procura por Máximos, Mínimos e Médias dos Padrões
			//=========================================
			double[] max = DetectorMaxMinMean.procurarMaximos(gp.getConjuntoTreinamentoRede());
			// All three statistics come from the training set only, and they are read before the
			// normalization calls, so they describe the raw training values. The test set is later
			// scaled with these same figures.
			double[] min = DetectorMaxMinMean.procurarMinimos(gp.getConjuntoTreinamentoRede());
			double[] mean = DetectorMaxMinMean.procurarMedias(gp.getConjuntoTreinamentoRede());

			//=========================================
			//Gera uma configuração de normalização a partir dos máximos, mínimos e médias.
			//=========================================
			NormalizatorConfiguration nc = new NormalizatorConfiguration(max, min, mean);

			//=========================================
			//Normaliza os Padrões de Treinamento e Teste
			//=========================================
			NormalizatorMax np = new NormalizatorMax(nc);

			// One NormalizatorConfiguration serves both sets, so each test value is mapped with
			// the training maxima, minima and means rather than with its own.
			np.normalizarThreaded(gp.getConjuntoTreinamentoRede());
			np.normalizarThreaded(gp.getConjuntoTesteRede());

			//=========================================
			//Calcula e Acrescenta as Derivadas e Convexidades dos Padrões
			//=========================================
			
			CalcularCaracteristicasFANBatch c = new CalcularCaracteristicasFANBatch(6,100);
			// This runs after normalization, on both sets, with the same (6, 100) settings, so
			// training and test patterns are extended alike.
			c.calcularCaracteristicasFAN(gp.getConjuntoTreinamentoRede());
			c.calcularCaracteristicasFAN(gp.getConjuntoTesteRede());


			//=========================================
			//Instancia Monitor de Treinamento
			//=========================================
			MonitorFAN monitor = new MonitorFAN(gp);
			monitor.setClasses(gp.getClassesConjuntoTreinamento());
			
			TemperaAleatoria t = new TemperaAleatoria();
			monitor.setTemperaSimulada(t);
			
			monitor.setCadaEpocaStepTempera(100);
			monitor.setCadaEpocaReiniciarTempera(1300);
			monitor.setCadaEpocaEmbaralharPadroes(100);
			monitor.setCadaEpocaRenormalizar(3000);


			//=========================================
			//Realiza o treinamento
			//=========================================

			for (int j=0;j<1000;j++){
				monitor.treinar();

				// Each call prints four tab-separated columns: epoch, current harmonic mean, best
				// harmonic mean and best arithmetic mean. The last column is also followed by a
				// tab before the newline.
				System.out.print(monitor.getEpoca()+"\t");
				System.out.print(monitor.getMediaHarmonica()+"\t");
				System.out.print(monitor.getMelhorMediaHarmonica()+"\t");
				System.out.println(monitor.getMelhorMediaAritimetica()+"\t");
			}
			System.out.println("Fim");


			//=========================================
			//Grava a rede
			//=========================================
			PersistorDados pd = new PersistorDados();
			// The best-harmonic neurons are saved, not the final ones. The arrays are passed here
			// as min, mean, max, which differs from the max, min, mean order given to
			// NormalizatorConfiguration.
			pd.gravaNeuroniosFanXml(monitor.getNeuroniosMelhorHarmonica(),"d:\\rede_banco\\rede_banco.xml","redeB",NormalizatorTypes.NormalizatorMax,min,mean,max,gp);

		}catch (Exception e){
			// Any exception ends the run here, and since saving is the last step, nothing is
			// written unless all training calls finished.
			e.printStackTrace();
		}
	}
}
