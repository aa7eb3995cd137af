package com.allevia.plantops.swing.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.allevia.plantops.swing.UIConstants;

/**
 * Small builders and helpers shared by the client's dialogs and panels.
 */
@SuppressWarnings("unchecked")
public class CommonUI {
	/** Preferred size of the small tool bar buttons with an icon ("buttcons"). */
	public static final Dimension buttconPrefSize = new Dimension(24, 24);

	public static final String BUTTONTEXT_OK = UIConstants.okButtonText != null ? UIConstants.okButtonText : "OK";

	private CommonUI() {
	}

	public static JButton createButton(String text, ActionListener listener, int mnemonic) {
		JButton button = new JButton(text);
		if (mnemonic != 0)
			button.setMnemonic(mnemonic);
		if (listener != null)
			button.addActionListener(listener);
		return button;
	}

	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	/** A titled, etched border. */
	public static Border createBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
	}

	/** The frame that holds the component (or the component itself), or null. */
	public static JFrame getParentFrame(Component c) {
		if (c == null || c instanceof JFrame)
			return (JFrame) c;
		return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, c);
	}

	/** Places the component in the middle of the parent (of the screen without a parent). */
	public static void centerComponent(Component c, Component parent) {
		Dimension size = c.getSize();
		Rectangle area;
		if (parent != null && parent.isShowing()) {
			Point p = parent.getLocationOnScreen();
			area = new Rectangle(p, parent.getSize());
		} else {
			area = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		}
		int x = area.x + (area.width - size.width) / 2;
		int y = area.y + (area.height - size.height) / 2;
		c.setLocation(Math.max(0, x), Math.max(0, y));
	}

	/** The pieces of the text between the delimiter characters. */
	public static String[] stringArrayFromString(String text, String delimiters) {
		Vector parts = new Vector();
		if (text != null) {
			StringTokenizer st = new StringTokenizer(text, delimiters);
			while (st.hasMoreTokens())
				parts.add(st.nextToken());
		}
		return (String[]) parts.toArray(new String[parts.size()]);
	}
}
