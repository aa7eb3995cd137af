/*
 * Converts the text of the number editor into an Integer when editing stops.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.core.eventlog.EventLog;

import java.text.NumberFormat;

public class IntegerCellEditor extends NumberCellEditor
{
	public IntegerCellEditor()
	{
		super();
	}

	public Object getCellEditorValue()
	{
		Object result = super.getCellEditorValue();
		if(result instanceof String)
		{
			String s = (String)result;
			// Empty text becomes null; otherwise the locale's number format parses the text and
			// intValue truncates it, so "12.9" in an English locale gives 12. If parsing throws,
			// the error is logged and the raw string is returned.
			if (s.length() > 0)
			{
				try
				{
					NumberFormat formatter = NumberFormat.getNumberInstance();
					Number value = formatter.parse(s);
					result = new Integer(value.intValue());
				}
				catch(Exception e)
				{
					EventLog.logException(e, this, "getCellEditorValue(" + s + ")");
				}
			}
			else
				result = null;
		}
		return result;
	}
}
