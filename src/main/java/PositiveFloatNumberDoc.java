/*
 * Text document that accepts an insertion only if it leaves a non-negative number with a comma as
 * decimal separator, and beeps otherwise. Each inserted character must be a digit or comma, and
 * the whole resulting text, with the comma read as a point, must then parse as a Float.
 */
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PositiveFloatNumberDoc extends PlainDocument {
	private final String ACCEPTABLE_CHARS = ",0123456789";

	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str.equals("") || str.equals("NaN") || str.equals("Infinity") || str.equals("-Infinity"))
			return;

		for (int i = 0; i < str.length(); i++) {
			if (ACCEPTABLE_CHARS.indexOf(str.charAt(i)) == -1) {
				toolkit.beep();
				return;
			}
		}

		StringBuffer strBuffer = new StringBuffer(getText(0, getLength()));
		strBuffer.insert(offs, str);
		try {
			// Validate the resulting text as a number, then insert only the typed text
			String str1 = strBuffer.toString().replace(',', '.');
			new Float(str1);
			super.insertString(offs, str, a);
		} catch (Exception e) {
			toolkit.beep();
		}
	}
}
