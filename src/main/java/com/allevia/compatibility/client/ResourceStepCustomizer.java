/*
 * Edits a ResourceStep's references and user-defined attributes in a References tab and a UDAs
 * tab. setObject wraps the step in a three-row table model and puts ReferenceCellEditor on column
 * 1. Editing a cell asks getEditor for that row's editor, and the value it returns is written back
 * through TableModelAdapter.setValueAt to the step's setters.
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
/// Class: ResourceStepCustomizer
///
public class ResourceStepCustomizer
    extends AbstractCustomizer
{
    JTable table = new JTable();
    UDAControl  udas = new UDAControl();

    AbstractCustomizer.ReferenceObjectEditor objectEditor;
    AbstractCustomizer.ReferenceListEditor listEditor;

    public ResourceStepCustomizer()
    {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Ends any open edit when focus leaves the table, committing the chosen references.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object f)
    {
        super.setObject(f);
        
        if (f instanceof ResourceStep)
        {
            // A new model per object; setModel recreates the columns by default, so the editor is
            // attached afterwards each time.
            table.setModel(new TableModelAdapter((ResourceStep)f));
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(f);
        }
    }
 
    protected EditorSupport getEditor(int row)
    {
        EditorSupport editor = null;
        switch (row)
        {
        case 0: // Form
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();
            objectEditor.init(getAvailable(DeAnzaForm.class));
            editor = objectEditor;
            break;

        case 1: // Data Collections
            // Rows 1 and 2 share one list editor instance; each call re-inits it with the choices
            // for its own row.
            if (listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(DataCollectionSet.class));
            editor = listEditor;
            break;

        case 2: // Work Instructions
            if (listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(WorkInstruction.class));
            editor = listEditor;
            break;
        }
        // Null for any row beyond 2.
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
            // The current cell value is loaded into the editor before its component is handed to
            // the table.
            editor.setValue(value);

            return editor instanceof EditorSupport ? 
                editor.getComponent() : null;
        }

        public Object getCellEditorValue()
        {
            // Returns null when no editor has been obtained yet.
            return editor instanceof EditorSupport ? 
                editor.getValue()     : null;
        }
    }

    class TableModelAdapter
        extends ReferenceTableModel
    {
        ResourceStep object;
        TableModelAdapter(ResourceStep object)
        {
            super(new String[] { 
                "Form", "Data Collections", "Work Instructions" });
            this.object = object;
        }

        // TableModel
        public Object getValueAt(int row, int column)
        {           
            // Column 0 shows the row's entry from the superclass keys array.
            if (column == 0)
                return keys[row];

            switch(row)
            {
            case 0:
                return object.getForm();
            case 1:
                return object.getDataCollections();
            case 2:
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
                // A value that is not a DeAnzaForm clears the step's form.
                object.setForm(value instanceof DeAnzaForm ? (DeAnzaForm)value : null);
                break;
            case 1:
                // Values that are not a List, including null, are passed on as null.
                object.setDataCollections(value instanceof List ? (List)value : null);
                break;
            case 2:
                object.setWorkInstructions(value instanceof List ? (List)value : null);
                break;
            }
        }
    }
}
