package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.ui.Form;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog a form is shown in while debugging: not modal (the debugger must stay usable), it
 * remembers its form and the dialog that opened it, so the environment can unwind the chain.
 */
public class DebugDialog extends JDialog
{
	private Form form;
	private JDialog ownerDialog;

	/**
	 * This dialog is opened from a frame, so getOwnerDialog returns null for it.
	 */
	public DebugDialog(Frame owner, String title, boolean modal, Form form)
	{
		super(owner, title, modal);
		this.form = form;
	}

	public DebugDialog(JDialog owner, String title, boolean modal, Form form)
	{
		// The cast selects JDialog's Dialog-owner constructor. The owner is also kept so the chain
		// of dialogs can be walked back.
		super((Dialog)owner, title, modal);
		this.form = form;
		this.ownerDialog = owner;
	}

	public Form getForm()
	{
		return form;
	}

	public JDialog getOwnerDialog()
	{
		return ownerDialog;
	}
}
