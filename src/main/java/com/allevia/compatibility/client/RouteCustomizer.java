/*
 * Edits a Route in Swing, with its references in a two-column table on one tab and its
 * user-defined attributes on another. setObject must run before any edit, because it wraps the
 * route in TableModelAdapter and installs ReferenceCellEditor on the value column. When a cell is
 * edited, that cell editor asks getEditor for the cached reference editor for the row, loaded with
 * that row's choices. The chosen value then flows back through setValueAt into the route's
 * setters.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 *	Class for customizing a Route object.
 */
public class RouteCustomizer extends AbstractCustomizer {
	// Composition of GUI components.
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	// Cached editors for promoting reuse.
	ReferenceObjectEditor oe;
	/**
	 * oe serves rows 0 and 2, and le serves rows 1 and 3. Each is re-initialized on every
	 * getEditor call, so the shared instance lists the choices of the row being edited.
	 */
	ReferenceListEditor le;

	public RouteCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Makes the table commit an open edit when focus leaves it, for example on switching to
		// the UDAs tab.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object obj) {
		super.setObject(obj);
		if ( obj instanceof Route ) {
			table.setModel(new TableModelAdapter((Route)obj));
			// Column 1 holds the values, and column 0 shows the row labels.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(obj);
		}
	}

	/**
	 *	Lazy instancing routine.  Instances are cached.
	 */
	protected EditorSupport getEditor(int row) {
		EditorSupport ed = null;
		switch (row) {
				case 0:
					if ( oe == null )
						oe = new ReferenceObjectEditor();
					oe.init(getAvailable(DeAnzaForm.class));
					ed = oe;
					break;
				case 1:
					if ( le == null )
						le = new ReferenceListEditor();
					le.init(getAvailable(ProductionLine.class));
					ed = le;
					break;
				case 2:
					if ( oe == null )
						oe = new ReferenceObjectEditor();
					// The default line can only be chosen among the lines already set on the
					// route: with lines A and B assigned, the editor offers just A and B.
					oe.init(Utility.toArray(((Route) object).getProductionLines()));
					ed = oe;
					break;
				case 3:
					if ( le == null )
						le = new ReferenceListEditor();
					le.init(getAvailable(WorkInstruction.class));
					ed = le;
					break;
		}
		return ed;
	}

	class TableModelAdapter extends ReferenceTableModel {
		Route obj;
		TableModelAdapter(Route obj ) {
			super(new String[] {"Form", "Production Lines", "Default Production Line", "Work Instructions"});
			this.obj = obj;
		}
		// Table Model as Adapter of business object.
		public Object getValueAt(int row, int col) {
			if ( col == 0 )
				return keys[row];
			else
				switch ( row ) {
					case 0:	return obj.getForm();
					case 1: return obj.getProductionLines();
					case 2: return obj.getDefaultProductionLine();
					case 3: return obj.getWorkInstructions();
					default: return null;
				}
		}
		/**
		 * A value of the wrong type clears the reference, so a non-List in row 1 sets the
		 * production lines to null.
		 */
		public void setValueAt(Object value, int row, int col) {
			if ( isCellEditable(row, col))
				switch ( row ) {
					case 0:
						obj.setForm(value instanceof DeAnzaForm ? (DeAnzaForm)value : null);
						break;
					case 1:
						obj.setProductionLines(value instanceof List ? (List)value : null);
						break;
					case 2:
						obj.setDefaultProductionLine(value instanceof ProductionLine ? (ProductionLine)value : null);
						break;
					case 3:
						obj.setWorkInstructions(value instanceof List ? (List)value : null);
						break;
				}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column ) {
			// The editor is fetched for each edit, so getCellEditorValue reads back the value from
			// the editor for this row.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof EditorSupport ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}

	}

}
