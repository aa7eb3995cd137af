/*
 * Edits a ProductionLine's references and its UDAs in two tabs. setObject wraps the line in
 * TableModelAdapter, which maps each table row to one getter and setter, and puts
 * ReferenceCellEditor on the value column. When a cell is edited, that cell editor asks getEditor
 * for the row's editor, filled with what getAvailable returns for the referenced class. The chosen
 * value then goes back through setValueAt. isValid adds checks specific to production lines.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Customizer implementation for ProductionLine objects.
 *
 */
public class ProductionLineCustomizer extends AbstractCustomizer {
    JTable                      table = new JTable();
    UDAControl                  udas  = new UDAControl();
    /**
     * Both editors are made on first use and reused for every row of their kind, so init is called
     * on each request to replace the previous row's choices.
     */
    ReferenceObjectEditor       objectEditor;
    ReferenceListEditor         listEditor;

    public ProductionLineCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Ends the edit when the table loses focus, so a pending edit is not left open when the
        // user moves elsewhere.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        if (object instanceof ProductionLine) {
            table.setModel(new TableModelAdapter((ProductionLine)object));
            // Set after setModel because JTable by default rebuilds its columns from a new model,
            // which would drop an editor set earlier.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(object);
        }
    }

    /**
     * The argument is a table row, and the cases follow TableModelAdapter's row order. List rows
     * 0, 2, 4, 5 and 6 use listEditor, and single-reference rows 1, 3 and 7 use objectEditor. Row
     * 3 (Resource Route), for example, gets objectEditor loaded with the available ResourceRoute
     * objects. Other rows give null.
     */
    protected EditorSupport getEditor(int column) {
        EditorSupport editor = null;
        switch (column) {
        case 0: if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(Carrier.class));
                editor = listEditor; break;
        case 1: if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(Location.class));
                editor = objectEditor; break;
        case 2: if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(ProductionQueue.class));
                editor = listEditor; break;
        case 3: if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(ResourceRoute.class));
                editor = objectEditor; break;
        case 4: if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(StorageUnit.class));
                editor = listEditor; break;
        case 5: if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(WorkCenter.class));
                editor = listEditor; break;
        case 6: if (listEditor == null)
                    listEditor = new ReferenceListEditor();
                listEditor.init(getAvailable(WorkInstruction.class));
                editor = listEditor; break;
        case 7: if (objectEditor == null)
                    objectEditor = new ReferenceObjectEditor();
                objectEditor.init(getAvailable(WorkSchedule.class));
                editor = objectEditor; break;
        }
        return editor;
    }

    /**
     * After the superclass check, a Carrier passes only if isTypeInventory is true. For a
     * WorkCenter or ProductionQueue, the canAdd call on the edited line is made only for its
     * exception: a throw makes the value invalid, and a normal return makes it valid. Values of
     * any other type pass.
     */
    protected boolean isValid(Object value) {
        if (!super.isValid(value))
            return false;
        if (value instanceof Carrier) {
            return ((Carrier)value).isTypeInventory();
        }
        try {
            if (value instanceof WorkCenter) {
                ((ProductionLine)object).canAddWorkCenter((WorkCenter)value);
            }
            else if (value instanceof ProductionQueue) {
                ((ProductionLine)object).canAddProductionQueue((ProductionQueue)value);
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    class ReferenceCellEditor
            extends AbstractCellEditor
            implements TableCellEditor {
        /**
         * Kept so getCellEditorValue reads the same editor that getTableCellEditorComponent
         * prepared.
         */
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The row, not the column, picks the editor, since each row holds a different
            // property.
            editor = getEditor(row);
            editor.setValue(value);
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }

        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
    }

    /**
     * The eight labels, the switches below and getEditor must stay in the same row order.
     */
    class TableModelAdapter extends ReferenceTableModel {
        ProductionLine object;

        TableModelAdapter(ProductionLine object) {
            super(new String[] {
                "Carriers",
                "Location",
                "Production Queues",
                "Resource Route",
                "Storage Units",
                "Work Centers",
                "Work Instructions",
                "Work Schedule"});
            this.object = object;
        }

        public Object getValueAt(int row, int column) {
            // Column 0 returns the row's entry in keys; other columns return the referenced value.
            if (column == 0)
                return keys[row];
            switch (row) {
            case 0: return object.getCarriers();
            case 1: return object.getLocation();
            case 2: return object.getProductionQueues();
            case 3: return object.getResourceRoute();
            case 4: return object.getStorageUnits();
            case 5: return object.getWorkCenters();
            case 6: return object.getWorkInstructions();
            case 7: return object.getWorkSchedule();
            default:return null;
            }
        }

        public void setValueAt(Object value, int row, int column) {
            if (!isCellEditable(row, column))
                return;
            switch (row) {
            // A value of the wrong type is written as null, clearing the reference: a String given
            // for row 1 calls setLocation(null). Lists are passed on without checking their
            // elements.
            case 0: object.setCarriers((value instanceof List) ? ((List)value) : null); break;
            case 1: object.setLocation((value instanceof Location) ? ((Location)value) : null); break;
            case 2: object.setProductionQueues((value instanceof List) ? ((List)value) : null); break;
            case 3: object.setResourceRoute((value instanceof ResourceRoute) ? ((ResourceRoute)value) : null); break;
            case 4: object.setStorageUnits((value instanceof List) ? ((List)value) : null); break;
            case 5: object.setWorkCenters((value instanceof List) ? ((List)value) : null); break;
            case 6: object.setWorkInstructions((value instanceof List) ? ((List)value) : null); break;
            case 7: object.setWorkSchedule((value instanceof WorkSchedule) ? ((WorkSchedule)value) : null); break;
            }
        }
    }
}
