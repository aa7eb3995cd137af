/*
 * Edits cells holding Keyed objects with a panel that shows the object's text beside a "..."
 * button. Clicking the button opens a DlgKeyedSelector for the configured class, seeded with the
 * current object; a true result from showDialog stores the choice and stops editing so the table
 * commits it.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Keyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class KeyedCellEditor
	extends AbstractCellEditor
	implements TableCellEditor, ActionListener
{
	private JPanel panel;
	private JLabel label;
	private JButton button;
	Keyed object = null;
	Class type = null;

	public KeyedCellEditor(Class t)
	{
		super();
		setType(t);
		// initForm must run before any setObject call, since setObject writes to the label that
		// initForm creates.
		initForm();
	}

	private void setType(Class t)
	{
		type = t;
	}

	private void setObject(Keyed o)
	{
		object = o;
		label.setText(object != null ? object.toString() : "");
	}

	public Component getTableCellEditorComponent(JTable table,
		Object value, boolean isSelected, int row, int column)
	{
		// Any value that is not Keyed, including null, starts the edit with no object and a blank
		// label.
		setObject(value instanceof Keyed ? (Keyed)value : null);
		return panel;
	}

	//==================================================================
	// CellEditor methods
	//==================================================================

	public Object getCellEditorValue()
	{
		return object;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source instanceof JButton)
		{
			DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)source, type, object);
			if (dlg.showDialog())
			{
				setObject(dlg.getResult());
				// stopCellEditing makes the table read getCellEditorValue, which now returns the
				// chosen object; if showDialog returns false, the object is left unchanged and
				// editing stays active.
				stopCellEditing();
			}
			dlg.dispose();
		}
	}

	private void initForm()
	{
		label = new JLabel();
		button = new JButton("...");
		button.setMargin(new Insets(0,0,0,0));
		button.addActionListener(this);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}
}
