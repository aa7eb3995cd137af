/*
 * Builds the editing panel for a ProductionPlan with a References tab holding a one-row table for
 * the step and a UDAs tab. setObject must run before any editing, because it installs the table
 * model and the column 1 cell editor. During an edit the cell editor gets the row's EditorSupport
 * from getEditor, and the value it returns reaches ProductionPlan.setStep through
 * TableModelAdapter.setValueAt.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProductionPlanCustomizer extends AbstractCustomizer {

    JTable	       table = new JTable();
    UDAControl     udas = new UDAControl();

    public ProductionPlanCustomizer() 
    {
        super();
		
        table.setTableHeader(null);
        table.setRowHeight(22);
        // Makes the table stop editing when focus leaves it, so a pending step choice is not left
        // hanging in the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        tabPane.add("References", new JScrollPane(table));      
        tabPane.add("UDAs", udas);
    }
    
    /*	
     * Object In Customizer
     */
    public void setObject(Object object) 
    {
        super.setObject(object);
        if (object instanceof ProductionPlan) 
        {
            table.setModel(new TableModelAdapter((ProductionPlan)object));
            // setModel rebuilds the table's columns, so the editor has to be installed again after
            // every model change; column 1 holds the values and column 0 the labels.
            table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            
            udas.setObject(object);
        }
    }
    
    ReferenceStepEditor objectEditor;
    
    protected EditorSupport getEditor(int row) 
    {
        EditorSupport editor = null;
		
        switch(row) 
        {
            case 0:
                // Created once and reused for every later edit; any row other than 0 gets no
                // editor.
                if (objectEditor == null) objectEditor = new ReferenceStepEditor();
                editor = objectEditor;
                break;
            default:
                break;
        }	
        
        return editor;
    }
    
    class TableModelAdapter extends ReferenceTableModel 
    {		
        ProductionPlan object;
        
        TableModelAdapter(ProductionPlan object)  
        {
            super(new String[] {"Step"});
			
            this.object = object;
        }
        
        public Object getValueAt(int row, int column) 
        {   
            // Column 0 shows the label from the inherited keys array, here "Step".
            if (column == 0) return keys[row];
            
            switch(row) 
            {
                case 0:
                    return object.getStep();
                default:
                    break;
            }
            
            return null;
        }
        
        public void setValueAt(Object value, int row, int column) 
        {
            if(isCellEditable(row, column)) 
            {
                switch(row) 
                {
                    case 0:
                        // A value that is not a Step fails the cast, and a null step makes setStep
                        // throw IllegalArgumentException.
                        object.setStep((Step)value);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor 
    {	
        protected EditorSupport editor = null;
        
        public ReferenceCellEditor() {}
        
        public Component getTableCellEditorComponent(
            JTable table, 
            Object value, 
            boolean isSelected, 
            int row, 
            int column) 
        {
            editor = getEditor(row);		
            // Seeds the editor with the cell's current Step; getCellEditorValue later returns the
            // editor's value, which JTable hands to setValueAt.
            editor.setValue(value);		
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }
        
        public Object getCellEditorValue() 
        {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }
}
