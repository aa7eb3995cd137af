/*
 * Edits a ReportDesign in two tabs of the inherited tabPane: a headerless table whose row 0 holds
 * the report data definition reference, and a UDAControl. setObject binds both to the design. When
 * a value cell is edited, ReferenceCellEditor asks getEditor for that row's ReferenceObjectEditor.
 * The chosen value then flows back through TableModelAdapter.setValueAt into the design.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ReportDesignCustomizer extends AbstractCustomizer {
    /**
	 * JTable
	 */
	JTable table;

	/**
	 * UserDefinedAttributeControl
	 */
	UDAControl udas;

	/**
	 * ObjectEditor
	 */
    ReferenceObjectEditor objectEditor;
    
    /**
     * Constructor ReportDesignCustomizer
     */
    public ReportDesignCustomizer()
    {
		table = new JTable();
		table.setTableHeader(null);
		table.setRowHeight(22);
		// This JTable client property ends an open edit when the table loses focus instead of
		// leaving the editor active.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		tabPane.add("References", new JScrollPane(table) );	//$NON-NLS-1$
		
		udas =  new UDAControl();
		tabPane.add("UDAs", udas );	//$NON-NLS-1$
	}	
	
	public void setObject(Object obj)
	{
		super.setObject(obj);
		
		if (obj instanceof ReportDesign)
		{
		
			table.setModel( new TableModelAdapter( (ReportDesign)obj ) );
			// Set after setModel, because a new model makes JTable rebuild its columns and drop an
			// editor set earlier; column 1 is the value column, column 0 the key.
			table.getColumnModel().getColumn(1).setCellEditor( new ReferenceCellEditor() );	
			udas.setObject(obj);
		}
    }   

    /**
     * editor for the value column of the given row
     * 
     * @param index
     * @return EditorSupport
     */
    protected EditorSupport getEditor(int index)
    {
        ReferenceObjectEditor ed = null;
        
        switch( index)
        {
        case  0:
			if ( objectEditor == null )
				objectEditor = new ReferenceObjectEditor();
			// Reinitialized on every edit with the currently available ReportDataDefinition
			// objects; rows other than 0 get null.
			objectEditor.init( getAvailable( ReportDataDefinition.class ) );
			ed = objectEditor;
            break;
        }
        return ed;   
    }

	/**
	 * TableModelAdapter
	 */
	class TableModelAdapter extends ReferenceTableModel {
		
		ReportDesign object;
	
		/**
		 * TableModelAdapter constructor
		 */
		TableModelAdapter( ReportDesign ob)	{
			super( new String[]{ "Report Data Definition" } );
			object = ob;
			}

		/**
		 * @see TableModel#getValueAt
		 */
		public Object getValueAt(int row, int col) {
			if ( col == 0 )
				return keys[row];
			
			switch ( row ) {
				case 0: return object.getReportDataDefinition();
				default: return null;
			}
        }
		
		/**
		 * 
		 * @see TableModel#setValueAt
		 */
		public void setValueAt(Object value, int row, int col) {
			if ( isCellEditable(row,col) ) {
				switch ( row ) {
					// Any value that is not a ReportDataDefinition, including null, clears the
					// reference.
					case 0: object.setReportDataDefinition( (value instanceof ReportDataDefinition) ? (ReportDataDefinition)value : null );
						break;
				}
			}
		}	
	}
	
	/**
	 * ReferenceCellEditor
	 */
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        /** 
         * Constructor for ReferenceCellEditor
         */
        public ReferenceCellEditor() {
        }

        /** 
         * {@link TableCellEditor#getTableCellEditorComponent}
         */
        public Component getTableCellEditorComponent(JTable table, Object value, 
                                                     boolean isSelected, int row, int column) {

            // Keeps the editor so getCellEditorValue reads from the same instance that supplied
            // the component.
            editor = getEditor(row);
            editor.setValue( value );
            
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }

        /**
         * {@link CellEditor#getCellEditorValue}
         */
        public Object getCellEditorValue() {
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
}
}
