/*
 * Shows one activity's items in a name/value table where only the value column can be edited.
 * setSelectedActivity commits any open edit, swaps the activity and reloads the model's
 * descriptors. The model reads the pane's activity field on every cell access, so the pane and its
 * model share that one selection.
 */
package com.talvaria.activity.editor;

import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Edits the items of one activity (kind 1 configuration, 2 input, 3 output) in a two-column
 * table: item name and value, the value edited with the item's property editor.
 */
public class ItemPane extends JPanel
{
	private static final String[] COLUMNS = { "Name", "Value" };

	private IActivityConfiguration activity;
	private Model model = new Model();
	private JTable table = new JTable(model);

	public ItemPane()
	{
		setLayout(new BorderLayout());
		table.setDefaultEditor(Object.class, new ItemValueEditor());
		// A column's own editor takes precedence over the class default, so value cells use
		// ItemValueEditor whatever class the model reports.
		table.getColumnModel().getColumn(1).setCellEditor(new ItemValueEditor());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setSelectedActivity(IActivityConfiguration activity, int descriptorsType)
	{
		// The pending edit is stopped while the field still holds the old activity, so the value
		// goes to the item it was typed for.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		this.activity = activity;
		// Cleared first so that a null activity leaves zero rows.
		model.descriptors = null;
		if (activity != null)
			model.init(activity, descriptorsType);
		model.fireTableDataChanged();
	}

	public IActivityConfiguration getSelectedActivity()
	{
		return activity;
	}

	public JTable getTable()
	{
		return table;
	}

	private class Model extends ItemTableModel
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

		protected ItemDescriptor getItemDescriptor(int row, int column)
		{
			return descriptors == null || row < 0 || row >= descriptors.length ? null : descriptors[row];
		}

		protected IActivityConfiguration getActivity(int row, int column)
		{
			return activity;
		}

		public Object getValueAt(int row, int column)
		{
			if (column == 0)
			{
				ItemDescriptor d = getItemDescriptor(row, column);
				return d == null ? null : d.getDisplayName();
			}
			return super.getValueAt(row, column);
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 1 && super.isCellEditable(row, column);
		}
	}
}
