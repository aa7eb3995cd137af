package com.allevia.plantops.swing;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * A modal message box of a JOptionPane message type (ERROR_MESSAGE, INFORMATION_MESSAGE, ...);
 * long messages are wrapped. With a locale, its language is used for the button.
 */
public class MessageBox {
	private static final int WRAP = 100;

	private MessageBox() {
	}

	/**
	 * Null becomes an empty message; lines over 100 characters are broken at a space.
	 */
	public static void show(Component parent, String message, String caption, int messageType) {
		JOptionPane.showMessageDialog(parent, wrap(message), caption, messageType);
	}

	public static void show(Component parent, Locale locale, String message, String caption, int messageType) {
		JOptionPane pane = new JOptionPane(wrap(message), messageType);
		if (locale != null)
			pane.setLocale(locale);
		javax.swing.JDialog dialog = pane.createDialog(parent, caption);
		if (locale != null)
			dialog.setLocale(locale);
		dialog.setVisible(true);
		// setVisible blocks until the modal dialog closes, so dispose runs only after the user
		// dismisses it.
		dialog.dispose();
	}

	/** Breaks lines longer than the wrap width at a space. */
	static String wrap(String message) {
		if (message == null)
			return "";
		StringBuffer out = new StringBuffer();
		// The -1 limit keeps trailing empty strings, so trailing and repeated newlines survive the
		// wrap.
		String[] lines = message.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			while (line.length() > WRAP) {
				int cut = line.lastIndexOf(' ', WRAP);
				// No space within the first 100 characters, or only a leading one, gives a hard
				// cut at 100; a cut of 0 would never shorten the line.
				if (cut <= 0)
					cut = WRAP;
				out.append(line.substring(0, cut)).append('\n');
				// Trim drops the space the break was made at, so the next line starts with a word.
				line = line.substring(cut).trim();
			}
			out.append(line);
			if (i + 1 < lines.length)
				out.append('\n');
		}
		return out.toString();
	}
}
