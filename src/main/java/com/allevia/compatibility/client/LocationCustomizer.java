/*
 * Builds a Swing editor for one Location, with a References tab that holds a one-row table of its
 * child Locations and a UDAs tab. setObject must run before editing, because it installs the table
 * model and the column-1 cell editor. When a cell is edited, ReferenceCellEditor asks getEditor
 * for a ReferenceListEditor filled with the available Locations. isValid screens each candidate,
 * and TableModelAdapter writes the chosen list back through setLocations.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class LocationCustomizer extends AbstractCustomizer {
    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    ReferenceListEditor listEditor;

    public LocationCustomizer() {
        super();
        table.setTableHeader(null);
        table.setRowHeight(22);
        // This JTable client property stops cell editing when the table loses focus, so an edit is
        // not left open when the user leaves the tab.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);

        if (object instanceof Location) {
            table.setModel(new TableModelAdapter((Location)object));
            // Column 0 only shows the row label, so the reference editor goes on column 1.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(object);
        }
    }

    protected EditorSupport getEditor(int column) {
        EditorSupport editor = null;

        switch (column) {
            case 0: {
                // The editor is created once and reused, but init runs on every call so the
                // choices reflect the Locations available now.
                if (listEditor == null) listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(Location.class));
                editor = listEditor;
                break;
            }
        }

        return editor;
    }

    /**
     * Checks to see if value passed in is valid or not.
     *
     * @param value the value to check if is valid
     *
     * @return true if valid - false otherwise
     */
    protected boolean isValid(Object value) {
        if (!super.isValid(value)) return false;

        // canAddLocation throws when the candidate is this Location, appears among its linked
        // objects, or already has a parent, and any such exception makes the value invalid.
        try {
            if (value instanceof Location) (
                (Location)object).canAddLocation((Location)value);
        } catch (Exception e) {
            return false;
        }

        // Also rejects the edited object itself, whether or not the value is a Location.
        return object != value;
    }

    class TableModelAdapter extends ReferenceTableModel {
        Location object;

        TableModelAdapter(Location object) {
            super(new String[]{ "Locations" });

            this.object = object;
        }

        public Object getValueAt(int row, int column) {
            if (column == 0) return keys[row];

            switch (row) {
                case 0: return object.getLocations();
            }

            return null;
        }

        public void setValueAt(Object value, int row, int column) {
            if (isCellEditable(row, column)) switch (row) {
                case 0: object.setLocations(value instanceof List ? (List)value : null); break;
            }
        }
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
            // The row index picks the editor, and only row 0 has one.
            editor = getEditor(row);
            editor.setValue(value);

            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        public Object getCellEditorValue() {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }
}
