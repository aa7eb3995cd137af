/*
 * Swing editor for a ProductionQueue, with a References tab and a UDAs tab. setObject binds a
 * two-row table model to the queue and puts a custom editor on the value column. Editing a cell
 * fetches that row's reference editor from getEditor, and setValueAt writes the choice back
 * through setLocation or setWorkInstructions.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProductionQueueCustomizer extends AbstractCustomizer {
	JTable table = new JTable();

	UDAControl udas = new UDAControl();

	AbstractCustomizer.ReferenceObjectEditor objectEditor;
	AbstractCustomizer.ReferenceListEditor listEditor;

	/**
	 * terminateEditOnFocusLost makes JTable stop the cell edit when focus leaves, so a pending
	 * choice is applied rather than left open.
	 */
	public ProductionQueueCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object) {
		super.setObject(object);
		if (object instanceof ProductionQueue) {
			table.setModel(new TableModelAdapter((ProductionQueue)object));
			// Set after the model, because setModel can rebuild the column model and would drop an
			// editor installed earlier.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

			udas.setObject(object);
		}
	}

	// Row 0 edits the Location reference, row 1 the WorkInstruction list
	protected AbstractCustomizer.EditorSupport getEditor(int row) {
		// Each editor is built once and reused, but re-initialised with the currently available
		// objects on every call; any row other than 0 or 1 yields null.
		AbstractCustomizer.EditorSupport editor = null;

		switch (row) {
			case 0:
				if (objectEditor == null) {
					objectEditor = new AbstractCustomizer.ReferenceObjectEditor();
				}
				objectEditor.init(getAvailable(Location.class));
				editor = objectEditor;
				break;
			case 1:
				if (listEditor == null) {
					listEditor = new AbstractCustomizer.ReferenceListEditor();
				}
				listEditor.init(getAvailable(WorkInstruction.class));
				editor = listEditor;
				break;
		}
		return editor;
	}

	class TableModelAdapter extends AbstractCustomizer.ReferenceTableModel {
		ProductionQueue object;

		TableModelAdapter(ProductionQueue object) {
			super(new String[] { "Location", "Work Instructions" });
			this.object = object;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0) return keys[row];
			switch (row) {
				case 0:
					return object.getLocation();
				case 1:
					return object.getWorkInstructions();
				default:
					return null;
			}
		}

		public void setValueAt(Object value, int row, int column) {
			if (isCellEditable(row, column)) {
				switch (row) {
					case 0:
						// A value of the wrong type clears the reference instead of throwing.
						object.setLocation(value instanceof Location ? (Location)value : null);
						break;
					case 1:
						object.setWorkInstructions(value instanceof List ? (List)value : null);
						break;
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		protected AbstractCustomizer.EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
											int row, int column) {
			// Kept so getCellEditorValue can return what the user picked in that row's editor.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof AbstractCustomizer.EditorSupport ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return editor instanceof AbstractCustomizer.EditorSupport ? editor.getValue() : null;
		}
	}
}
