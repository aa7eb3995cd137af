package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This class is the customizer for the Area class.
 *
 */
public class AreaCustomizer extends AbstractCustomizer
{
    /**
     * Rows are the reference fields of the Area (location, production lines, work instructions);
     * column 0 holds the label and column 1 the value.
     */
    JTable table = new JTable();
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor listEditor;
    UDAControl udas = new UDAControl();

    public AreaCustomizer()
    {
        // No header is shown because column 0 already labels each row.
        this.table.setTableHeader(null);
        this.table.setRowHeight(22);
        // Commits a pending cell edit when the table loses focus, so a value typed but not
        // confirmed still reaches the Area when the user switches tabs or saves.
        this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        this.tabPane.add("References", new JScrollPane(this.table));
        this.tabPane.add("UDAs", this.udas);
    }


    /**
     * Set the object for which we will be customizing
     *
     * @param object to set as current object
     */
    public void setObject(Object object)
    {
        // The superclass is updated even for a non-Area object, but the table and UDA tab are only
        // rebound when the object is an Area; otherwise they keep showing the previous Area.
        super.setObject(object);

        if (object instanceof Area) {
            this.table.setModel(new TableModelAdapter((Area)object));
            // The editor has to be installed after setModel, because a new model can rebuild the
            // column model and drop an earlier cell editor.
            this.table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            this.udas.setObject(object);
        }
    }


    /**
     * Obtains the appropriate object editor for a given table row
     *
     * @param row The row in the table
     *
     * @return an appropriate object editor for the requested row
     */
    protected EditorSupport getEditor(int row)
    {
        // Returns null for any row other than 0, 1 or 2.
        EditorSupport editor = null;

        switch (row) {
        case 0:
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();

            // init runs on every call, not only on creation, so the choices offered reflect what
            // is available at the moment editing starts.
            objectEditor.init(getAvailable(Location.class));
            editor = objectEditor;
            break;
        case 1:
            // Rows 1 and 2 share one list editor, re-initialised each time with the candidates for
            // its row, so only one list cell can be edited at once.
            if (listEditor == null)
                listEditor = new ReferenceListEditor();

            listEditor.init(getAvailable(ProductionLine.class));
            editor = listEditor;
            break;
        case 2:
            if (listEditor == null)
                listEditor = new ReferenceListEditor();

            listEditor.init(getAvailable(WorkInstruction.class));
            editor = listEditor;
            break;
        }
        return editor;
    }


    /**
     * Exposes an Area as a two-column table, one row per reference, with row labels taken from the
     * keys passed to the superclass.
     */
    class TableModelAdapter extends ReferenceTableModel
    {
        Area object = null;

        TableModelAdapter(Area object)
        {
            // The order of these labels fixes the row numbers used by getValueAt, setValueAt and
            // getEditor; all four must change together.
            super(new String[] { "Location", "Production Lines", "Work Instructions" });
            this.object = object;
        }


        /**
         * Returns the value associated with the supplied row and column.
         *
         * @param r the zero based row of the field
         * @param c the zero based column of the field
         * @return the value of the field as an Object
         */
        public Object getValueAt(int r, int c)
        {
            // Column 0 returns the row label from keys; any other column returns the live value
            // read from the Area.
            if (c == 0)
                return keys[r];

            switch (r) {
            case 0:
                return this.object.getLocation();
            case 1:
                return this.object.getProductionLines();
            case 2:
                return this.object.getWorkInstructions();
            default:
                return null;
            }
        }


        /**
         * Sets the field value for the associated row and column. A value
         * of the wrong type is stored as null.
         *
         * @param value the new value for the field
         * @param r the zero based row of the field
         * @param c the zero based column of the field
         */
        public void setValueAt(Object value, int r, int c)
        {
            // Writes are ignored for cells the model reports as not editable.
            if (isCellEditable(r, c)) {
                switch(r) {
                case 0:
                    // A value of the wrong type clears the reference rather than throwing, so a
                    // bad editor value silently sets null.
                    this.object.setLocation((value instanceof Location) ? (Location)value : null);
                    break;
                case 1:
                    this.object.setProductionLines((value instanceof List) ? (List)value : null);
                    break;
                case 2:
                    this.object.setWorkInstructions((value instanceof List) ? (List)value : null);
                    break;
                }
            }
        }


    }

    /**
     * This is a cell editor that knows about reference value editors.
     *
     */
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        /**
         * Holds the editor chosen for the row now being edited; getCellEditorValue reads from it
         * after editing stops.
         */
        protected EditorSupport editor = null;

        /**
         * Picks the reference editor for the row, sets its initial
         * <code>value</code> and returns its component.
         *
         * @param table     the <code>JTable</code> that is asking the
         *                  editor to edit
         * @param value     the value of the cell to be edited
         * @param isSelected  true if the cell is to be rendered with
         *                  highlighting
         * @param row       the row of the cell being edited
         * @param column    the column of the cell being edited
         * @return  the component for editing
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The editor is chosen per row because rows 0, 1 and 2 edit different kinds of
            // reference.
            this.editor = getEditor(row);
            // This throws if getEditor returned null, that is, for a row outside 0 to 2.
            this.editor.setValue(value);

            return (this.editor instanceof EditorSupport) ? this.editor.getComponent() : null;
        }


        /**
         * Returns the value contained in the editor
         * @return the value contained in the editor
         */
        public Object getCellEditorValue()
        {
            return (this.editor instanceof EditorSupport) ? this.editor.getValue() : null;
        }

    }
}
