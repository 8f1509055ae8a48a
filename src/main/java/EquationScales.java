/*
 * Applet in which the user types the two sides of an equation in x, presses the button to check
 * that the weights placed on the two sides of the scales match those sides, and then moves weights
 * between and off the sides while the text fields follow. The constructor builds the layout, fills
 * the palette with seventeen Item weights and attaches two mouse adapters: one drags copies out of
 * the palette, the other moves items already on the scales. actionPerformed switches between an
 * editing mode and a running mode, using the button text as the state. In running mode the fields
 * are disabled, and that disabled state is what tells both adapters to rewrite the fields from the
 * sides through rebuildEqs.
 */
import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class EquationScales extends JApplet implements ActionListener {
	private JButton Breset;
	private JPanel equationCont;
	private JTextField eq1TF;
	private JTextField eq2TF;
	private JPanel itemsP;
	private JLabel equalL;
	private ItemContainer itemContainerP;
	/**
	 * Its first and second children are the SidePanels paired with eq1TF and eq2TF; this class and
	 * both mouse adapters reach them by index 0 and 1.
	 */
	ScalesPanel scalesP;

	public EquationScales() {
		initComponents();

		Breset.addActionListener(this);
		// Must follow initComponents, which creates itemContainerP; items are added in index
		// order, so child i holds Item(i + 1).
		createItems();

		// Rearrange sides at the right coordinates
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				JOptionPane.getFrameForComponent(EquationScales.this)
						.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				scalesP.rearrangeSides();
			}
		});

		itemContainerP.addMouseListener(new ItemContainerMouseAdapter(this));
		scalesP.addMouseListener(new ScalesPanelMouseAdapter(this));
	}

	private void createItems() {
		// Overrides the single-row layout set in initComponents: seventeen items fill two rows of
		// seven and three cells of the third row.
		itemContainerP.setLayout(new GridLayout(3, 7, 2, 2));
		for (int i = 1; i <= Item.N; i++)
			itemContainerP.add(new Item(i));
	}

	public void actionPerformed(ActionEvent ev) {
		String eq;
		Object obj;
		double val = 0.;

		// Start the scales or reset them
		if (ev.getSource() == Breset) {
			// The button text doubles as the mode flag: the reset label means the scales are
			// running, and any other text means the user is still entering the equation.
			if (Breset.getText().equals("Από την αρχή")) {
				((JComponent) scalesP.getComponent(0)).removeAll();
				((JComponent) scalesP.getComponent(1)).removeAll();

				scalesP.rearrangeSides();

				scalesP.setScalesEnabled(false);
				eq1TF.setText("");
				eq2TF.setText("");
				// Re-enabling the fields returns to editing mode, which also stops the mouse
				// adapters from overwriting them.
				eq1TF.setEnabled(true);
				eq2TF.setEnabled(true);
				Breset.setText("Έναρξη");
			} else {
				// Ο χαρακτήρας . απαγορεύεται, οι δεκαδικοί γράφονται με κόμμα
				if (eq1TF.getText().indexOf(".") != -1 || eq2TF.getText().indexOf(".") != -1) {
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Οι δεκαδικοί αριθμοί θα πρέπει να γράφονται με κόμμα"
									+ " και όχι με τελεία.", "Σφάλμα...", JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (eq1TF.getText().equals("") || eq2TF.getText().equals("")) {
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Η εξίσωση δεν είναι ολοκληρωμένη.", "Σφάλμα...", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Moves everything to one side, e.g. "2x+1" and "5" become "2x+1-(5)=0"; the
				// parentheses make the subtraction apply to the whole right side.
				eq = eq1TF.getText() + "-(" + eq2TF.getText() + ")=0";
				// Either the Latin x or the Greek χ is accepted as the unknown.
				if (eq.indexOf("x") == -1 && eq.indexOf('χ') == -1) {
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Η εξίσωση δεν περιέχει τον άγνωστο χ.", "Σφάλμα...", JOptionPane.ERROR_MESSAGE);
					return;
				} else if ((obj = findXValue(eq)) == null) {
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Υπάρχει λάθος στην εξίσωση.", "Σφάλμα...", JOptionPane.ERROR_MESSAGE);
					return;
				} else
					val = ((Double) obj).doubleValue();

				// Rounds to three decimals and strips trailing zeros to count the decimals x
				// really needs: 1.25 gives "1.250" then "1.25" (two digits, accepted), 1.125 stays
				// "1.125" (three, rejected), and 3 ends as "3." with zero digits.
				BigDecimal bval = new BigDecimal(String.valueOf(val))
						.setScale(3, BigDecimal.ROUND_HALF_UP);
				String str = bval.toString();
				while (str.endsWith("0"))
					str = str.substring(0, str.length() - 1);

				// The smallest weights in Item reach the hundredths and none is negative, so x is
				// refused when it needs more than Item.SCALE decimals or is below zero.
				if ((str.indexOf(".") != -1
						&& str.substring(str.indexOf(".") + 1, str.length()).length() > Item.SCALE) || val < 0.) {
					System.out.println(bval);
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Τα σταθμά του προγράμματος δεν αρκούν για να υπολογίστετ ΑΚΡΙΒΩΣ "
									+ "την τιμή του αγνώστου χ.",
							"Σφάλμα...", JOptionPane.ERROR_MESSAGE);
					return;
				}
				((Item) itemContainerP.getComponent(16)).setWeight(val);
				((SidePanel) scalesP.getComponent(0)).setWeightX(val);
				((SidePanel) scalesP.getComponent(1)).setWeightX(val);

				// Elegxos ean stoixeia zygarias einai idia
				if (!checkInitialScaleObjects()) {
					
					System.out.println("eq1="+ ((SidePanel) scalesP.getComponent(0)).getEquation(false));
					System.out.println("eq2="+ ((SidePanel) scalesP.getComponent(1)).getEquation(false));
					
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
							"Δεν υπάρχουν τα αντίστοιχα σταθμά στην ζυγαριά.", "Σφάλμα...",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The scales are enabled and the fields locked only after the check passes; the
				// disabled fields are what make the adapters call rebuildEqs.
				scalesP.setScalesEnabled(true);
				scalesP.rearrangeSides();

				eq1TF.setEnabled(false);
				eq2TF.setEnabled(false);
				Breset.setText("Από την αρχή");
			}
		}
	}

	/**
	 * Solves the one-equation system with commas turned into decimal points, returning the value
	 * of x or else χ, or null when neither is found or when parsing or solving throws.
	 */
	private Object findXValue(String eq) {
		Object xObj;

		// Replace ',' with '.'
		eq = eq.replace(',', '.');

		try {
			EquationSystem system = new EquationSystem();
			system.addEquation(eq);
			Solution solution = system.solve();
			xObj = solution.getValue("x");
			// The unknown may also be written as the greek χ
			if (xObj == null)
				xObj = solution.getValue("χ");
			return xObj;
		} catch (Exception e) {
			return null;
		}
	}

	// Ean ta stoixeia zygarias einai auta pou dilothikan sto equationsTF
	private boolean checkInitialScaleObjects() {

		// Each side is compared only with the field at the same position, and both comparisons
		// must succeed.
		if (((SidePanel) scalesP.getComponent(0)).isEqualToEquation(eq1TF.getText())
				&& ((SidePanel) scalesP.getComponent(1)).isEqualToEquation(eq2TF.getText()))
			return true;
		return false;
	}

	// Set equations with the current sides
	private void rebuildEqs() {
		String eq;
		eq = ((SidePanel) scalesP.getComponent(0)).getEquation(false);
		// Dots in the side's equation are turned back into commas, the decimal separator the
		// fields require.
		eq1TF.setText(eq.replace('.', ','));
		eq = ((SidePanel) scalesP.getComponent(1)).getEquation(false);
		eq2TF.setText(eq.replace('.', ','));
	}

	/**
	 * Content pane grid: the scales span two columns on top and take all spare space, the equation
	 * row sits below, and the bottom row holds the button in column 0 and the item palette in
	 * column 1.
	 */
	private void initComponents() {
		scalesP = new ScalesPanel();
		Breset = new JButton();
		equationCont = new JPanel();
		eq1TF = new JTextField();
		eq2TF = new JTextField();
		equalL = new JLabel();
		itemsP = new JPanel();
		itemContainerP = new ItemContainer();

		// ======== this ========
		getContentPane().setLayout(new GridBagLayout());

		// ======== scalesP ========
		scalesP.setFont(new Font("Dialog", Font.PLAIN, 11));
		getContentPane().add(scalesP,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		// ---- Breset ----
		Breset.setFont(new Font("Tahoma", Font.BOLD, 12));
		Breset.setText("Έναρξη");
		Breset.setBorder(new BevelBorder(BevelBorder.RAISED));
		getContentPane().add(Breset, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 10, 5));

		// ======== equationCont ========

		equationCont.setLayout(new GridBagLayout());

		// ---- eq1TF ----
		eq1TF.setBackground(
				(Color) UIManager.getDefaults().get("Panel.background"));
		eq1TF.setFont(new Font("Tahoma", Font.PLAIN, 24));
		eq1TF.setHorizontalAlignment(SwingConstants.CENTER);
		eq1TF.setBorder(new LineBorder(new Color(0, 0, 0)));
		// eq1TF takes the first relative cell, and the equals sign and eq2TF are pinned to columns
		// 1 and 2 to its right; an ipadx of 100 widens each field.
		equationCont.add(eq1TF, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 100, 5));

		// ---- eq2TF ----
		eq2TF.setBackground(
				(Color) UIManager.getDefaults().get("Panel.background"));
		eq2TF.setFont(new Font("Tahoma", Font.PLAIN, 24));
		eq2TF.setHorizontalAlignment(SwingConstants.CENTER);
		eq2TF.setBorder(new LineBorder(new Color(0, 0, 0)));
		equationCont.add(eq2TF, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 100, 5));

		// ---- equalL ----
		equalL.setFont(new Font("Dialog", Font.BOLD, 36));
		equalL.setText("=");
		equationCont.add(equalL, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

		getContentPane().add(equationCont, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// ======== itemsP ========
		itemsP.setLayout(new GridBagLayout());

		// ======== itemContainerP ========
		itemContainerP.setLayout(new GridLayout(1, 0));
		itemContainerP.setBorder(new TitledBorder(null, "Αντικείμενα", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11)));
		itemContainerP.setFont(new Font("Dialog", Font.PLAIN, 11));
		itemsP.add(itemContainerP, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().add(itemsP, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	}

	/**
	 * Drags a fresh copy of a palette item onto one of the sides; the palette never loses its own
	 * items.
	 */
	static class ItemContainerMouseAdapter extends MouseAdapter {
		private Item clickedItem;
		private final EquationScales scales;

		ItemContainerMouseAdapter(EquationScales scales) {
			this.scales = scales;
		}

		public void mousePressed(MouseEvent ev) {
			// getComponentAt returns the palette itself over empty space or the border, and the
			// instanceof test filters that case out.
			JComponent comp = (JComponent) scales.itemContainerP.getComponentAt(ev.getPoint());
			if (comp instanceof Item) {
				// The copy constructor keeps the source's weight, so a copy of Item 17 carries the
				// solved x.
				clickedItem = new Item((Item) comp);
				JOptionPane.getFrameForComponent(scales).setCursor(clickedItem.getCustomCursor());
			}
		}

		public void mouseReleased(MouseEvent ev) {
			Point pnt;

			if (clickedItem == null)
				return;

			pnt = ev.getPoint();
			// The release point arrives in palette coordinates even when the pointer is over the
			// scales, so it is converted to scalesP and then to the target side, where the item is
			// placed at its minimum size.
			pnt = SwingUtilities.convertPoint(scales.itemContainerP, pnt, scales.scalesP);
			Dimension pref = clickedItem.getMinimumSize();

			if (scales.scalesP.getComponent(0).getBounds().contains(pnt)) {
				pnt = SwingUtilities.convertPoint(scales.scalesP, pnt, scales.scalesP.getComponent(0));
				((JComponent) scales.scalesP.getComponent(0)).add(clickedItem);
				clickedItem.setBounds(pnt.x, pnt.y, pref.width, pref.height);
			} else {
				pnt = ev.getPoint();
				pnt = SwingUtilities.convertPoint(scales.itemContainerP, pnt, scales.scalesP);
				if (scales.scalesP.getComponent(1).getBounds().contains(pnt)) {
					pnt = SwingUtilities.convertPoint(scales.scalesP, pnt,
							scales.scalesP.getComponent(1));
					((JComponent) scales.scalesP.getComponent(1)).add(clickedItem);
					clickedItem.setBounds(pnt.x, pnt.y, pref.width, pref.height);
				}
			}
			// A drop outside both sides just discards the copy.
			clickedItem = null;
			JOptionPane.getFrameForComponent(scales).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// The fields are disabled only while running, so text typed before the start is never
			// overwritten.
			if (!scales.eq1TF.isEnabled()) // Enabled in first position
				scales.rebuildEqs();
		}
	}

	/**
	 * Moves an item already on the scales: pressing lifts it off its side, and releasing drops it
	 * on whichever side lies under the pointer.
	 */
	static class ScalesPanelMouseAdapter extends MouseAdapter {
		private Item clickedItem;
		private final EquationScales scales;

		ScalesPanelMouseAdapter(EquationScales scales) {
			this.scales = scales;
		}

		public void mousePressed(MouseEvent ev) {
			Component comp;
			Item item = null;
			JComponent parent;

			// The deepest component is needed because items sit inside the sides, not directly in
			// scalesP.
			if ((comp = SwingUtilities.getDeepestComponentAt(scales.scalesP, ev.getX(), ev.getY())) instanceof Item)
				item = (Item) comp;

			if (item != null) {
				// The top-level child under the point is taken as the item's owner; the item is
				// removed from it and the owner repainted.
				parent = (JComponent) scales.scalesP.getComponentAt(ev.getPoint());

				clickedItem = item;
				parent.remove(item);
				parent.repaint();
				JOptionPane.getFrameForComponent(scales).setCursor(clickedItem.getCustomCursor());
			}
		}

		public void mouseReleased(MouseEvent ev) {
			Point pnt;

			if (clickedItem == null)
				return;

			// Events come from scalesP itself, so the point is already in its coordinates.
			pnt = ev.getPoint();
			Dimension pref = clickedItem.getMinimumSize();

			if (scales.scalesP.getComponent(0).getBounds().contains(pnt)) {
				pnt = SwingUtilities.convertPoint(scales.scalesP, pnt, scales.scalesP.getComponent(0));
				((JComponent) scales.scalesP.getComponent(0)).add(clickedItem);
				clickedItem.setBounds(pnt.x, pnt.y, pref.width, pref.height);
			} else if (scales.scalesP.getComponent(1).getBounds().contains(pnt)) {
				pnt = SwingUtilities.convertPoint(scales.scalesP, pnt, scales.scalesP.getComponent(1));
				((JComponent) scales.scalesP.getComponent(1)).add(clickedItem);
				clickedItem.setBounds(pnt.x, pnt.y, pref.width, pref.height);
			}

			// When the release is outside both sides, the removed item is never re-added, so
			// dragging it off the scales deletes it.
			clickedItem = null;
			JOptionPane.getFrameForComponent(scales).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			if (!scales.eq1TF.isEnabled()) // Enabled in first position
				scales.rebuildEqs();
		}
	}
}
