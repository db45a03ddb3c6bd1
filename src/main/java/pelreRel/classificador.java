/*
 * Returns the class of asset ativo as an HTML fragment. It uses the same load-and-classify steps
 * as classTeste, with objClass.dat and rede_salva.xml under d:\arq_rede, the file treinarRede
 * writes.
 */
package pelreRel;

import java.io.File;
import java.util.ArrayList;

import jfan.fan.MonitorFAN;
import jfan.fan.NeuronioFAN;
import jfan.io.arquivos.CarregaNeuronioXML;
import jfan.io.arquivos.GerenciadorPadroes;

import jm.geraArquivo;

public class classificador {


	public static String classPadrao(String ativo,String padrao) throws Exception {
		
		String classificacao = "";
		try{
			//=========================================
			//Instancia Classe para Gerenciamento dos Padrões
			//=========================================

			GerenciadorPadroes gpClass;
			gpClass = new GerenciadorPadroes();  

			
			geraArquivo.geraArqClass(ativo);
			
			File classificador = new File("d:\\arq_rede\\objClass.dat");
			gpClass.adicionarConjuntoClassificacao(classificador.getAbsolutePath()," ",0,0,0,0,0);

			CarregaNeuronioXML cf = new CarregaNeuronioXML("d:\\arq_rede\\rede_salva.xml",gpClass);

			ArrayList<NeuronioFAN> neuronios = cf.getNeuroniosFAN();

			MonitorFAN monitor;

			monitor = new MonitorFAN(gpClass); 
			monitor.classificar(neuronios,cf);


			// As in classTeste, the last row wins, and any code other than 1, 2 or 3 keeps the
			// prior value. After an exception the method still returns, giving "" or the label
			// reached so far.
			for (String[] s:gpClass.getConjuntoClassificacao()){
				String padClass = s[s.length-1];
				if (Integer.valueOf(padClass) == 1){
					// Each fragment begins inside a tag with a bgcolor attribute and closes that
					// tag, then opens div and strong without closing them. So the caller must
					// write the tag start before it and the closing tags after it.
					classificacao = "bgcolor='#00CC99'><div align='center'><strong>Compra";
				}
				else if (Integer.valueOf(padClass) == 2){
					classificacao = "bgcolor='#FFFFCC'><div align='center'><strong>Manutenção";
				}
				else if (Integer.valueOf(padClass) == 3){
					classificacao = "bgcolor='#FF9999'><div align='center'><strong>Venda";
				}
			}



		}catch (Exception e){
			e.printStackTrace();
		}
		
		return classificacao;
	}
}
