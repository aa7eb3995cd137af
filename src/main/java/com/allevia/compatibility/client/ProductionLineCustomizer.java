/*
 * Lets a user edit a ProductionLine through two tabs: a header-less JTable of its references and a
 * UDAControl. setObject installs a TableModelAdapter whose rows map to the line's references and
 * puts a ReferenceCellEditor on the value column. When a cell is edited, that editor asks
 * getEditor for the row's reference editor, loaded with the available objects of the row's class.
 * The chosen value goes back through the adapter's setValueAt into the ProductionLine. isValid
 * lets the line itself veto added work centers and production queues.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This class provides a simple Customizer class for ProductionLine type objects.
 * The editing of the object is done through a JTable proxy of the object data.
 * The table model adapter provides the mapping from table cells to data object
 * fields.
 */
public class ProductionLineCustomizer extends AbstractCustomizer {

	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	public ProductionLineCustomizer() {
		super();
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Swing client property that makes the table stop editing when focus leaves it, instead of
		// leaving the cell editor open.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object) {
		super.setObject(object);
		// Objects of other types still reach the superclass, but they leave the table model and
		// the UDAs untouched.
		if (object instanceof ProductionLine) {
			table.setModel(new TableModelAdapter((ProductionLine) object));
			// This must follow setModel, because the new model makes the table build fresh columns
			// and would drop an editor set earlier. Only column 1, which holds the property
			// values, gets the reference editor.
			table.getColumnModel().getColumn(1)
					.setCellEditor(new ReferenceCellEditor());
			udas.setObject(object);
		}
	}

	/**
	 * The row index picks the candidate class. Rows 0 and 2 share one single-object editor, and
	 * rows 1, 3 and 4 share one list editor. Each editor is re-initialised with the row's
	 * candidates on every call, and any other index returns null.
	 */
	protected EditorSupport getEditor(int index) {
		EditorSupport editor = null;
		switch (index) {
		case 0:
			// Location
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(Location.class));
			editor = objectEditor;
			break;
		case 1:
			// ProductionQueues
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(ProductionQueue.class));
			editor = listEditor;
			break;
		case 2:
			// ResourceRoute
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(ResourceRoute.class));
			editor = objectEditor;
			break;
		case 3:
			// WorkCenters
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkCenter.class));
			editor = listEditor;
			break;
		case 4:
			// WorkInstructions
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkInstruction.class));
			editor = listEditor;
			break;
		}

		return editor;
	}

	protected boolean isValid(Object value) {
		if (super.isValid(value) == false) {
			return false;
		}
		try {
			// The canAdd methods signal rejection by throwing, and any exception becomes false.
			// Values of other types pass once the superclass accepts them.
			if (value instanceof WorkCenter) {
				((ProductionLine) object).canAddWorkCenter((WorkCenter) value);
			} else if (value instanceof ProductionQueue) {
				((ProductionLine) object)
						.canAddProductionQueue((ProductionQueue) value);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Column 0 shows the row label from the keys passed to the superclass, and column 1 shows the
	 * property. The row order must match the cases in getEditor.
	 */
	class TableModelAdapter extends ReferenceTableModel {
		ProductionLine object;

		TableModelAdapter(ProductionLine object) {
			super(new String[] { "Location", "Production Queues",
					"Resource Route", "Work Centers", "Work Instructions" });
			this.object = object;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return keys[row];
			}
			switch (row) {
			case 0:
				return object.getLocation();
			case 1:
				return object.getProductionQueues();
			case 2:
				return object.getResourceRoute();
			case 3:
				return object.getWorkCenters();
			case 4:
				return object.getWorkInstructions();
			}
			return null;
		}

		public void setValueAt(Object value, int row, int column) {
			if (isCellEditable(row, column)) {
				switch (row) {
				case 0:
					// A value of the wrong type, such as a String in row 0, clears the reference
					// to null.
					object.setLocation(value instanceof Location ? (Location) value
							: null);
					break;
				case 1:
					object.setProductionQueues(value instanceof List ? (List) value
							: null);
					break;
				case 2:
					object
							.setResourceRoute(value instanceof ResourceRoute ? (ResourceRoute) value
									: null);
					break;
				case 3:
					object.setWorkCenters(value instanceof List ? (List) value
							: null);
					break;
				case 4:
					object.setWorkInstructions(value instanceof List ? (List) value
							: null);
					break;
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements
			TableCellEditor {
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// The editor is chosen per row, so editing row 3 loads the shared list editor with
			// WorkCenter candidates. getCellEditorValue then reads back from that same editor, and
			// the table hands the result to setValueAt.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof EditorSupport ? editor.getComponent()
					: null;
		}

		public Object getCellEditorValue() {
			// The instanceof test yields null when no editor has been chosen yet.
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}
	}
}
