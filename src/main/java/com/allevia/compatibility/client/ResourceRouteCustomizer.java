/*
 * Edits a ResourceRoute's references and user-defined attributes in two tabs. setObject installs a
 * two-row table model over the route and puts a cell editor on column 1. When a cell is edited,
 * ReferenceCellEditor asks getEditor for that row's editor, which is created once and refilled
 * with the currently available objects on each call. Edited values go back to the route through
 * TableModelAdapter.setValueAt.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

//////////////////////////////////////////////////////////////////////////
///
/// Class: ResourceRouteCustomizer
///
public class ResourceRouteCustomizer
    extends AbstractCustomizer
{
    JTable table = new JTable();
    UDAControl  udas = new UDAControl();

    AbstractCustomizer.ReferenceObjectEditor objectEditor;
    AbstractCustomizer.ReferenceListEditor listEditor;

    public ResourceRouteCustomizer()
    {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Stops an edit in progress when the table loses focus, so a value picked in the reference
        // editor is committed rather than left pending.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object f)
    {
        super.setObject(f);
        
        if (f instanceof ResourceRoute)
        {
            // setModel rebuilds the column model by default, so the column-1 editor has to be
            // installed after it, each time a new route is set.
            table.setModel(new TableModelAdapter((ResourceRoute)f));
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(f);
        }
    }
 
    /**
     * Row 0 gets a single-object editor and row 1 a list editor; any other row yields null.
     */
    protected EditorSupport getEditor(int row)
    {
        EditorSupport editor = null;
        switch (row)
        {
        case 0: // Form
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();
            // Re-initialised on every call so the choices reflect what is available now, not what
            // was available when the editor was first built.
            objectEditor.init(getAvailable(DeAnzaForm.class));
            editor = objectEditor;
            break;

        case 1: // Work Instructions
            if (listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(WorkInstruction.class));
            editor = listEditor;
            break;
        }
        return editor;
    }

    class ReferenceCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int column)
        {
            editor = getEditor(row);
            editor.setValue(value);

            // The instanceof test is false only when editor is null.
            return editor instanceof EditorSupport ? 
                editor.getComponent() : null;
        }

        public Object getCellEditorValue()
        {
            return editor instanceof EditorSupport ? 
                editor.getValue()     : null;
        }
    }

    class TableModelAdapter
        extends ReferenceTableModel
    {
        ResourceRoute object;
        TableModelAdapter(ResourceRoute object)
        {
            super(new String[] { "Form", "Work Instructions" });
            this.object = object;
        }

        // TableModel
        public Object getValueAt(int row, int column)
        {           
            if (column == 0)
                return keys[row];

            switch(row)
            {
            case 0:
                return object.getForm();
            case 1:
                return object.getWorkInstructions();
            }
            return null;
        }

        public void setValueAt(Object value, int row, int column)
        {
            if (!isCellEditable(row, column))
                return;
            switch(row)
            {
            case 0:
                // Anything that is not a DeAnzaForm, including null, clears the route's form.
                object.setForm(value instanceof DeAnzaForm ? (DeAnzaForm)value : null);
                break;
            case 1:
                // A value that is not a List reaches the route as null.
                object.setWorkInstructions(value instanceof List ? (List)value : null);
                break;
            }
        }
    }
}
