/*
 * Shows a read-only table of one activity's item descriptors: display name, the value type's class
 * name and short description. setSelectedActivity fetches the descriptor array for the chosen kind
 * into the field the table model reads, then tells the table to reload.
 */
package com.talvaria.activity.editor;

import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the input or output items of an activity (kind 2 input, 3 output, 1 configuration):
 * name, type and description. Read only.
 */
public class ItemPane2 extends JPanel
{
	private static final String[] COLUMNS = { "Name", "Type", "Description" };

	private ItemDescriptor[] descriptors;
	/**
	 * The anonymous model reads the descriptors field on each call, so it reflects the latest
	 * selection without being rebuilt.
	 */
	private AbstractTableModel model = new AbstractTableModel()
	{
		public int getRowCount()
		{
			return descriptors == null ? 0 : descriptors.length;
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int column)
		{
			ItemDescriptor d = descriptors[row];
			if (d == null)
				return null;
			switch (column)
			{
				case 0:
					return d.getDisplayName();
				case 1:
					// An item without a value type shows an empty type cell rather than failing.
					return d.getPropertyType() == null ? "" : d.getPropertyType().getName();
				default:
					return d.getShortDescription();
			}
		}
	};

	public ItemPane2()
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	public void setSelectedActivity(IActivityConfiguration activity, int descriptorsType)
	{
		// Reset first, so a null activity or a kind other than 1, 2 or 3 leaves an empty table.
		descriptors = null;
		if (activity != null)
		{
			switch (descriptorsType)
			{
				case 1:
					descriptors = activity.configurationDescriptors();
					break;
				case 2:
					descriptors = activity.inputDescriptors();
					break;
				case 3:
					descriptors = activity.outputDescriptors();
					break;
				default:
			}
		}
		model.fireTableDataChanged();
	}
}
