/*
 * One pan of the scale: a null-layout panel whose Item children carry weights and which draws an
 * open tray outline along its bottom. getWeight sums every item's weight for ScalesPanel's lean.
 * getEquation writes the pan as a count of index-17 items plus the summed weight of the rest.
 * isEqualToEquation sets that text equal to a typed equation, hands it to EquationSystem and reads
 * back the solved value of x.
 */
import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.math.BigDecimal;

import javax.swing.JPanel;

public class SidePanel extends JPanel {

	private static final BasicStroke stroke = new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	
	public SidePanel() {
		setLayout(null);
	}
	
	public Component add(Component c) {
		super.add(c);
		return c;
	}		
	
	/**
	 * Gives the same weight to every Item with index 17 in this pan and leaves all other children
	 * untouched.
	 */
	public void setWeightX(double weight) {
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Item && ((Item)c[i]).getIndex() == 17) {
				((Item)c[i]).setWeight(weight);
			}
	}
	
	/**
	 * The sum is rounded half-up to two decimals through BigDecimal, so 0.1+0.2
	 * (0.30000000000000004) becomes 0.3.
	 */
	public double getWeight() {
		double x = 0;
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Item)
				x += ((Item)c[i]).getWeight();
		return (new BigDecimal(x)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public String getEquation(boolean signs) {

		int factor = 0;
		double value = 0;
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Item) {
				Item item = (Item)c[i];
				// index 17 marks an unknown (x) item
				if (item.getIndex() == 17)
					factor++;
				else
					value += item.getWeight();
			}
		// Rounds the known weight to two decimals, then strips trailing zeros and a trailing
		// point, so 3.10 becomes 3.1 and 4.00 becomes 4.
		String valueString = String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)); 			
		while (valueString.indexOf(".") != -1 && valueString.endsWith("0"))
			valueString = valueString.substring(0, valueString.length() - 1);
		while (valueString.endsWith("."))
			valueString = valueString.substring(0, valueString.length()-1);
							
		
		// With signs, the count is always written before x, even when it is 0 or 1; for example, 2
		// unknowns and 1.5 give 2x+1.5.
		if (signs)
			if (value > 0)
				return factor + "x+" + valueString;
			else if (value < 0)
				return factor + "x-" + valueString;
			else
				return factor + "x";
		
		// Without signs the text is shortened: a single unknown alone gives x, weight alone gives
		// the bare number, and an empty pan gives 0. A negative weight keeps its own minus sign,
		// so it gives 2x-1.5.
		if (factor != 0 && value == 0) {
			if (factor == 1)
				return "x";
			if (factor == -1)
				return "-x";
			return factor + "x";
		}
		else if (factor == 0 && value != 0)
			return valueString;
		else if (factor == 0 && value == 0)
			return "0";
		else if (value > 0)
				return factor + "x+" + valueString;
			else
				return factor + "x" + valueString;
	}
	
	public boolean isEqualToEquation(String equation) {
	
		// Decimal commas become points and the Greek chi becomes x, so the typed text matches
		// getEquation's form.
		equation = equation.replace(',', '.');
	
		String e1 = getEquation(true);
		String e2 = equation;
		e2=e2.replaceAll("" + '\u03c7', "x");
		System.out.println(e1 + " --- " + e2);
		try {
			EquationSystem sys = new EquationSystem();
			// Builds pan text = typed text; any parse or solve failure is caught below and yields
			// false.
			sys.addEquation(e1 + "=" + e2);
			Solution sol = sys.solve();
			if (sol.getValue("x").toString().equals("1.0E-8"))
				return true;
			else
				return false;
		}
		catch (Exception ex) {
			return false;			
		}
		
	}	
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;				
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		g2.setStroke(stroke);
		g2.drawLine(2, getHeight() - 3, getWidth() - 7, getHeight() - 3);
		g2.drawLine(2, getHeight() - 3, 2, getHeight() - 30);
		g2.drawLine(getWidth() - 7, getHeight() - 3, getWidth() - 7, getHeight() - 30);
	}
}
