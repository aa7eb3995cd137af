/*
 * Lets the user pick two event sheets, or lists of them, from the default server's event sheet
 * manager, then opens a modal window that compares them. showEventSheetSelectionDialog puts the
 * chooser in an OK/Cancel option dialog and passes its left and right values to showDiff only on
 * OK. showDiff first evens out a single holder paired with a list. It then builds an
 * EventSheetDiff for two holders or a ListDiff for two lists, and createDialog wraps that panel
 * with a close button and centres it. Any other pairing shows nothing and returns null.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EventSheetSelection {

	public static JPanel showEventSheetSelectionDialog(Component parent) {
		ChooserControl cc= new EventSheetChooserControl(ServerImpl.getDefaultServer().getEventSheetManager());
		int answer= JOptionPane.showOptionDialog(parent, cc, "EventSheet Compare Selection Dialog", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		// Cancel and closing the window both give an answer other than OK_OPTION, so the method
		// returns null without comparing.
		return (answer == JOptionPane.OK_OPTION ? showDiff(parent, cc.getLeft(), cc.getRight()) : null);
	}

	protected static JPanel showDiff(Component parent, Object left, Object right) {
		// A single holder paired with a list is wrapped in a one-element Vector so that both sides
		// take the list branch below; for example, a list of three against one holder becomes a
		// list of three against a list of one.
		if (left instanceof List && right instanceof EventSheetHolder) {
			List temp= new Vector(1);
			temp.add(right);
			right= temp;
		} else if (left instanceof EventSheetHolder && right instanceof List) {
			List temp= new Vector(1);
			temp.add(left);
			left= temp;
		}

		JPanel panel= null;
		if (left instanceof EventSheetHolder && right instanceof EventSheetHolder) {
			// The wait cursor covers building the diff, which parses both sheets, and is reset
			// before the dialog opens.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			panel= new EventSheetDiff((EventSheetHolder)left, (EventSheetHolder)right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// The dialog is modal, so show() blocks until the user closes it, and the panel is
			// returned only after that.
			createDialog(parent, "EventSheet Comparison", panel).show();
		} else if (left instanceof List && right instanceof List) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			panel= new ListDiff((List)left, (List)right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			createDialog(parent, "List Comparison", panel).show();
		}

		// Stays null when the two values match neither pairing.
		return panel;
	}

	private static JDialog createDialog(Component parent, String title, JPanel panel) {
		// The owner is the parent itself or its nearest Frame ancestor; getAncestorOfClass returns
		// null when there is none.
		Frame f= (Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent));
		final JDialog jd= new JDialog(f, title, true);
		jd.setResizable(true);

		JPanel buttonsPanel= new JPanel(new FlowLayout(FlowLayout.CENTER));

		JButton closeButton= new JButton(UIConstants.okButtonText);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding and disposing releases the window and lets the blocked show() in showDiff
				// return.
				jd.setVisible(false);
				jd.dispose();
			}
		});
		buttonsPanel.add(closeButton);

		jd.getContentPane().setLayout(new BorderLayout());
		jd.getContentPane().add(panel, BorderLayout.CENTER);
		jd.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		// pack comes first so that getSize below returns the laid-out size used for centring.
		jd.pack();
		jd.validate();

		Dimension dim= Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dim1= jd.getSize();
		// Centres on the screen and clamps at zero so an oversized dialog keeps its top-left
		// corner visible; for example, a 1280-wide screen and an 820-wide dialog give x = 230.
		int x= (dim.width - dim1.width) / 2;
		int y= (dim.height - dim1.height) / 2;
		jd.setLocation((x < 0 ? 0 : x), (y < 0 ? 0 : y));

		return jd;
	}
}
