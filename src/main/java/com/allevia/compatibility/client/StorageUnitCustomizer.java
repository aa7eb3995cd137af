/*
 * Edits a StorageUnit's two single-valued references, location and part class, plus its UDAs.
 * TableModelAdapter maps the two table rows to the unit's getters and setters. ReferenceCellEditor
 * fetches the row's editor from getEditor each time an edit starts. setObject installs the model
 * and the editor only for a StorageUnit.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Customizer implementation for StorageUnit objects.
 *
 */
public class StorageUnitCustomizer extends AbstractCustomizer {
    JTable                      table = new JTable();
    UDAControl                  udas  = new UDAControl();
    /**
     * One editor serves both rows; getEditor calls init on every request so its choices switch
     * between Location and PartClass objects.
     */
    ReferenceObjectEditor       objectEditor;

    public StorageUnitCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        if (object instanceof StorageUnit) {
            table.setModel(new TableModelAdapter((StorageUnit)object));
            // Installed after setModel because, by default, JTable rebuilds its columns for a new
            // model.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(object);
        }
    }

    /**
     * The argument is the table row. Row 0 loads Location choices, row 1 loads PartClass choices,
     * and any other row returns null.
     */
    protected EditorSupport getEditor(int column) {
        ReferenceObjectEditor editor = null;
        switch (column) {
        case 0: if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(Location.class));
                editor = objectEditor; break;
        case 1: if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(PartClass.class));
                editor = objectEditor; break;
        }
        return editor;
    }

    class ReferenceCellEditor
            extends AbstractCellEditor
            implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The row picks the editor since each row is a different property.
            editor = getEditor(row);
            editor.setValue(value);
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }

        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
    }

    class TableModelAdapter extends ReferenceTableModel {
        StorageUnit object;

        TableModelAdapter(StorageUnit object) {
            super(new String[] {
                "Location",
                "PartClass"});
            this.object = object;
        }

        public Object getValueAt(int row, int column) {
            if (column == 0)
                return keys[row];
            switch (row) {
            case 0: return object.getLocation();
            case 1: return object.getPartClass();
            default:return null;
            }
        }

        public void setValueAt(Object value, int row, int column) {
            // Cells that isCellEditable rejects are left unchanged.
            if (!isCellEditable(row, column))
                return;
            switch (row) {
            // A value of another class is stored as null; for example, a PartClass offered for row
            // 0 would call setLocation(null).
            case 0: object.setLocation((value instanceof Location) ? ((Location)value) : null); break;
            case 1: object.setPartClass((value instanceof PartClass) ? ((PartClass)value) : null); break;
            }
        }
    }
}
