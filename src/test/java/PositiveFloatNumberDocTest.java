/*
 * Checks that PositiveFloatNumberDoc builds up a comma-decimal number typed one character at a
 * time, and leaves a new document empty when given a point, a sign, two commas, a lone comma, a
 * letter or an exponent.
 */
import junit.framework.TestCase;

public class PositiveFloatNumberDocTest extends TestCase {

	public void testTakesOnlyANumberWithComma() throws Exception {
		PositiveFloatNumberDoc doc = new PositiveFloatNumberDoc();
		String typed = "12,5";
		for (int i = 0; i < typed.length(); i++)
			doc.insertString(i, typed.substring(i, i + 1), null);
		assertEquals(typed, doc.getText(0, doc.getLength()));
		String[] refused = { "1.5", "-1", "1,,5", ",", "a", "1e5" };
		for (int i = 0; i < refused.length; i++) {
			doc = new PositiveFloatNumberDoc();
			// Each refused string goes in whole, in one insertion, into a new document.
			doc.insertString(0, refused[i], null);
			assertEquals(refused[i], 0, doc.getLength());
		}
	}
}
