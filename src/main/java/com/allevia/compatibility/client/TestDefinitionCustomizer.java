/*
 * Lets a user edit a TestDefinition through two tabs added to the inherited tab pane: a headerless
 * table of four references and a UDA control. setObject must run first, because it binds the table
 * to a TableModelAdapter over the object and installs ReferenceCellEditor on the value column.
 * When a cell is edited, ReferenceCellEditor asks getEditor for that row's editor, which is loaded
 * with the currently available choices. The chosen value returns through
 * TableModelAdapter.setValueAt into the TestDefinition's setters.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TestDefinitionCustomizer extends AbstractCustomizer
{
    JTable                  table = new JTable();
    UDAControl              udas = new UDAControl();
    /**
     * Created on first use by getEditor and then shared by rows 0 to 2.
     */
    ReferenceObjectEditor   objectEditor;
    /**
     * Created on first use by getEditor for row 3.
     */
    ReferenceListEditor     listEditor; 
    
    
// TestDefinitionCustomizer::TestDefinitionCustomizer
//--------------------------------------------------------------------------

    public TestDefinitionCustomizer()
    {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Tells JTable to end an edit in progress when focus moves outside the table.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }

// TestDefinitionCustomizer::setObject
//--------------------------------------------------------------------------

    public void setObject(Object object)
    {
        super.setObject(object);
        // Other objects still reach the superclass, but the table and the UDA tab keep their
        // previous contents.
        if (object instanceof TestDefinition)
        {
            table.setModel(new TableModelAdapter((TestDefinition) object));
            // This must follow setModel, because a new model makes JTable rebuild its columns,
            // which would drop an editor installed earlier. Column 0 holds row labels, so only
            // column 1 gets the reference editor.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(object);
        }
    }

// TestDefinitionCustomizer::getEditor
//--------------------------------------------------------------------------

    protected EditorSupport getEditor(int row)
    {
        EditorSupport editor = null;
        // Rows follow TableModelAdapter's label order: rows 0 to 2 are DsList code lists, and row
        // 3 is the work-instruction list. Any other row returns null.
        switch (row)
        {
        case 0 :
        case 1 :
        case 2 : 
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();
            // init runs on every call, so the choices reflect getAvailable at the moment editing
            // starts.
            objectEditor.init(getAvailable(DsList.class));
            editor = objectEditor;
            break;
        case 3 :
            if (listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(WorkInstruction.class));
            editor = listEditor;
            break;
        }
        return editor;
    }


    /**
     * Maps four fixed rows onto TestDefinition getters and setters. For example, row 2, column 1
     * returns getTestResultCodeList().
     */
    class TableModelAdapter extends ReferenceTableModel
    {
        TestDefinition object;

        TableModelAdapter(TestDefinition object)
        {
            super(new String[] { "Defect Code List", "Repair Code List", "Test Result Code List", "Work Instructions" });
            this.object = object;
        }

        public Object getValueAt(int row, int column)
        {
            if (column == 0)
                return keys[row];
            switch (row)
            {
            case 0 :
                return object.getDefectCodeList();
            case 1 :
                return object.getRepairCodeList();
            case 2 : 
                return object.getTestResultCodeList();
            case 3 :
                return object.getWorkInstructions();
            }
            return null;
        }
        
        public void setValueAt(Object value, int row, int column)
        {
            // Writes happen only for cells the inherited isCellEditable accepts.
            if (isCellEditable(row, column))
            {
                switch (row)
                {
                case 0 :
                    // A value of the wrong type, or null, clears the reference instead of throwing
                    // a cast exception.
                    object.setDefectCodeList(value instanceof DsList ? (DsList) value : null);
                    break;
                case 1 :
                    object.setRepairCodeList(value instanceof DsList ? (DsList) value : null);
                    break;
                case 2 : 
                    object.setTestResultCodeList(value instanceof DsList ? (DsList) value : null);
                    break;
                case 3 :
                    object.setWorkInstructions(value instanceof List  ? (List) value : null);
                    break;
                }
            }
        }
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        protected EditorSupport editor = null;
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The editor is stored so that getCellEditorValue later reads from the same instance
            // that the row selected.
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }
        
        public Object getCellEditorValue()
        {
            // Returns null if no edit has started yet.
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }
}
