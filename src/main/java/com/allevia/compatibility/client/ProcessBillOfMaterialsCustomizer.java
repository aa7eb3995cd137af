/*
 * Swing customizer for a ProcessBillOfMaterials with two tabs: a header-less reference table and a
 * UDA control. setObject wraps the bill in a TableModelAdapter, installs ReferenceCellEditor on
 * the value column and hands the bill to the UDA control. When a cell is edited, the cell editor
 * asks getEditor for the row's EditorSupport, here a ReferenceListEditor loaded with the available
 * WorkInstruction objects. JTable then passes the edited value to setValueAt, which stores it
 * through setWorkInstructions.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProcessBillOfMaterialsCustomizer extends AbstractCustomizer {

    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    ReferenceListEditor listEditor;

    public ProcessBillOfMaterialsCustomizer() {

        table.setTableHeader(null);
        table.setRowHeight(22);
        // With this client property JTable stops the active edit when focus leaves the table, so a
        // pending reference choice is committed or dropped rather than left open when the user
        // switches tabs.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);

        if (object instanceof ProcessBillOfMaterials) {
            table.setModel(new TableModelAdapter((ProcessBillOfMaterials) object));
            // setModel can rebuild the column model from the new model, which would discard an
            // editor set earlier, so the editor is installed after the model. Column 0 holds the
            // row label and column 1 the value.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

            udas.setObject(object);
        }
    }

    /**
     * Only row 0 (Work Instructions) has an editor. The list editor is created once and reused,
     * but it is re-initialised with the currently available work instructions each time, so newly
     * available ones appear.
     */
    protected EditorSupport getEditor(int row) {
        EditorSupport editor = null;

        switch (row) {
            case 0:
                if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(WorkInstruction.class));
                editor = listEditor;
                break;
        }

        return editor;
    }

    class TableModelAdapter extends ReferenceTableModel {
        ProcessBillOfMaterials object;

        TableModelAdapter(ProcessBillOfMaterials object) {
            super(new String[]{"Work Instructions"});
            this.object = object;
        }

        public Object getValueAt(int row, int column) {
            if (column == 0)
                return keys[row];

            switch (row) {
                case 0:
                    return object.getWorkInstructions();
            }

            return null;
        } // getValueAt

        public void setValueAt(Object value, int row, int column) {
            if (isCellEditable(row, column)) {
                switch (row) {
                    case 0:
                        // Any value that is not a List clears the work instructions by storing
                        // null.
                        object.setWorkInstructions(value instanceof List ? (List) value : null);
                        break;
                }
            }
        }
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value, boolean isSelected, int row, int column) {
            editor = getEditor(row);
            editor.setValue(value);
            return (editor instanceof EditorSupport) ? editor.getComponent()
                    : null;
        }

        /**
         * JTable passes this value to setValueAt on the model when editing stops.
         */
        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue()
                    : null;
        }
    }

}
