/*
 * Edits date cells in a JTable with one JDateChooser that is built once and reused for every edit.
 * Each edit start loads the cell's string into the chooser through DataConverter, and the value
 * read back when editing stops is whatever the chooser then holds.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CalendarCellEditor extends AbstractCellEditor
	implements TableCellEditor
{
	private JDateChooser

		dateChooser;

	public CalendarCellEditor()
	{
		dateChooser = new JDateChooser();
		dateChooser.setShowNone(true);
		dateChooser.setStyle(1);
	}

	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int col)
	{
		// Null, non-string and empty values all clear the chooser; an unparsable string is logged
		// and also clears it, so the edit starts blank instead of failing.
		if (value instanceof String && ((String)value).length() > 0)
		{
			try
			{
				dateChooser.setValue(DataConverter.toCalendar((String)value));
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getTableCellEditorComponent(..., "+(String)value+", ...)");
				dateChooser.setValue(null);
			}
		}
		else
		{
			dateChooser.setValue(null);
		}
		return dateChooser;
	}

	//==================================================================
	// CellEditor methods
	//==================================================================

	public Object getCellEditorValue()
	{
		return dateChooser.getValue();
	}
}
