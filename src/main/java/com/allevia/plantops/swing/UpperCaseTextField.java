package com.allevia.plantops.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that turns what is typed or pasted into upper case.
 */
public class UpperCaseTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public UpperCaseTextField() {
		super();
		setDocument(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
				super.insertString(offset, s != null ? s.toUpperCase() : null, a);
			}
		});
	}
}
