/*
 * Swing customizer that adds a References tab holding a one-row table for a DataCollectionSet's
 * work instructions. setObject installs a table model over the set and a cell editor on the value
 * column. The cell editor asks getEditor for an editor for its row; for row 0 that is a reference
 * list editor filled with the available work instructions. A value written back through setValueAt
 * replaces the set's whole work-instruction list.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DataCollectionSetCustomizer extends AbstractCustomizer {

	public DataCollectionSetCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Stops cell editing when the table loses focus, instead of leaving the edit open.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
	}

	JTable table = new JTable();

	public void setObject(Object obj) {
		super.setObject(obj);
		if (obj instanceof DataCollectionSet) {
			table.setModel(new TableModelAdapter((DataCollectionSet) obj));
			// Column 1 holds the editable values; column 0 shows the row labels.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
		}
	}

	class ReferenceCellEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor {
		protected AbstractCustomizer.EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int row, int column) {
			editor = getEditor(row);
			editor.setValue(obj);
			return (editor instanceof AbstractCustomizer.EditorSupport) ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return (editor instanceof AbstractCustomizer.EditorSupport) ? editor.getValue() : null;
		}
	}
	AbstractCustomizer.ReferenceListEditor listEditor;
	
	protected AbstractCustomizer.EditorSupport getEditor(int index) {
		AbstractCustomizer.ReferenceListEditor editor = null;
		switch (index) {
			case 0: //work instructions
				if (listEditor == null) {
					listEditor = new AbstractCustomizer.ReferenceListEditor();
				}
				// The list editor instance is reused, but it is re-initialised with the currently
				// available work instructions each time editing starts.
				listEditor.init(getAvailable(WorkInstruction.class));
				editor = listEditor;
				break;
		}
		return editor;
	}

	class TableModelAdapter extends AbstractCustomizer.ReferenceTableModel {
		DataCollectionSet object;

		TableModelAdapter(DataCollectionSet obj) {
			super(new String[] { "Work Instructions" });
			object = obj;
		}

		public Object getValueAt(int row, int column) {
			// Column 0 returns the row label from keys. Only row 0 has a value, the set's
			// work-instruction list.
			if (column == 0) return keys[row];
			switch (row) {
				case 0: //work instructions
					return object.getWorkInstructions();
          default:
            return null;
			}
		}

		public void setValueAt(Object obj, int row, int column) {
			if (isCellEditable(row, column)) {
				switch (row) {
					case 0: //work instructions
						object.setWorkInstructions((obj instanceof List) ? (List) obj : null);
						break;
				}
			}
		}
	}
}
