/*
 * Edits a Site's references and UDAs the same way ProductionLineCustomizer edits a line.
 * TableModelAdapter maps four rows (areas, location, work instructions, work schedule) to the
 * site's getters and setters, and ReferenceCellEditor asks getEditor for each row's editor.
 * setObject wires both to the table only when it is given a Site.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Customizer implementation for Site objects.
 *
 */
public class SiteCustomizer extends AbstractCustomizer {
	JTable                      table = new JTable();
    /**
     * The two editors are created on first use and shared across rows; init runs on every request
     * to reload the choices for that row's class.
     */
    ReferenceObjectEditor		objectEditor;
    ReferenceListEditor			listEditor;
    UDAControl					udas  = new UDAControl();

    public SiteCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        if (object instanceof Site) {
            table.setModel(new TableModelAdapter((Site)object));
            // Set after setModel, since by default the table's columns are rebuilt from the new
            // model.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(object);
        }
    }

    /**
     * The argument is a table row. Rows 0 and 2 hold lists and use listEditor, while rows 1 and 3
     * hold single references and use objectEditor. For example, row 2 loads listEditor with the
     * available WorkInstruction objects. Rows outside 0 to 3 give null.
     */
    protected EditorSupport getEditor(int column) {
        EditorSupport editor = null;
        switch (column) {
        case 0: if (listEditor == null)
					listEditor = new ReferenceListEditor();
				listEditor.init(getAvailable(Area.class));
				editor = listEditor; break;
		case 1: if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(Location.class));
				editor = objectEditor; break;
        case 2: if (listEditor == null)
					listEditor = new ReferenceListEditor();
				listEditor.init(getAvailable(WorkInstruction.class));
				editor = listEditor; break;
        case 3: if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(WorkSchedule.class));
				editor = objectEditor; break;
		}
		return editor;
	}

	class ReferenceCellEditor
		extends AbstractCellEditor
		implements TableCellEditor {
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		    // Selects by row because each row holds a different property.
		    editor = getEditor(row);
			editor.setValue(value);
			return (editor instanceof EditorSupport) ? editor.getComponent() : null;
		}
		public Object getCellEditorValue() {
			return (editor instanceof EditorSupport) ? editor.getValue() : null;
		}
	}

    class TableModelAdapter extends ReferenceTableModel {
        Site object;

        /**
         * The label order must match the row numbers used in getValueAt, setValueAt and getEditor.
         */
        TableModelAdapter(Site object) {
            super(new String[] {
                "Area",
                "Location",
                "Work Instructions",
                "Work Schedule"
            });
            this.object = object;
        }

        public Object getValueAt(int row, int column) {
            if (column == 0)
                return keys[row];
            switch (row) {
                case 0: return object.getAreas();
                case 1: return object.getLocation();
                case 2: return object.getWorkInstructions();
                case 3: return object.getWorkSchedule();
                default:return null;
            }
        }

        public void setValueAt(Object value, int row, int column) {
            if (!isCellEditable(row, column))
                return;
            switch (row) {
                // Anything other than a List becomes null and clears the areas; rows 1 and 3
                // likewise store null for a value of the wrong class.
                case 0: object.setAreas((value instanceof List) ? ((List)value) : null); break;
                case 1: object.setLocation((value instanceof Location) ? ((Location)value) : null); break;
                case 2: object.setWorkInstructions((value instanceof List) ? ((List)value) : null); break;
                case 3: object.setWorkSchedule((value instanceof WorkSchedule) ? ((WorkSchedule)value) : null); break;
            }
        }
    }
}
