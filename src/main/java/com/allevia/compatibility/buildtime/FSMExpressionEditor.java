/*
 * A modal dialog for editing an expression: a ScriptEditor when multiLine is true, otherwise a
 * plain JTextArea. showDialog blocks on setVisible(true) until a button hides the dialog, then
 * returns what actionPerformed stored: the edited text on OK, null on Cancel.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

/**
 * Dialog to get an FSM expression from the user.
 */
public class FSMExpressionEditor extends JBaseDialog implements ActionListener{
	private JButton okBt;
	private JButton cancelBt;
	/**
	 * Read by showDialog. Only actionPerformed sets it, so it stays null when the dialog is closed
	 * through closeDialog.
	 */
	private String content;
	private JTextArea textarea;
	/**
	 * Exactly one of textarea and scriptEditor is created, depending on multiLine. actionPerformed
	 * tests textarea to pick which one to read.
	 */
	private ScriptEditor scriptEditor;
	
	
	/**
	 * Construct an FSMExpressionEditor.
	 *
	 * @param parent -- the Frame from which the dialog is displayed.
	 */
	public FSMExpressionEditor(Frame parent, String script, boolean multiLine) {
		super(parent, "Expresion Editor", true);

		setSize(400, 300);
		setLocationRelativeTo(parent);

		
		getContentPane().setLayout(new BorderLayout());
		
		if (multiLine) {
			scriptEditor = new ScriptEditor();
			scriptEditor.setToolbarVisible(false);
			scriptEditor.setInfoVisible(false);
			scriptEditor.getCurrentTextPane().setCaret(new DefaultCaret());
			// Loads the starting text into the script editor, passing null for the other two
			// arguments.
			scriptEditor.setScript(script, null, null);
			getContentPane().add(scriptEditor, BorderLayout.CENTER);
		}
		else {
			textarea = new JTextArea(script);
			textarea.setLineWrap(false);
			textarea.setMargin(new Insets(5,5,5,5));
			textarea.setColumns(40);
			getContentPane().add(new JScrollPane(textarea), BorderLayout.CENTER);
		}
		
		
		//OK-Cancel buttons
		okBt = new JButton();
		okBt.setText(UIConstants.okButtonText);
		okBt.setMnemonic(UIConstants.okButtonMnemonic);
		okBt.addActionListener(this);
		cancelBt = new JButton();
		cancelBt.setText(UIConstants.cancelButtonText);
		cancelBt.setMnemonic(UIConstants.cancelButtonMnemonic);
		cancelBt.addActionListener(this);
		JPanel btBox = new JPanel(new FlowLayout(FlowLayout.CENTER));
				
		btBox.add(okBt);
		btBox.add(cancelBt);
		getContentPane().add(btBox, BorderLayout.SOUTH);
		


	}

	/** Invoked when OK/Cancel button is selected */
	public void actionPerformed(ActionEvent e) {
		// Any source other than okBt counts as Cancel and yields null.
		if (e.getSource().equals(okBt)) {
			if (textarea != null) {
				content=textarea.getText();
			}
			else {
				content=scriptEditor.getScript();
			}
		}
		else{
			content=null;
		}
		setVisible(false);
	}

	/**
	 * Show the dialog and return the entered expression, or null if cancelled.
	 */
	public String showDialog() {
		// The dialog is modal (the constructor passes true), so this call returns only after the
		// dialog is hidden.
		setVisible(true);
		return content;
	}

	protected void closeDialog() {
		setVisible(false);
	}

}
