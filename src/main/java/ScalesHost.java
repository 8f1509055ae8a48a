import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example host for the EquationScales applet. It does the applet host's part and no more: it
 * creates the applet and shows it in a frame of an applet's size.
 */
public class ScalesHost {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("EquationScales");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(new EquationScales());
				frame.setSize(640, 480);
				frame.setVisible(true);
			}
		});
	}
}
