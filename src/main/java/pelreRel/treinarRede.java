/*
 * Runs the ExemploSimples training pipeline on rede_treino.dat and rede_teste.dat under
 * d:\arq_rede and returns the progress as JSP scriptlet text instead of printing it. When
 * redeSalva is not empty, neurons loaded from that path are handed to the monitor before the class
 * list and tempering are set. After the loop, the best-harmonic neurons are written to
 * d:\arq_rede\rede_salva.xml, the file classificador loads. Any exception makes the method return
 * an empty string.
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
import jfan.io.arquivos.CarregaNeuronioFAN;
import jfan.io.arquivos.GerenciadorPadroes;
import jfan.io.arquivos.PersistorDados;

public class treinarRede{

	
	
	/**
	 * epocas must parse as a decimal int. A value of "0" or a negative count skips training and
	 * returns "", yet the XML is still written. A non-number throws NumberFormatException into the
	 * catch, which returns "".
	 */
	public String rodarRede(String redeSalva,String epocas){
		
		StringBuilder sb= new StringBuilder();
		String newLine = System.getProperty("line.separator");
		String setar = "";
		
		try{


			//=========================================
			//Instancia Classe para Gerenciamento dos Padrões
			//=========================================
			GerenciadorPadroes gp = new GerenciadorPadroes();  

			//=========================================
			//Carrega Padrões
			//=========================================
			File f = new File("d:\\arq_rede\\rede_treino.dat");
			File f2 = new File("d:\\arq_rede\\rede_teste.dat");


			gp.adicionarConjuntoTreinamento(f.getAbsolutePath(),"  ",0,0,0,0,0);
			gp.adicionarConjuntoTeste(f2.getAbsolutePath(),"  ",0,0,0,0,0);

		
			//=========================================
			//Procura por Máximos, Mínimos e Médias dos Padrões
			//=========================================
			double []max = DetectorMaxMinMean.procurarMaximos(gp.getConjuntoTreinamentoRede());
			double []min = DetectorMaxMinMean.procurarMinimos(gp.getConjuntoTreinamentoRede());
			double []mean = DetectorMaxMinMean.procurarMedias(gp.getConjuntoTreinamentoRede());
			
			//=========================================
			//Gera uma configuração de normalização a partir dos máximos, mínimos e médias.
			//=========================================
			NormalizatorConfiguration nc = new NormalizatorConfiguration(max,min,mean);
			
			//=========================================
			//Normaliza os Padrões de Treinamento e Teste
			//=========================================
			NormalizatorMax np = new NormalizatorMax(nc);
			np.normalizarThreaded(gp.getConjuntoTreinamentoRede());
			np.normalizarThreaded(gp.getConjuntoTesteRede());
			
			
			//=========================================
			//Calcula e Acrescenta as Derivadas e Convexidades dos Padrões
			//=========================================
			CalcularCaracteristicasFANBatch c = new CalcularCaracteristicasFANBatch(6,100);
			c.calcularCaracteristicasFAN(gp.getConjuntoTreinamentoRede());
			c.calcularCaracteristicasFAN(gp.getConjuntoTesteRede());

			MonitorFAN monitor;
			
			//=========================================
			//Instancia Monitor de Treinamento
			//=========================================
			monitor = new MonitorFAN(gp);  
			
			// Only an exact empty string skips loading; null is not equal to "", so it takes this
			// branch as well.
			if (!"".equals(redeSalva)){
				
				CarregaNeuronioFAN cf = new CarregaNeuronioFAN(redeSalva," ",1,1);
				monitor.setNeuronios(cf.getNeuroniosFAN());
			}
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
			
			String setarEpoca;
			String setarMedHar;
			String setarMelhorMedHar;
			String setarMelhorMedArit;
			String setarMaxMinTax;

			String total ="";
			int j = 0;
			int epNum = Integer.parseInt(epocas);
			
			while( j < epNum) {
				monitor.treinar();
			
				setarEpoca = monitor.getEpoca()+"\t";
				setarMedHar = monitor.getMediaHarmonica()+"\t";
				setarMelhorMedHar = monitor.getMelhorMediaHarmonica()+"\t";
				setarMelhorMedArit = monitor.getMelhorMediaAritimetica()+"\t";
				// minTaxa receives getMelhorMaximoDoMinimo and maxMinTaxa receives
				// getMelhorMediaAritimetica, as paired in the appends below. Every value except
				// total and minTaxa keeps a trailing tab.
				setarMaxMinTax = String.valueOf(monitor.getMelhorMaximoDoMinimo());
				j = j +1;
				total = String.valueOf(j);
				// Each pass appends a full <% ... %> block that sets the same six request
				// attributes. A block ends at %> with no separator, so the next <% follows on the
				// same line. For epocas "2" the text holds two blocks, with total "1" then "2";
				// when the page runs, the later block's values overwrite the earlier ones.
				sb.append("<% request.setAttribute(\"epoca\",\""+setarEpoca+"\");"+newLine);
				sb.append("request.setAttribute(\"total\",\""+total+"\");"+newLine);
				sb.append("request.setAttribute(\"minTaxa\",\""+setarMaxMinTax+"\");"+newLine);
				sb.append("request.setAttribute(\"mediaHarmAtual\",\""+setarMedHar+"\");"+newLine);
				sb.append("request.setAttribute(\"maxMinTaxa\",\""+setarMelhorMedArit+"\");"+newLine);
				sb.append("request.setAttribute(\"maiorMediaHarm\",\""+setarMelhorMedHar+"\"); %>");
				// setar is rebuilt from the whole builder each pass, so it holds every block
				// written so far.
				setar = String.valueOf(sb);
			}

			PersistorDados pd = new PersistorDados();
			pd.gravaNeuroniosFanXml(monitor.getNeuroniosMelhorHarmonica(),"d:\\arq_rede\\rede_salva.xml","rede3",NormalizatorTypes.NormalizatorMax,min,mean,max,gp);
		}catch (Exception e){
			e.printStackTrace();
			// Clearing setar discards all progress text, even when the failure comes after the
			// loop, while writing the XML.
			setar = "";
		}
		
		return (setar);
		
		
	}
}
