package selnotro;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Janela principal: mostra o estado da leitura das cotações em tempo real feita por cedro.
 */
public class SelnoTro extends JFrame {

	/**
	 * Static, so the status can be read and written without a reference to the frame; cedroTest
	 * reads "OnLine" here after cedro.iniciar.
	 */
	public static JTextField jTextField1 = new JTextField(30);

	public SelnoTro() {
		super("SelnoTro");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		jTextField1.setEditable(false);
		getContentPane().add(jTextField1);
		pack();
	}

	public static void main(String[] args) throws Exception {
		new SelnoTro().setVisible(true);
		cedro.iniciar();
	}
}
