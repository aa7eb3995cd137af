/*
 * Edits numbers in a JFormattedTextField using the default locale's number format, handing back
 * the field's text when editing stops.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

public class NumberCellEditor extends DefaultCellEditor
{
	public NumberCellEditor()
	{
		super(new JFormattedTextField(NumberFormat.getNumberInstance()));
	}

	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int col)
	{
		Component c = super.getTableCellEditorComponent(
			table, value, isSelected, row, col);

		// Selecting all the text lets typing replace the old number instead of appending to it.
		if(c instanceof JTextField)
			((JTextField)c).selectAll();

		return c;
	}

}
