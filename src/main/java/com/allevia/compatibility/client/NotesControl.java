/*
 * A panel with a monospaced text area that edits the notes of a Subroutine, while any other object
 * leaves the area empty and disabled. Every document change writes the whole text back to the
 * object, except while setObject is loading text.
 */
package com.allevia.compatibility.client;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NotesControl extends JPanel implements DocumentListener
{
	Object object = null;
	/**
	 * While this is true, doUpdate ignores document events, so the setText calls in setObject do
	 * not write loaded text back.
	 */
	boolean loading = false;
	JTextArea jta = new JTextArea();

	public NotesControl()
	{
		initForm();
	}

	public void setObject(Object object)
	{
		this.object = object;

		// Set before setText because setText fires remove and insert events on the document.
		loading = true;
		if (this.object instanceof Subroutine)
		{
			jta.setText(((Subroutine) this.object).getNotes());
			jta.setEnabled(true);
		}
		else
		{
			jta.setText("");
			jta.setEnabled(false);
		}
		loading = false;
	}

	public void changedUpdate(DocumentEvent evt)
	{
		doUpdate();
	}

	public void insertUpdate(DocumentEvent evt)
	{
		doUpdate();
	}

	public void removeUpdate(DocumentEvent evt)
	{
		doUpdate();
	}

	private void doUpdate()
	{
		if (!loading)
		{
			// Null or non-Subroutine objects are skipped, and the full text is copied on each
			// insert, remove or change event.
			if (object instanceof Subroutine)
			{
				((Subroutine) object).setNotes(jta.getText());
			}
		}
	}

	private void initForm()
	{
		jta.setFont(new Font("Courier", Font.PLAIN, 12));
		// Registered once here, so every later setText also reaches doUpdate.
		jta.getDocument().addDocumentListener(this);
		jta.setTabSize(4);

		JScrollPane jsp = new JScrollPane(jta);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JLabel label = new JLabel();
		label.setFont(new Font("Dialog", Font.BOLD, 14));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setVerticalTextPosition(SwingConstants.CENTER);
		label.setText("Notes:");

		setLayout(new BorderLayout());
		add(jsp, BorderLayout.CENTER);
		add(label, BorderLayout.NORTH);

	}
}
