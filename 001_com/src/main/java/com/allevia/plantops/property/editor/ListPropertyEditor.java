/*
 * Property editor showing an editable combo box whose choices come from a named server list,
 * sorted, and storing what the user picks or types as the property value. init reads the list name
 * from the descriptor's "enumerationList" attribute and installs the values, and actionPerformed
 * turns combo events into setValue calls. Focus, key and mouse listeners are attached to the combo
 * or its text editor rather than to the panel, and stopCellEditingCallback hands the combo a
 * synthetic action event.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DsList;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ListPropertyEditor
	extends EditorSupport
	implements ActionListener
{
	private JComboBox combobox;

	public ListPropertyEditor()
	{
		combobox = new JComboBox();
		combobox.setEditable(true);
		combobox.setPreferredSize(new Dimension(0, 0));
		borderStyle = 0;
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(combobox);
	}

	public void setFont(Font thefont)
	{
		combobox.setFont(thefont);
	}

	public void setValue(Object obj)
	{
		super.setValue(obj);
		// Detached because setSelectedItem fires an action event, and actionPerformed would call
		// setValue again.
		combobox.removeActionListener(this);
		combobox.setSelectedItem(obj);
		combobox.addActionListener(this);
	}


	public void init(PropertyDescriptor pd)
	{
		String[] values = null;
		try
		{
			String listName = (String)pd.getValue("enumerationList");
			DsList dsList = (DsList)getServer().getListManager().getObject(listName);
			if (dsList != null)
			{
				// If the lookup or conversion throws, values stays null and the combo keeps its
				// current model, but the focus listener below is still attached.
				values = (String[])Utility.toArray(String.class, dsList.getValues());
				if (values != null) Arrays.sort(values);
			}
		}
		catch(Exception exception)
		{
			EventLog.logException(exception, this, "init(" + pd.getName() + ")");
		}
		if (values != null)
		{
			combobox.removeActionListener(this);
			combobox.setModel(new DefaultComboBoxModel(values));
			combobox.addActionListener(this);
		}  
		combobox.getEditor().getEditorComponent().addFocusListener(
			new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Opens the drop-down as soon as the text field gains focus, skipping it when
					// the combo is not displayable or has no items.
					if (combobox.isDisplayable() && combobox.getItemCount()!=0) 
						combobox.showPopup();
				}
			});
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = combobox.getSelectedItem();
		// An empty selection clears the value to null instead of storing "".
		if (obj != null && obj.equals("") && getValue()!=null && !getValue().equals(""))
			setValue(null);
		else if (obj == null || !obj.equals(""))
			setValue(obj);
	}

	public void stopCellEditingCallback()
	{
		combobox.actionPerformed(new ActionEvent(this, 0, ""));
	}

	public void addFocusListener(FocusListener l)
	{
		combobox.getEditor().getEditorComponent().addFocusListener(l);
	}

	public void addKeyListener(KeyListener l)
	{
		combobox.addKeyListener(l);
	}

	public void addMouseListener(MouseListener l)
	{
		combobox.addMouseListener(l);
	}

	public void setBorderStyle(int i)
	{
	}

	public void selectAll()
	{
		combobox.getEditor().selectAll();
	}
}
