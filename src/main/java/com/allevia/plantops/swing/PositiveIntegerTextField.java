package com.allevia.plantops.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only digits (a positive whole number or nothing).
 */
public class PositiveIntegerTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public PositiveIntegerTextField() {
		super();
		setDocument(new DigitsDocument());
	}

	/** A field showing the value. */
	public PositiveIntegerTextField(int value) {
		this();
		// Math.abs(Integer.MIN_VALUE) stays negative; the document then drops the minus sign.
		setText(String.valueOf(Math.abs(value)));
	}

	/** The number shown, or 0 for an empty field. */
	public int getValue() {
		String s = getText();
		if (s == null || s.length() == 0)
			return 0;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// A digit string too large for an int, such as "9999999999", reads as
			// Integer.MAX_VALUE.
			return Integer.MAX_VALUE;
		}
	}

	static class DigitsDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
			if (s == null)
				return;
			// Pasted text keeps only its digits ("1 234" inserts "1234"); text with no digits
			// inserts nothing.
			StringBuffer digits = new StringBuffer();
			for (int i = 0; i < s.length(); i++)
				if (Character.isDigit(s.charAt(i)))
					digits.append(s.charAt(i));
			if (digits.length() > 0)
				super.insertString(offset, digits.toString(), a);
		}
	}
}
