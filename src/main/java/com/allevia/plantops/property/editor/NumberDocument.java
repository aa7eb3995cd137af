package com.allevia.plantops.property.editor;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that takes only the characters of a number: digits, the minus sign and the
 * decimal separator of the default locale. Subclasses change the accepted characters (isValid).
 */
public class NumberDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	public NumberDocument() {
	}

	/**
	 * The separator is read from the default locale on every call, so it follows a locale change
	 * at run time.
	 */
	protected boolean isValid(char c) {
		return Character.isDigit(c) || c == '-' || c == new DecimalFormatSymbols().getDecimalSeparator();
	}

	public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
		if (s == null)
			return;
		// One rejected character drops the whole insertion, so a pasted "12a" inserts nothing
		// rather than "12".
		for (int i = 0; i < s.length(); i++)
			if (!isValid(s.charAt(i)))
				return;
		super.insertString(offset, s, a);
	}
}
