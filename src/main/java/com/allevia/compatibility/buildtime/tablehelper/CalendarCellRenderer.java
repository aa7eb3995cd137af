/*
 * Shows date cells by turning ISO 8601 strings into Calendars and wrapping Calendars in Time
 * before the default label renderer displays them.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CalendarCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		if (value instanceof String)
		{
			try
			{
				// A string that fails to parse is kept and shown as typed.
				value = ISO8601CalendarFormat.parse((String)value);
			}
			catch (Exception e) {}
		}

		// Also catches the result of a successful parse above, provided it is a Calendar.
		if (value instanceof Calendar)
		{
			value = new Time((Calendar)value);
		}

		return super.getTableCellRendererComponent(
			table, value, isSelected, hasFocus, row, column);
	}
}
