/*
 * Edits a DataDictionaryClass in two tabs: a References table and a UDA panel. In the table,
 * column 0 holds row labels and column 1 holds the linked object, and its only row links the class
 * to a message pack. setObject installs a TableModelAdapter over the bean and a
 * ReferenceCellEditor on column 1. When a cell is edited, the cell editor asks getEditor for that
 * row's editor, which offers the available DsMessages objects. The chosen value then flows back
 * through TableModelAdapter.setValueAt into setMessagePack.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A customizer for the DataDictionaryClass bean. It displays and allows the user to edit the message pack
 * association and the UDAs.
 * 
 * @see com.allevia.compatibility.client.DataDictionaryClass
 */
public class DataDictionaryClassCustomizer extends AbstractCustomizer {

	UDAControl udasupport;
	JTable table;
	ReferenceObjectEditor objectEditor;

	public DataDictionaryClassCustomizer() {
		udasupport = new UDAControl();
		table = new JTable();
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Stops cell editing when the table loses focus, so a pending choice is committed rather
		// than left open.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udasupport);
	}

	public void setObject(Object object) {
		super.setObject(object);
		if (object instanceof DataDictionaryClass) {
			table.setModel(new TableModelAdapter((DataDictionaryClass) object));
			// Only the value column gets the reference editor, and column 0 keeps the default
			// behaviour.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udasupport.setObject(object);
		}
	}

	protected EditorSupport getEditor(int row) {
		EditorSupport editor = null;
		switch (row) {
		case 0:
			if (objectEditor == null) {
				objectEditor = new ReferenceObjectEditor();
			}
			// The choice list is refreshed on every call, so it reflects the message packs
			// available at that moment, while the editor instance is created once and reused. Rows
			// other than 0 get no editor.
			objectEditor.init(getAvailable(DsMessages.class), false);
			editor = objectEditor;
			break;
		}
		return editor;
	}

	class TableModelAdapter extends ReferenceTableModel {
		DataDictionaryClass object;

		TableModelAdapter(DataDictionaryClass object) {
			super(new String[] { "Messages" });
			this.object = object;
		}

		public Object getValueAt(int row, int col) {
			// Column 0 shows the row label, and any other column shows the linked object for that
			// row.
			if (col == 0)
				return keys[row];
			switch (row) {
			case 0:
				return object.getMessagePack();
			}
			return null;
		}

		public void setValueAt(Object value, int row, int col) {
			if (isCellEditable(row, col))
				switch (row) {
				case 0:
					// Any value that is not a DsMessages is passed on as null.
					object.setMessagePack((value instanceof DsMessages) ? (DsMessages) value : null);
					break;
				}
		}

	}

	/* Cell Editor */
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof EditorSupport ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			// Returns null until getTableCellEditorComponent has obtained an editor.
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}
	}

}
