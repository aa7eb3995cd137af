/*
 * This customizer edits an Area. It shows a References tab, a two-column table of six labelled
 * reference rows, and a UDAs tab. setObject binds a TableModelAdapter to the Area and puts a
 * ReferenceCellEditor on the value column. When a cell is edited, that editor asks getEditor for a
 * row-specific editor. Single-valued rows share one ReferenceObjectEditor and list-valued rows
 * share one ReferenceListEditor, and each is reloaded with candidate objects every time it is
 * used.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AreaCustomizer extends AbstractCustomizer {
    JTable table = new JTable();
	UDAControl udas = new UDAControl();
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;
	
    public AreaCustomizer() {
		// There is no header row. The terminateEditOnFocusLost client property commits an edit in
		// progress when focus leaves the table.
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
    }
    public void setObject(Object object) {
		super.setObject(object);
		// Objects that are not an Area leave the table model and the UDA control unchanged.
		if(object instanceof Area) {
	    	table.setModel(new TableModelAdapter((Area) object));
	    	// Column 0 holds the row labels and column 1 holds the editable reference values.
	    	table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(object);
		}
    }
    protected EditorSupport getEditor(int row) {
		// Row numbers must follow the key order given to TableModelAdapter. A row outside 0 to 5
		// yields null.
		EditorSupport editor = null;
		
		switch(row) {
			case 0: // Areas
				if(listEditor == null) {
					listEditor = new ReferenceListEditor();
				}
				// The shared editor is reloaded on each call because the same instance serves
				// several rows with different candidate types.
				listEditor.init(getAvailable(Area.class));
				editor = listEditor;
				break;
			case 1: // Location
				if(objectEditor == null) {
					objectEditor = new ReferenceObjectEditor();
				}
				objectEditor.init(getAvailable(Location.class));
				editor = objectEditor;
				break;
			case 2: // Production Lines
				if(listEditor == null) {
					listEditor = new ReferenceListEditor();
				}
				listEditor.init(getAvailable(ProductionLine.class));
				editor = listEditor;
				break;
			case 3: // Storage Zones
				if(listEditor == null) {
					listEditor = new ReferenceListEditor();
				}
				listEditor.init(getAvailable(StorageZone.class));
				editor = listEditor;
				break;
			case 4: // Work Instructions
				if(listEditor == null) {
					listEditor = new ReferenceListEditor();
				}
				listEditor.init(getAvailable(WorkInstruction.class));
				editor = listEditor;
				break;
			case 5: // Work Schedule
				if(objectEditor == null) {
					objectEditor = new ReferenceObjectEditor();
				}
				objectEditor.init(getAvailable(WorkSchedule.class));
				editor = objectEditor;
				break;
		}
    	return(editor);
    }
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
    	protected EditorSupport editor = null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The editor is chosen when editing starts and is kept in a field so that
			// getCellEditorValue reads from the same one.
			editor = getEditor(row);
			editor.setValue(value);
			return(editor instanceof EditorSupport ? ((EditorSupport) editor).getComponent() : null);
		}
		public Object getCellEditorValue() {
			return(editor instanceof EditorSupport ? ((EditorSupport) editor).getValue() : null);
		}
	}
    class TableModelAdapter extends ReferenceTableModel {
    	Area object;
    	
		TableModelAdapter(Area object) {
			super(new String[] {
				"Areas",
                "Location",
                "Production Lines",
                "Storage Zones",
                "Work Instructions",
                "Work Schedule"
			});
			this.object = object;
		}
		public Object getValueAt(int row, int column) {
			if(column == 0) {
				// The label comes from the key array passed to the superclass constructor. For
				// example, row 2 returns "Production Lines".
				return(keys[row]);
			} else {
				switch(row) {
					case 0: // Areas
						return(object.getAreas());
					case 1: // Location
						return(object.getLocation());
					case 2: // Production Lines
						return(object.getProductionLines());
					case 3: // Storage Zones
						return(object.getStorageZones());
					case 4: // Work Instructions
						return(object.getWorkInstructions());
					case 5: // Work Schedule
						return(object.getWorkSchedule());
				}
				return(null);
			}
		}
		public void setValueAt(Object value, int row, int column) {
			// A value of the wrong type is stored as null. For example, a List written to row 1
			// calls setLocation(null).
			if(isCellEditable(row, column)) {
				switch(row) {
					case 0: // Areas
						object.setAreas(value instanceof List ? (List) value : null);
						break;
					case 1: // Location
						object.setLocation(value instanceof Location ? (Location) value : null);
						break;
					case 2: // Production Lines
						object.setProductionLines(value instanceof List ? (List) value : null);
						break;
					case 3: // Storage Zones
						object.setStorageZones(value instanceof List ? (List) value : null);
						break;
					case 4: // Work Instructions
						object.setWorkInstructions(value instanceof List ? (List) value : null);
						break;
					case 5: // Work Schedule
						object.setWorkSchedule(value instanceof WorkSchedule ? (WorkSchedule) value : null);
						break;
				}
			}
		}
    }
}
