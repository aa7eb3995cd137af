package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A class for creating the customizer for <code>WorkEvent</code> java beans.<br>
 * 
 * <p>
 * It offers a tab that allows the user to edit the object's semantic property references.
 * </p>
 */
public class WorkEventCustomizer extends AbstractCustomizer {
	///////////////////////////////////////////////////////////////////
	//Protected Members
	///////////////////////////////////////////////////////////////////
	/** A JTable with cell renderers and an editor registered. */
    JTable table = new JTable();
        
	/** An editor for picking a single object. */
    ReferenceObjectEditor objectEditor;
	
    
	///////////////////////////////////////////////////////////////////
	//Public Methods
	///////////////////////////////////////////////////////////////////
    /**
     * Creates an instance of the work event customizer.
     */
	public WorkEventCustomizer(){
		//Add a table for the semantic property references.
		table.setTableHeader(null);
		// Rows are 22 pixels tall so the reference editor fits inside a cell.
		table.setRowHeight(22);
		// This commits or cancels a pending edit when focus leaves the table, so a choice is not
		// lost.
		table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		
		// There is no UDA tab here, unlike the other customizers.
		tabPane.add("References", new JScrollPane(table));
	}

   /**
  	* Sets the instance of the dialog.
  	* 
  	* @param	obj		The object to be customized.  The references
  	* 					are only shown for a <code>WorkEvent</code>.
  	*/
	public void setObject(Object obj) {
		//Store the object and invoke the super class method.
		super.setObject(obj);

		//If this is a valid object then show the properties and 
		//additional information.	
		if (obj instanceof WorkEvent) {				
			//Populate the properties table.
			table.setModel(new TableModelAdapter((WorkEvent)obj));
			// The editor is reinstalled after each setModel, since a new model rebuilds the
			// columns and drops the previous editor.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
		}
	}

/**
 * Returns the editor for the specified property.  Every row is edited with
 * the list of valid semantic properties.
 * 
 * @return		An editor for the specified property.
 */
protected EditorSupport getEditor(int r) {
	// The default branch covers every row, so this never returns null, unlike the other
	// customizers.
	EditorSupport editor = null;
	
	//Determine the editor to be used.  This method will return the
	//appropriate editor based on the property being edited.
	switch (r) {
		default:
			// Resource rows and shift rows both use this one editor and the same list of choices.
			if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
			// The choices are fetched again on each edit, so changes to the set appear without
			// reopening the customizer.
			objectEditor.init( getValidSemanticProperties() );
			editor = objectEditor;
			break;		
	}
		
	return editor;
}

/**
 * Returns the semantic properties of the work event semantic property set,
 * or an empty array if they cannot be retrieved.
 */
private Object[] getValidSemanticProperties() {
	try {
		// If the named set cannot be loaded, the exception is logged and the editor is given no
		// choices rather than failing.
		SemanticPropertySet spSet = (SemanticPropertySet) object._getObject( SemanticPropertySet.class, "WorkEventSemPropSet" );
		List propList = spSet.getSemanticProperties();
		return propList.toArray();
	} catch ( Exception e) {
		EventLog.logException( e, this, "getValidSemanticProperties()" );
		return new Object[0];
	}		
}

	///////////////////////////////////////////////////////////////////
	//Protected Inner Classes
	///////////////////////////////////////////////////////////////////
	/**
	 * A table model for the data to be viewed or edited.  The first rows hold
	 * the resource semantic properties, followed by one row per valid shift.
	 */
	class TableModelAdapter extends ReferenceTableModel {		
		///////////////////////////////////////////////////////////////////
		//Protected Members
		///////////////////////////////////////////////////////////////////
		/** The work event to be edited. */
		WorkEvent object;
	
		/**
		 * Constructs a new instance of this table model.
		 * 
		 * @param obj	The work event to be edited.
		 */
		TableModelAdapter(WorkEvent obj) {
			//Initialize the available keys.
			super( new String[] { ClassUtility.getDisplayName( SemanticProperty.class ) + " [0]",
								  ClassUtility.getDisplayName( SemanticProperty.class ) + " [1]",
								  ClassUtility.getDisplayName( SemanticProperty.class ) + " [2]" } );
	
			//Save data and support objects for easy access.
			object = obj;
		}
		
