/*
 * Modal dialog that edits a string list as text, one entry per line. The constructor writes each
 * entry followed by a newline, and getResult splits the current text back into entries. showDialog
 * blocks until OK or Cancel hides the dialog and returns whether OK was pressed.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class DlgStringList
extends JBaseDialog {

	boolean rc = false; // Return Code

	private static final String LINEFEED = "\n";
	private static final String EMPTY = "";

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTextArea textArea = new JTextArea();
	JPanel pButton = new JPanel();
	JPanel panel = new JPanel();


	/**
	* Create the dialog
	*/
	DlgStringList(Component owner, String[] list) {
		this((owner instanceof Frame) ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), true);

		setLocationRelativeTo(owner);

		// A null list leaves the text area empty.
		this.textArea.setText(fromArray(list));
		this.textArea.setCaretPosition(0); // Scroll to top
	}


	/**
	* Create the dialog
	*/
	private DlgStringList(Frame owner, boolean modal) {
		super(owner, modal);

		initForm();
	}

	public String[] getResult() {
		return toArray(this.textArea.getText());
	}

	public boolean showDialog() {
		show();

		return this.rc;
	}


	private String fromArray(String[] texts) {
		// one line per entry

		StringBuffer concatenation = new StringBuffer();

		if (texts != null) {
			for (int i=0; i<(texts.length); i++) {
				// Every entry, the last included, ends with a newline, e.g. {"a","b"} becomes
				// "a\nb\n".
				concatenation.append(texts[i]+LINEFEED);
			}
		}

		return concatenation.toString();
	}

	private String[] toArray(String text) {
		// one entry per line, blank lines kept as empty strings

		Vector list = new Vector();
		StringTokenizer st = new StringTokenizer(text, LINEFEED, true); // Returns the delimiters too
		// Starting as true makes a leading newline produce an empty entry. Example: "a\n\nb"
		// yields ["a","","b"]; "a\nb\n" yields ["a","b"], since one trailing newline adds nothing
		// and the text from fromArray splits back to the same entries.
		boolean wasEOL = true;

		while (st.hasMoreTokens()) {
			String token = (String)st.nextElement();

			if (LINEFEED.equals(token)) { // EOL
				if (wasEOL) { // Blank since last EOL
					list.addElement(EMPTY);
				}

				wasEOL = true;
			} else { // Non-EOL
				wasEOL = false;

				list.addElement(token);
			}
		}

		return (String[])Utility.toArray(String.class, list);
	}

	/**
	* Method close.
	* @param rc
	*/
	private void close(boolean rc) {
		// Stored before hiding, since hiding lets showDialog return and read rc.
		this.rc = rc;

		DlgStringList_windowClosing();
	}

	private void DlgStringList_windowClosing() {
		setVisible(false);
	}

	private void initForm() {
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});

		pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pButton.add(btnOK);
		pButton.add(btnCancel);

		panel.setLayout(new BorderLayout(0, 11));
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		panel.add(pButton, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		getRootPane().setDefaultButton(btnOK);

		setTitle("List");

		setVisible(false);
		setSize(250, 405);

		// Title-bar close hides without setting rc, keeping its last value.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgStringList_windowClosing();
			}
		});
	}

	/**
	 * @see com.allevia.plantops.swing.JBaseDialog#closeDialog()
	 */
	protected void closeDialog() {
		// Base-dialog close hook treated as Cancel.
		close(false);
	}

}
