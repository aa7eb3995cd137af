/*
 * Picks a unit of measure from a combo box. init fills it from the server's UnitOfMeasure list,
 * sorted and combined with a one-element array holding null. Selecting an entry stores it through
 * setValue, and a null or empty-string selection is stored as null. setValue detaches the editor
 * from the combo box while it changes the selection, so that change does not come back through
 * actionPerformed.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DsList;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class UnitOfMeasurePropertyEditor extends EditorSupport implements ActionListener
{
	JComboBox cbAvailable = new JComboBox();

	/**
	 * Constructor
	 */

	public UnitOfMeasurePropertyEditor()
	{
		// A zero preferred size keeps the combo box from widening the panel's preferred size,
		// though BoxLayout can still stretch it toward its maximum size.
		cbAvailable.setPreferredSize(new Dimension(0,0));
		borderStyle=0;

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.add(cbAvailable);

	}

	public void setFont(Font font)
	{
		cbAvailable.setFont(font);
	}

	public void setValue(Object value)
	{
		super.setValue(value);

		// The editor is registered on the combo box only here, so selections made before the first
		// setValue are not reported.
		cbAvailable.removeActionListener(this);
		cbAvailable.setSelectedItem(value);
		cbAvailable.addActionListener(this);
	}

	/**
	 * Get the list of available unit of measure.
	 */

	public void init()
	{
		// Must run once a server is available, because getAvailable asks the server for the list;
		// a null result keeps the current model.
		String[] myitems = getAvailable();
		if(myitems != null)
		{
			cbAvailable.setModel(new DefaultComboBoxModel(myitems));
		}
	}

	/**
	 * Get the available list items of unit of measure.
	 */

	protected String[] getAvailable()
	{
		DsList list;
		// Starts empty, so a missing list or a failed lookup still has an array to combine below.
		String[] available = new String[0];

		try
		{
			list = (DsList)getServer().getListManager().getObject("UnitOfMeasure");
			if (list != null)
			{
				available = (String[])Utility.toArray(String.class, list.getValues());
				if(available != null)
				{
					// Arrays.sort orders Strings by char value, so names starting with uppercase
					// letters come before lowercase ones.
					Arrays.sort(available);
				}
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex,this,"getAvailable()");
		}
		return (String[])Utility.add(new String[] { null }, available);
	}

	public void actionPerformed(ActionEvent event)
	{
		Object itemSime = cbAvailable.getSelectedItem();
		// Null and empty-string selections both store null as the value.
		if (itemSime == null)
			setValue(null);
		else if ("".equals(itemSime))
			setValue(null);
		else
			setValue(itemSime);
	}

	/**
	 * Border style is not supported by this editor.
	 */
	public void setBorderStyle( int style)
	{
	}
}
