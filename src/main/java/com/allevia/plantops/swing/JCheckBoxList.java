package com.allevia.plantops.swing;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A list whose rows have a check box: column 0 is the check (Boolean), column 1 the value. Built
 * from CheckItems (createCheckItem).
 */
@SuppressWarnings("unchecked")
public class JCheckBoxList extends JTable {
	private static final long serialVersionUID = 1L;

	/** A value and whether it is checked. */
	public static class CheckItem {
		private final Object value;
		private boolean checked;

		public CheckItem(Object value, boolean checked) {
			this.value = value;
			this.checked = checked;
		}

		public Object getValue() {
			return value;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String toString() {
			return String.valueOf(value);
		}
	}

	public static CheckItem createCheckItem(Object value, boolean checked) {
		return new CheckItem(value, checked);
	}

	/**
	 * Filled only in the constructor and private, so the row count never changes after
	 * construction and every element is a CheckItem.
	 */
	private final Vector items;

	public JCheckBoxList(List checkItems) {
		items = new Vector();
		for (int i = 0; checkItems != null && i < checkItems.size(); i++) {
			Object o = checkItems.get(i);
			// Elements that are not CheckItems, including null, are wrapped unchecked. A null list
			// gives an empty table.
			items.add(o instanceof CheckItem ? o : new CheckItem(o, false));
		}
		setModel(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return items.size();
			}

			public int getColumnCount() {
				return 2;
			}

			public Class getColumnClass(int column) {
				return column == 0 ? Boolean.class : Object.class;
			}

			public Object getValueAt(int row, int column) {
				CheckItem item = (CheckItem) items.get(row);
				// Column 1 returns the CheckItem itself, so the default renderer shows its
				// toString, which is String.valueOf of the value.
				return column == 0 ? Boolean.valueOf(item.isChecked()) : item;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 0;
			}

			public void setValueAt(Object value, int row, int column) {
				// Only the check column is stored. Any value other than Boolean.TRUE, including
				// null, unchecks the row.
				if (column == 0) {
					((CheckItem) items.get(row)).setChecked(Boolean.TRUE.equals(value));
					fireTableCellUpdated(row, column);
				}
			}
		});
		setTableHeader(null);
		setShowGrid(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Equal minimum and maximum widths pin the check column at 24 pixels, and the value column
		// takes the rest.
		getColumnModel().getColumn(0).setMaxWidth(24);
		getColumnModel().getColumn(0).setMinWidth(24);
	}

	/** The value of the selected row, or null. */
	public Object getSelectedValue() {
		int row = getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, and the range check turns that into
		// null.
		return row >= 0 && row < items.size() ? ((CheckItem) items.get(row)).getValue() : null;
	}

	/** The values of the checked rows. */
	public Object[] getCheckedValues() {
		Vector result = new Vector();
		for (int i = 0; i < items.size(); i++)
			if (((CheckItem) items.get(i)).isChecked())
				result.add(((CheckItem) items.get(i)).getValue());
		return result.toArray();
	}
}
