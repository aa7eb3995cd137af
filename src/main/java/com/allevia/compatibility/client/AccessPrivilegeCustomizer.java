/*
 * Edits an AccessPrivilege in a customizer with two tabs: a borderless table of its two group
 * references, and a UDA panel. setObject installs a table model bound to the privilege and puts a
 * cell editor on the value column. For each row being edited, that cell editor asks getEditor for
 * a list editor filled with the UserGroup objects available at that moment.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * AccessPrivilege Bean customizer.
 */
public class AccessPrivilegeCustomizer
    extends AbstractCustomizer
{
	
	/**
	 * Two-row model where column 0 shows the row label from keys, and column 1 reads and writes
	 * the privilege's performer groups (row 0) or verifier groups (row 1).
	 */
	class TableModelAdapter extends ReferenceTableModel
	{
		AccessPrivilege object;
		TableModelAdapter( AccessPrivilege object )  {
			super(new String[]{"Performers", "Second Signers"});
			this.object = object;
		}
		public Object getValueAt ( int Row, int Col  ) {
			if (Col == 0) {
			    return keys[Row];
			}
			// Rows other than 0 and 1 yield null.
			Object value = null;
			switch (Row) {
			    case 0: value = object.getPerformerGroups(); break;
			    case 1: value = object.getVerifierGroups(); break;
			}
			return value;
		}
		public void setValueAt ( Object value, int Row, int Col )  {
			if (isCellEditable(Row, Col)) {
				switch (Row) {
				    // Any value that is not a Vector is stored as null, and only the row 1 branch
				    // also calls fireRefreshed.
				    case 0: object.setPerformerGroup(value instanceof Vector ? (Vector)value : null); break;
				    case 1: object.setVerifierGroup(value instanceof Vector ? (Vector)value : null);
				    		object.fireRefreshed(); break;
				}            
			}
		}
	};
	/**
	 * Fetches the editor again for each edit from the row, seeds it with the cell's current value,
	 * and returns what the editor holds when editing stops.
	 */
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
	    protected EditorSupport editor = null;
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
	    	editor = getEditor(row);
	    	editor.setValue(value);
	    	return editor instanceof EditorSupport ? editor.getComponent() : null;
		}
	    public Object getCellEditorValue()
	    {
	    	return editor instanceof EditorSupport ? editor.getValue() : null;
	    }
	}
    JTable table = new JTable();
       UDAControl udas = new UDAControl(); 
	public AccessPrivilegeCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// This standard Swing client property makes the table stop editing when focus leaves it,
		// so a value still being edited is committed.
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		tabPane.add("References", new JScrollPane(table));		
		tabPane.add("UDAs", udas);
	}
	public void setObject( Object object ) {
		super.setObject( object );
		if ( object instanceof AccessPrivilege ) {
			table.setModel( new TableModelAdapter((AccessPrivilege)object) );  
			// Set after setModel, because a new model makes the table rebuild its columns and
			// would drop an editor installed earlier.
			table.getColumnModel().getColumn(1).setCellEditor( new ReferenceCellEditor() );
            udas.setObject(object);
		}
	}	
	AbstractCustomizer.ReferenceObjectEditor objectEditor;
	AbstractCustomizer.ReferenceListEditor listEditor;
	protected EditorSupport getEditor(int row)
	{
		EditorSupport editor = null;
		switch(row) {
			case 0: 
				// One lazily created list editor serves both rows, and init runs on every call so
				// the choices match the user groups available at that moment.
				if(listEditor == null) { listEditor = new ReferenceListEditor(); }
				listEditor.init(getAvailable(UserGroup.class)); 
				editor = listEditor;
				break;

			case 1: 
				if(listEditor == null) { listEditor = new ReferenceListEditor(); }
				listEditor.init(getAvailable(UserGroup.class)); 
				editor = listEditor;
				break;
			
			default: editor = null; break;
		}
		return editor;
	}
	protected boolean isValid(Object object)
	{
		if(super.isValid(object)) //currently trivial
		{
			return true;
		}
		else
			return false;
	}
}
