/*
 * Editor panel for a ResourceCondition with two tabs: a headerless References table and a UDA tab.
 * The table's four rows show the form, the image, the data collection sets and the work
 * instructions. Setting the object installs a TableModelAdapter and puts a ReferenceCellEditor on
 * column 1. When a cell is edited, getEditor picks and refills a shared object or list editor for
 * that row, and the edited value is written back through the model's setValueAt to the matching
 * setter. isValid screens candidate objects, including the image size check.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ResourceConditionCustomizer 
     extends AbstractCustomizer {
    JTable      table = new JTable();
    UDAControl  udas  = new UDAControl();
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor   listEditor;
    
    public ResourceConditionCustomizer() {
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Ends editing when the table loses focus, so a pending reference choice is committed.
        table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
        tabPane.add("References", new JScrollPane(table));
        tabPane.add("UDAs", udas);
    }
    
    public void setObject(Object obj) {
        super.setObject(obj);
        if (obj instanceof ResourceCondition) {
            table.setModel(new TableModelAdapter((ResourceCondition)obj));
            // Only column 1 gets the reference cell editor; column 0 shows the row labels.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(obj);
        }
    }
    
    class TableModelAdapter extends ReferenceTableModel {
        ResourceCondition object;
        
        TableModelAdapter(ResourceCondition object) {
            super(new String[] { "Form", "Image", "Data Collections", "Work Instructions" });
            this.object = object;
        }

        public Object getValueAt(int row, int col)
        {
            // Column 0 returns the row's entry from keys; for other columns the row selects the
            // reference, and rows past 3 give null.
            if ( col == 0 ) return keys[row];
            switch(row) {
                case 0: return object.getForm();
                case 1: return object.getImage();
                case 2: return object.getDataCollections();
                case 3: return object.getWorkInstructions();
            }
            return null;
        }
        public void setValueAt(Object value, int row, int col) {
            if (isCellEditable(row, col)) {
                switch(row) {
                    // A value of the wrong type becomes null, which clears the reference; for
                    // example, a String in row 0 sets the form to null.
                    case 0: object.setForm((value instanceof DeAnzaForm) ? (DeAnzaForm) value : null); break;
                    case 1: 
                         try { 
                              // An image rejected by the size check throws, the exception is
                              // dropped here, and the previous image stays set.
                              object.setImage((value instanceof DsImage) ? (DsImage) value : null); 
                         }
                         catch (Exception ex) { 
                              ;  // ignore
                         }
                         break;
                    case 2: object.setDataCollections(value instanceof List ? (List) value : null); break;
                    case 3: object.setWorkInstructions(value instanceof List ? (List) value : null); break;
                }
            }
        }
    }

    class ReferenceCellEditor
        extends AbstractCellEditor
        implements TableCellEditor {
        
        protected EditorSupport editor = null;
        
        public ReferenceCellEditor() {
            super();
        }
        
        public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {
            // The editor is fetched for the row on every edit, so it is refilled with the
            // candidates for that row's type.
            editor = getEditor(row);
            editor.setValue(value);
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }
        
        public Object getCellEditorValue(){
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }
    
    protected EditorSupport getEditor(int row) {
        EditorSupport editor = null;
        switch (row) {
        case 0 :
            // Rows 0 and 1 share one object editor and rows 2 and 3 share one list editor. Each is
            // created on first use and reinitialized with the available objects every time.
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();
            objectEditor.init(getAvailable(DeAnzaForm.class));
            editor = objectEditor;
            break;
        case 1 :
            if (objectEditor == null)
                objectEditor = new ReferenceObjectEditor();
            objectEditor.init(getAvailable(DsImage.class));
            editor = objectEditor;
            break;
        case 2 :
            if (listEditor == null)
                listEditor = new ReferenceListEditor();
            listEditor.init(getAvailable(DataCollectionSet.class));
            editor = listEditor;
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
    
    protected boolean isValid(Object obj) {
        if (!super.isValid(obj)) return false;
        // An image that fails the size check is not a valid choice.
        try {
            if (obj instanceof DsImage)
                ((ResourceCondition) object).canSetImage((DsImage) obj);
        }
        catch (Exception ex) { return false; }
        // The customized object cannot be chosen as a reference to itself.
        return object != obj;
    }
}
