/*
 * A modal logon dialog that collects a user name and a password. OK and Cancel each record their
 * choice in the ok flag and hide the dialog. showDialog blocks in setVisible(true) until that
 * hide, then returns the flag. The caller then reads the fields through the getters. One instance
 * can be shown again and again: each showing first clears the flag and the password but keeps the
 * user name.
 */
package com.allevia.compatibility.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The modal logon dialog: user name and password, OK and Cancel.
 */
public class DlgLogon extends JDialog
{
	private JTextField edUserName = new JTextField(16);
	private JPasswordField edPassword = new JPasswordField(16);
	private JButton btnOK = new JButton("OK");
	private JButton btnCancel = new JButton("Cancel");
	private JLabel icon = new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
	private boolean ok = false;

	public DlgLogon(Component parent)
	{
		// A JDialog owner here must be a Frame, so it is the parent itself when it is one, else
		// the parent's nearest Frame ancestor (null when there is none); true makes the dialog
		// modal.
		super((Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), "Logon", true);
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object serves every cell, so any fill or weight set for a field must be
		// undone before the next label.
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0; c.gridy = 0;
		fields.add(new JLabel("User name:"), c);
		// the fields take the width the labels leave (a narrow dialog gives them no preferred width)
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		fields.add(edUserName, c);
		// Resets the stretch set for the user-name field, so the label column keeps its natural
		// width.
		c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0;
		fields.add(new JLabel("Password:"), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		fields.add(edPassword, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);
		buttons.add(btnCancel);

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(icon, BorderLayout.WEST);
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter in either field presses OK.
		getRootPane().setDefaultButton(btnOK);

		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flag is set before hiding, because hiding is what releases the caller
				// waiting in showDialog.
				ok = true;
				setVisible(false);
			}
		});
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok = false;
				setVisible(false);
			}
		});
		// Packs first so that setLocationRelativeTo centres the dialog at its final size.
		pack();
		setLocationRelativeTo(parent);
	}

	/** Shows the dialog until it is closed; true when the user pressed OK. */
	public boolean showDialog()
	{
		// Closing the window by its title bar hides it without either button, so this reset makes
		// that case return false; the old password is cleared as well.
		ok = false;
		edPassword.setText("");
		setVisible(true);
		return ok;
	}

	/**
	 * Trimmed, e.g. "  admin " gives "admin"; the password is returned untrimmed.
	 */
	public String getUserName()              { return edUserName.getText().trim(); }
	public void setUserName(String name)     { edUserName.setText(name); }
	public String getPassword()              { return new String(edPassword.getPassword()); }
	public JTextField getEdUserName()        { return edUserName; }
	public JPasswordField getEdPassword()    { return edPassword; }
	public JButton getBtnOK()                { return btnOK; }
	public JButton getBtnCancel()            { return btnCancel; }

	public void setIconVisible(boolean visible)
	{
		icon.setVisible(visible);
	}
}
