import junit.framework.TestCase;

public class PositiveFloatNumberDocTest extends TestCase {

	public void testTakesOnlyANumberWithComma() throws Exception {
		PositiveFloatNumberDoc doc = new PositiveFloatNumberDoc();
		doc.insertString(0, "12", null);
		doc.insertString(2, ",5", null);
		String[] refused = { ",", ".", "-", "a", "1e5" };
		for (int i = 0; i < refused.length; i++)
			doc.insertString(doc.getLength(), refused[i], null);
		assertEquals("12,5", doc.getText(0, doc.getLength()));
	}
}