		/**
		 * Returns the number of rows in the table.
		 * 
		 * @return		An integer with the number of rows.
		 */
		public int getRowCount() {
			// Shift rows are added after the fixed keys; a null shift list means only the three
			// resource rows are shown.
			List validShifts = object.getValidShifts();
			return keys.length + (validShifts!=null ? validShifts.size() : 0);
		}
		
		/**
		 * Returns the value of the specified cell.
		 * 
		 * @return	The value of the specified cell within the table model.
		 */
		public Object getValueAt(int r, int c) {
			List validShifts = object.getValidShifts();
			// Rows 0..2 map to resource slots 0..2; for example, with two shifts, row 4 is shift
			// index 1.
			if (r<keys.length) {
				if (c == 0) {	//Show the table of properties.
					return keys[r];
				}
				else {
							//Retrieve and convert (if necessary) the property value.
					return object.getResourceSemanticProperty( r );
				}
			} else if (validShifts!=null) {
				// Shifts are fetched again on each call, so the row count and lookup depend on the
				// list not changing between getRowCount and this call.
				Shift shift = (Shift) validShifts.get( r - keys.length );
				if (c == 0) {	//Show the table of properties.
					return shift.getName();
				}
				else {
					return object.getShiftSemanticProperty( shift );
				}
			}
			// Reached only when a shift row is requested while the shift list is null.
			return null;
		}

		/**
		 * Sets the value of the specified cell.
		 * 
		 * @param 	value	The new value of the specified cell within the table model.
		 */
		public void setValueAt(Object value, int r, int c) {
			// A value that is not a SemanticProperty clears the slot. Exceptions from the setters
			// are dropped, so a rejected value just leaves the cell unchanged.
			if (isCellEditable(r, c)) {
				List validShifts = object.getValidShifts();
				try {
					if (r<keys.length) {
						//Retrieve and convert (if necessary) the property value.
						object.setResourceSemanticProperty( r, (value instanceof SemanticProperty) ? (SemanticProperty)value : null );
					} else if (validShifts!=null) {
						//Retrieve and convert (if necessary) the property value.
						object.setShiftSemanticProperty( (Shift)validShifts.get( r - keys.length ), (value instanceof SemanticProperty) ? (SemanticProperty)value : null );
					}
				} catch (Exception e ) {
				}
			}
		}
	}
	
	/**
	 * An editor for editing values within table cell.  This class is specifically designed to handle the
	 * data types and associated editors for the <code>WorkEvent</code> object.
	 */
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		///////////////////////////////////////////////////////////////////
		//Protected Members
		///////////////////////////////////////////////////////////////////
		/** The custom renderer used to display the control. */
		protected EditorSupport editor = null;
		
		///////////////////////////////////////////////////////////////////
		//Public Methods
		///////////////////////////////////////////////////////////////////
		/**
		 * Sets up a component for editing the specified table cell.
		 * 
		 * @param table	The table that is asking the editor to edit; 
		 * 				can be null 
		 * @param value	The value of the cell to be edited; it is up to 
		 * 				the specific editor to interpret and draw the 
		 * 				value; for example, a value of null renders as 
		 * 				an empty String by default 
		 * @param isSelected	True if the cell is to be rendered with 
		 * 						highlighting 
		 * @param row	The row of the cell being edited 
		 * @param column	The column of the cell being edited 
		 * @return	An editing component for this cell.
		 */
		public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected,
                int row, int column) {

			//Obtain the appropriate editor for this class of objects.
			editor = getEditor(row);

			//Initialize the editor for the new value.
			editor.setValue(value);

			//Return the editor component to the viewer.
			return (editor instanceof EditorSupport) ? editor.getComponent():null;
		}
        
		/**
		 * Returns the value of the cell.
		 * 
		 * @return Object	The value contained in the editor.		
		 */
		public Object getCellEditorValue() {
			//Retrieve the editors value and return it to the table.
			return (editor instanceof EditorSupport) ? editor.getValue():null;
		}
	}
}
