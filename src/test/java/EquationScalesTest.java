/*
 * Drives the EquationScales applet end to end. setUp builds it in a visible 640x480 frame on the
 * event thread, then finds the palette, the two pans, the two equation fields and the button by
 * their type and position. The tests drag weights with mouse events made up in code, type both
 * sides of the equation and press the button. They check the pans' heights, the fields' texts and
 * the button's label. tearDown disposes every window, so each test starts with a new frame.
 */
import com.brarovel.aa.gui.swing.SwingHelper;
import com.brarovel.aa.logging.Logger;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Hosts the applet in a frame, as ScalesHost does, and uses it with mouse events and typing.
 */
public class EquationScalesTest extends TestCase {

	/**
	 * The button's label before a start; RESTART is its label after a start has been accepted.
	 */
	private static final String START = "Έναρξη";
	private static final String RESTART = "Από την αρχή";

	private EquationScales scales;
	private ItemContainer palette;
	private SidePanel left;
	private SidePanel right;
	private JTextField eq1;
	private JTextField eq2;
	private JButton button;

	protected void setUp() throws Exception {
		Logger.disable();
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				scales = new EquationScales();
				frame.getContentPane().add(scales);
				frame.setSize(640, 480);
				frame.setVisible(true);
			}
		});
		palette = (ItemContainer) SwingHelper.find(scales.getContentPane(), ItemContainer.class, 0);
		// The pans are taken as the first two children of scalesP, left then right.
		left = (SidePanel) scales.scalesP.getComponent(0);
		right = (SidePanel) scales.scalesP.getComponent(1);
		// Depth first, the first text field is the left side of the equation and the second is the
		// right side.
		eq1 = (JTextField) SwingHelper.find(scales.getContentPane(), JTextField.class, 0);
		eq2 = (JTextField) SwingHelper.find(scales.getContentPane(), JTextField.class, 1);
		button = (JButton) SwingHelper.find(scales.getContentPane(), JButton.class, 0);
	}

	protected void tearDown() throws Exception {
		SwingHelper.disposeAll();
	}

	/** Presses on the source where the item is, then releases over the pan where it now hangs. */
	private void drag(final Component source, final Component item, final SidePanel pan) throws Exception {
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				// The press lands 5,5 inside the item, converted into the source's coordinates,
				// because the event goes to the source and not to the item.
				mouse(source, MouseEvent.MOUSE_PRESSED, SwingUtilities.convertPoint(item, 5, 5, source));
			}
		});
		// The release runs in a second invokeAndWait, so its position is worked out only after the
		// press has been handled.
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				// With a null pan the release is at 1,1 on the source; otherwise it is 40 down and
				// 20 + 30 per weight already on the pan across, so a pan holding 2 weights gets x
				// = 80.
				mouse(source, MouseEvent.MOUSE_RELEASED, pan == null ? new Point(1, 1)
						: SwingUtilities.convertPoint(pan, 20 + 30 * pan.getComponentCount(), 40, source));
			}
		});
	}

	private static void mouse(Component source, int id, Point p) {
		source.dispatchEvent(new MouseEvent(source, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags weight index (1 to 17) from the palette onto the pan. */
	private void dragFromPalette(int index, SidePanel pan) throws Exception {
		// Palette children are counted from zero, so index 17 is component 16, as
		// testStartsWithPalette checks.
		drag(palette, palette.getComponent(index - 1), pan);
	}

	private void type(final String side1, final String side2) throws Exception {
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				eq1.setText(side1);
				eq2.setText(side2);
			}
		});
	}

	/** Presses the button; returns the message box's text, or null when none showed. */
	private String press() throws Exception {
		final boolean[] done = new boolean[1];
		// invokeLater and not invokeAndWait: the click may open a modal message box that blocks
		// inside doClick, so the test thread must stay free to close it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
				done[0] = true;
			}
		});
		// Polls at most 400 times, 50 ms apart, which is about 20 seconds. A message box is looked
		// for before done, so its text is returned even though done turns true once the box is
		// closed.
		for (int i = 0; i < 400; i++) {
			String message = SwingHelper.closeMessage();
			if (message != null)
				return message;
			if (done[0])
				return null;
			Thread.sleep(50);
		}
		throw new AssertionError("Start did not return");
	}

	/** x and 1 on the left, 4 on the right, with x+1 = 4 typed. */
	private void startXPlusOneIsFour() throws Exception {
		// Items 17, 8 and 6 stand for x, 1 and 4, to match the typed x+1 = 4;
		// testMovingWeightsRetilts moves the 1 across and the sides become x and 5.
		dragFromPalette(17, left);
		dragFromPalette(8, left);
		dragFromPalette(6, right);
		type("x+1", "4");
		assertNull(press());
	}

	public void testStartsWithPalette() {
		assertEquals(Item.N, palette.getComponentCount());
		assertEquals(17, ((Item) palette.getComponent(16)).getIndex());
		assertEquals(START, button.getText());
	}

	public void testStartBalances() throws Exception {
		startXPlusOneIsFour();
		// Equal y positions of the two pans mean the scales do not tilt.
		assertEquals(left.getY(), right.getY());
		assertFalse(eq1.isEnabled());
		assertFalse(eq2.isEnabled());
		assertEquals(RESTART, button.getText());
	}

	public void testMovingWeightsRetilts() throws Exception {
		startXPlusOneIsFour();
		drag(scales.scalesP, left.getComponent(1), right);
		// The left pan sits higher (smaller y) once the right side holds 5 against x.
		assertTrue(left.getY() < right.getY());
		assertEquals("x", eq1.getText());
		assertEquals("5", eq2.getText());
		// Released at 1,1 on scalesP, outside both pans, the right pan's first weight (the 4) is
		// removed, leaving only the 1.
		drag(scales.scalesP, right.getComponent(0), null);
		assertEquals(1, right.getComponentCount());
		assertEquals("1", eq2.getText());
	}

	public void testRestart() throws Exception {
		startXPlusOneIsFour();
		// A second press acts as restart: the pans empty, the fields are enabled and cleared, and
		// the label goes back to START.
		assertNull(press());
		assertEquals(0, left.getComponentCount() + right.getComponentCount());
		assertTrue(eq1.isEnabled());
		assertEquals("", eq1.getText());
		assertEquals(START, button.getText());
	}

	public void testChecks() throws Exception {
		// Each row holds a left side, a right side and the exact message expected: a decimal point
		// in place of a comma, an empty side, no unknown, a broken expression, the value 4,125,
		// and a Greek χ in place of x.
		String[][] cases = {
				{ "x+1.5", "4", "Οι δεκαδικοί αριθμοί θα πρέπει να γράφονται με κόμμα και όχι με τελεία." },
				{ "x+1", "", "Η εξίσωση δεν είναι ολοκληρωμένη." },
				{ "3", "4", "Η εξίσωση δεν περιέχει τον άγνωστο χ." },
				{ "x*(", "4", "Υπάρχει λάθος στην εξίσωση." },
				{ "x+1", "4,125", "Τα σταθμά του προγράμματος δεν αρκούν για να υπολογίστετ ΑΚΡΙΒΩΣ "
						+ "την τιμή του αγνώστου χ." },
				{ "χ+1", "4", "Δεν υπάρχουν τα αντίστοιχα σταθμά στην ζυγαριά." } };
		for (int i = 0; i < cases.length; i++) {
			type(cases[i][0], cases[i][1]);
			assertEquals(cases[i][2], press());
			// After each refused start the button must still offer a start.
			assertEquals(START, button.getText());
		}
	}
}
