package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A class for creating the customizer for <code>WorkSchedule</code> java beans.<br>
 * 
 * <p>
 * It offers a few tabs that allow the user to edit the various object's properties.
 * </p>
 */
public class WorkScheduleCustomizer extends AbstractCustomizer {
	///////////////////////////////////////////////////////////////////
	//Protected Members
	///////////////////////////////////////////////////////////////////
	/** A JTable with cell renderers and an editor registered. */
    JTable table = new JTable();

	/** An editor for picking multiple objects. */
    ReferenceListEditor listEditor;
    
	/** An editor for UDAs. */
    UDAControl udas = new UDAControl();
	    
	///////////////////////////////////////////////////////////////////
	//Public Methods
	///////////////////////////////////////////////////////////////////
    /**
     * Creates an instance of the work schedule customizer.
     */
	public WorkScheduleCustomizer(){
		//Add a table for the references (shifts).
		table.setTableHeader(null);
		// Rows are 22 pixels tall so the list editor fits inside a cell.
		table.setRowHeight(22);
		// This commits or cancels a pending edit when focus leaves the table.
		table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		
		// The table is empty until setObject supplies a model for a WorkSchedule.
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);	
	}

   /**
  	* Sets the instance of the dialog.
  	* 
  	* @param	obj		The object to be customized.  The references
  	* 					and UDAs are only shown for a
  	* 					<code>WorkSchedule</code>.
  	*/
	public void setObject(Object obj) {
		//Store the object and invoke the super class method.
		super.setObject(obj);

		//If this is a valid object then show the properties and 
		//additional information.	
		if (obj instanceof WorkSchedule) {				
			//Populate the properties table.
			table.setModel(new TableModelAdapter((WorkSchedule)obj));
			// The editor is reinstalled after each setModel, since a new model rebuilds the
			// columns.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			
			//Update the UDA control.
			udas.setObject(obj);
		}
	}

/**
 * Returns the editor for the specified property.
 * 
 * @return		An editor for the specified property; otherwise, null.
 */
protected EditorSupport getEditor(int r) {
	// Only row 0 (Shifts) gets an editor; any added key needs a matching case here, or the cell
	// editor fails on null.
	EditorSupport editor = null;
	
	//Determine the editor to be used.  This method will return the
	//appropriate editor based on the property being edited.
	switch (r) {		
		//Shifts
		case 0:  
			// The editor is created once and re-initialised with the available shifts on each
			// edit.
			if (listEditor == null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(Shift.class));
			editor = listEditor;
			break;
	}
		
	return editor;
}

	///////////////////////////////////////////////////////////////////
	//Protected Inner Classes
	///////////////////////////////////////////////////////////////////
	/**
	 * A table model for the data to be viewed or edited.
	 */
	class TableModelAdapter extends ReferenceTableModel {
		///////////////////////////////////////////////////////////////////
		//Protected Members
		///////////////////////////////////////////////////////////////////
		/** The work schedule to be edited. */
		WorkSchedule object;
	
		/**
		 * Constructs a new instance of this table model.
		 * 
		 * @param obj	The work schedule to be edited.
		 */
		TableModelAdapter(WorkSchedule obj) {
			//Initialize the available keys.
			super(new String [] {"Shifts"});
	
			//Save data and support objects for easy access.
			object = obj;
		}

		/**
		 * Returns the value of the specified cell.
		 * 
		 * @return	The value of the specified cell within the table model.
		 */
		public Object getValueAt(int r, int c) {
			// Row 0 is the only key; other rows would overrun keys in column 0.
			if (c == 0)	{
				//Show the table of properties.
				return keys[r];
			}
			else {
				//Retrieve and convert (if necessary) the property value.
				switch (r) {
					//Shifts
					case 0:  return object.getShifts();					
				}
			}
			// Reached only for the value column when the row is not 0.
			return null;
		}

		/**
		 * Sets the value of the specified cell.
		 * 
		 * @param 	value	The new value of the specified cell within the table model.
		 */
		public void setValueAt(Object value, int r, int c) {
			// A value that is not a List is written as null, clearing all shifts.
			if (isCellEditable(r, c)) {
				//Retrieve and convert (if necessary) the property value.
				switch (r) {					
					//Shifts
					case 0:  object.setShifts((value instanceof List)? (List)value:null); break;					
				}
			}
		}
	}
	
	/**
	 * An editor for editing values within table cell.  This class is specifically designed to handle the
	 * data types and associated editors for the <code>WorkSchedule</code> object.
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
