/*
 * Swing customizer for a ConsumptionPlan with two tabs: a headerless References table whose row 0
 * shows and edits the plan's step, and a UDAs tab. setObject installs a fresh TableModelAdapter
 * and then a ReferenceCellEditor on column 1. That editor asks getEditor for the row's editor,
 * loads it with the cell value, and hands its value back for TableModelAdapter.setValueAt to store
 * through setStep.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ConsumptionPlanCustomizer extends AbstractCustomizer {

    public ConsumptionPlanCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);

        // Have table cells commit their edits on lost focus
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(final Object object) {

        super.setObject(object);

        // Any other kind of object leaves the previous table model and UDA control in place.
        if (object instanceof ConsumptionPlan) {
            table.setModel(new TableModelAdapter((ConsumptionPlan) object));
            // The editor is attached after setModel because JTable by default rebuilds its columns
            // when the model changes, which would drop an editor attached earlier.
            table.getColumnModel()
                    .getColumn(1)
                    .setCellEditor(new ReferenceCellEditor());

            udas.setObject(object);
        }
    }

    /**
     * Row 0 always gets the same lazily created ReferenceStepEditor; any other row returns null.
     */
    protected EditorSupport getEditor(final int row) {
        ReferenceStepEditor editor = null;
        switch (row) {
            case 0:
                if (objectEditor == null) {
                    objectEditor = new ReferenceStepEditor();
                }

                editor = objectEditor;
                break;
        }

        return (editor);
    }

    // /////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    // /////////////////////////////////////////////////////////////////////////

    class TableModelAdapter extends ReferenceTableModel {
        ConsumptionPlan object;

        TableModelAdapter(final ConsumptionPlan object) {
            // The single label "Step" lines up with the row 0 case below.
            super(new String[]{"Step"});

            this.object = object;
        }

        public Object getValueAt(final int row,
                                 final int column) {
            // Column 0 shows the row label; column 1 shows the step for row 0 and null for any
            // other row.
            if (column == 0) {
                return (keys[row]);
            } else {
                switch (row) {
                    case 0:
                        return (object.getStep());
                    default:
                        return null;
                }
            }
        }

        public void setValueAt(final Object value,
                               final int row,
                               final int column) {
            if (isCellEditable(row, column)) {
                switch (row) {
                    case 0:
                        // setStep throws IllegalArgumentException if the editor yields null.
                        object.setStep((Step) value);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A custom cell editor for the table model.
     */
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

        public Component getTableCellEditorComponent(final JTable table,
                                                     final Object value,
                                                     final boolean isSelected,
                                                     final int row,
                                                     final int column) {
            editor = getEditor(row);
            editor.setValue(value);

            // Without a support editor, no editing component is returned.
            return ((editor instanceof EditorSupport) ? editor.getComponent() : null);
        }

        public Object getCellEditorValue() {
            return ((editor instanceof EditorSupport) ? editor.getValue() : null);
        }

        /**
         * The last editor returned by getEditor, which getCellEditorValue reads when the edit is
         * committed.
         */
        protected EditorSupport editor = null;
    }

    // All editors for this class
    ReferenceStepEditor objectEditor = null;
    // <FIELDS>
    JTable table = new JTable();
    UDAControl udas = new UDAControl();
}
