/*
 * Lets the user pick two subroutine sources and opens a modal comparison of them.
 * showSubroutineSelectionDialog embeds a SubroutineChooserControl in an OK/Cancel option dialog
 * and on OK passes its left and right picks to showDiff. showDiff builds a SubroutineDiff for two
 * single subroutines or a ListDiff for two lists, and wraps it with createDialog. ListDiff also
 * calls showDiff when one of its changed entries is double-clicked.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Subroutine;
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

/** 
 * <code>SubroutinesSelection</code> is the class that selects 2 Subroutines
 * and shows the differences.
 */
public class SubroutinesSelection {

	public static JPanel showSubroutineSelectionDialog(Component parent) {
		ChooserControl chooser = new SubroutineChooserControl(ServerImpl.getDefaultServer().
						getSubroutineManager());
		int result =
			JOptionPane.showOptionDialog(
				parent,
				chooser,
				"Subroutine Compare Selection Dialog",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null, null, null);
				
		if (result == JOptionPane.OK_OPTION) {
			// The comparison dialog is modal, so the panel is returned only after the user closes
			// it; Cancel or closing the chooser returns null.
			return showDiff(parent,chooser.getLeft(),chooser.getRight());
		}
		return null;
	}
    
	protected static JPanel showDiff(Component parent, Object oldSrc, Object newSrc) {
		
		// Determine if both of the same Objects
		if (oldSrc instanceof List && newSrc instanceof Subroutine) {
			// Put the single object into a list
			Vector vector = new Vector(1);
			// When a list is paired with one subroutine, the subroutine is wrapped in a
			// one-element list so the list comparison applies, e.g. a file of five subroutines
			// against a single server subroutine.
			vector.add(newSrc);
			newSrc = vector;
		} else if (oldSrc instanceof Subroutine && newSrc instanceof List) {
			// Put the single object into a list
			Vector vector = new Vector(1);
			vector.add(oldSrc);
			oldSrc = vector;
		}
		
		if (oldSrc instanceof Subroutine && newSrc instanceof Subroutine) {
			// The wait cursor spans only the construction of the diff panel, before the dialog is
			// shown.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			SubroutineDiff form = new SubroutineDiff((Subroutine)oldSrc, (Subroutine)newSrc);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JDialog dialog = createDialog(parent,"Subroutine Comparison",form);
			dialog.show();
			return form;
		} else if (oldSrc instanceof List && newSrc instanceof List) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ListDiff form = new ListDiff((List)oldSrc, (List)newSrc);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JDialog dialog = createDialog(parent,"List Comparison",form);
			dialog.show();
			return form;
		} else {
		    // Any other combination, such as nulls or non-subroutine objects, shows nothing and
		    // returns null.
		    return null;
		}
	}
    
	/**
	 * The owner is the parent itself if it is a Frame, otherwise its nearest Frame ancestor, which
	 * may be null. The dialog is modal, holds the panel above an OK button that hides and disposes
	 * it, and is sized by pack.
	 */
	private static JDialog createDialog(Component parent, String title, JPanel panel) {
		// Get the parent frame
		Frame parentFrame = (Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class,parent));

		// Create a dialog
		final JDialog dialog = new JDialog(parentFrame,title,true);
		dialog.setResizable(true);
        
		// and add a button to close it
		JPanel buttonPanel = new JPanel(
				new FlowLayout(FlowLayout.CENTER));
		JButton btnOk = new JButton(UIConstants.okButtonText);
		btnOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
		buttonPanel.add(btnOk);
        
		// Layout the dialog
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(panel,BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        
		// Size it and center it on the screen
		dialog.pack();
		dialog.validate();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = dialog.getSize();
		int xChoosen = (screenSize.width - dlgSize.width) / 2;
		int yChoosen = (screenSize.height - dlgSize.height) / 2;

		// Centering example: a 1920x1080 screen and an 800x600 dialog give (560,240). A dialog
		// larger than the screen gets a negative offset, which is clamped to 0 so its top-left
		// corner stays visible.
		dialog.setLocation((xChoosen<0?0:xChoosen),(yChoosen<0?0:yChoosen));
        return dialog;
	}
}
