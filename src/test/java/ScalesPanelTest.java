/*
 * Puts Item weights straight onto SidePanels, with no window shown, and checks the equation text
 * each side reports, both plain and signed, and the way a ScalesPanel leans.
 */
import junit.framework.TestCase;

/**
 * The texts the applet writes into its fields, and the tilt it draws, from the weights on the pans.
 */
public class ScalesPanelTest extends TestCase {

	private static void put(SidePanel side, int[] indices) {
		for (int i = 0; i < indices.length; i++)
			side.add(new Item(indices[i]));
	}

	private static void assertEquation(String plain, String signed, SidePanel side) {
		// In these cases the plain form drops a zero x term (2.5, not 0x+2.5) and writes a lone x
		// as x, while the signed form always writes the coefficient; once a constant is present
		// both show 1x.
		assertEquals(plain, side.getEquation(false));
		assertEquals(signed, side.getEquation(true));
	}

	public void testGetEquation() {
		SidePanel side = new SidePanel();
		assertEquation("0", "0x", side);
		put(side, new int[] { 7, 10, 12 });
		// Items 7, 10 and 12 together weigh 2.5; each item 17 adds 1 to the x coefficient.
		assertEquation("2.5", "0x+2.5", side);
		put(side, new int[] { 17 });
		assertEquation("1x+2.5", "1x+2.5", side);
		put(side, new int[] { 17 });
		assertEquation("2x+2.5", "2x+2.5", side);
		side = new SidePanel();
		put(side, new int[] { 17 });
		assertEquation("x", "1x", side);
		put(side, new int[] { 4 });
		// Item 4 weighs 10 on its own.
		assertEquation("1x+10", "1x+10", side);
	}

	public void testGetLean() {
		ScalesPanel scales = new ScalesPanel();
		SidePanel left = (SidePanel) scales.getComponent(0);
		SidePanel right = (SidePanel) scales.getComponent(1);
		assertEquals(ScalesPanel.NONE, scales.getLean());
		put(left, new int[] { 8 });
		assertEquals(ScalesPanel.LEFT, scales.getLean());
		// Item 7 on the right outweighs item 8 (the 1) on the left, so the lean turns to RIGHT.
		put(right, new int[] { 7 });
		assertEquals(ScalesPanel.RIGHT, scales.getLean());
		// 0.2 + 0.1 against 0.2 + 0.08 + 0.02: the float weights differ past two places
		scales = new ScalesPanel();
		left = (SidePanel) scales.getComponent(0);
		right = (SidePanel) scales.getComponent(1);
		put(left, new int[] { 11, 12 });
		put(right, new int[] { 11, 13, 15 });
		// NONE is expected although the float sums differ, so getLean must not compare the two
		// sides exactly.
		assertEquals(ScalesPanel.NONE, scales.getLean());
	}
}
