package com.allevia.plantops.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Base of the client's dialogs. Closing the window or pressing Escape calls closeDialog(), which a
 * dialog overrides to close itself as cancelled.
 */
public class JBaseDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * No owner and not modal.
	 */
	public JBaseDialog() {
		this((Frame) null, false);
	}

	public JBaseDialog(Frame owner) {
		this(owner, false);
	}

	public JBaseDialog(Frame owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public JBaseDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public JBaseDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public JBaseDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public JBaseDialog(Window owner, boolean modal) {
		// modal maps to APPLICATION_MODAL, which blocks every other window of the application.
		// Otherwise the dialog is modeless.
		super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		init();
	}

	private void init() {
		// The window's close button does nothing by itself. It only reaches closeDialog, so
		// subclasses decide how closing works.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		// Bound for the whole focused window, so Escape works whichever component in the dialog
		// has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"closeDialog");
		getRootPane().getActionMap().put("closeDialog", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
	}

	/** Called when the user closes the window or presses Escape; hides the dialog. */
	protected void closeDialog() {
		// The default also disposes the dialog. An override replaces both steps and must hide the
		// dialog itself.
		setVisible(false);
		dispose();
	}
}
