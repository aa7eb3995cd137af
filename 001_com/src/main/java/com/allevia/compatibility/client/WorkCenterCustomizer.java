package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A class for creating the customizer for <code>WorkCenter</code> java beans.<br>
 * 
 * <p>
 * It offers a few tabs that allow the user to edit the various object's properties.
 * </p>
 */
public class WorkCenterCustomizer extends AbstractCustomizer {
	///////////////////////////////////////////////////////////////////
	//Protected Members
	///////////////////////////////////////////////////////////////////
	/** A JTable with cell renderers and an editor registered. */
    JTable table = new JTable();
        
    /** An editor for UDAs. */
    UDAControl udas = new UDAControl();

	/** An editor for picking a single object. */
    ReferenceObjectEditor objectEditor;
	
	/** An editor for picking multiple objects. */
    ReferenceListEditor listEditor;
    
    
	///////////////////////////////////////////////////////////////////
	//Public Methods
	///////////////////////////////////////////////////////////////////
    /**
     * Creates an instance of the work center customizer.
     */
	public WorkCenterCustomizer(){
		//Add a table for the common properties (equipment, location, 
		//route, etc.)
		table.setTableHeader(null);
		// Rows are 22 pixels tall so the reference editors placed in column 1 fit inside a cell.
		table.setRowHeight(22);
		// Without this, an edit left open when focus moves elsewhere would not be committed or
		// cancelled and the value could be lost.
		table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		
		// The table has no model until setObject supplies one, so this tab is empty for objects
		// that are not WorkCenters.
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);	
	}

   /**
  	* Sets the instance of the dialog.
  	* 
  	* @param	obj		The object to be customized.  The references
  	* 					and UDAs are only shown for a
  	* 					<code>WorkCenter</code>.
  	*/
	public void setObject(Object obj) {
		//Store the object and invoke the super class method.
		super.setObject(obj);

		//If this is a valid object then show the properties and 
		//additional information.	
		if (obj instanceof WorkCenter) {				
			//Populate the properties table.
			table.setModel(new TableModelAdapter((WorkCenter)obj));
			// Column 1 holds the values; the editor is reinstalled after each setModel, because
			// setting a new model rebuilds the column model and drops the previous editor.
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
	// Rows outside 0..6 leave this null, and the cell editor dereferences it, so row indices must
	// stay in step with the keys in TableModelAdapter.
	EditorSupport editor = null;
	
	//Determine the editor to be used.  This method will return the
	//appropriate editor based on the property being edited.
	switch (r) {
		//Carriers
		case 0:  
			// The list editor is shared by rows 0, 1, 4 and 5 and is re-initialised with the
			// choices for the row each time, so it must never keep state between rows.
			if (listEditor == null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(Carrier.class));
			editor = listEditor;
			break;
		//Equipment
		case 1:    
			if (listEditor == null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(Equipment.class));
			editor = listEditor;
			break;
			
		//Location
		case 2:  
			// The single-object editor is shared by rows 2, 3 and 6 and likewise re-initialised on
			// every call.
			if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(Location.class));
			editor = objectEditor;
			break;
		//Resource Route
		case 3:  
			if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(ResourceRoute.class));
			editor = objectEditor;
			break;
			
		//Storage Units
		case 4:  
			if (listEditor == null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(StorageUnit.class));
			editor = listEditor;
			break;
		//Work Instructions
		case 5:  
			if (listEditor == null) listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkInstruction.class));
			editor = listEditor;
			break;
			
		//Work Schedule
		case 6:  
			if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(WorkSchedule.class));
			editor = objectEditor;
			break;				
	}
		
	return editor;
}

/**
 * Determines whether the specified value is valid for use by this object.
 * 
 * @param value	Any valid Java value.
 */
protected boolean isValid(Object value) {
	//Verify that the specified value is valid based on the selected key.
	if (!super.isValid(value)) return false;
	
	//Additional validation checks for this particular object.
	if (value instanceof Carrier) {
		//Only carriers of type 'inventory' are accepted.
		return ((Carrier)value).isTypeInventory();
	}
	else if (value instanceof Equipment) {
		//Validate whether the work center can be assigned to this equipment.
		try {
			((WorkCenter)object).canAddEquipment((Equipment)value);
		}
		catch (Exception e) {
			// Any exception from canAddEquipment is taken as a rejection, so the equipment is
			// refused without a message.
			return false;
		}
	}
	
	//Otherwise, this is valid.
	return true;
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
		/** The work center to be edited. */
		WorkCenter object;
	
		/**
		 * Constructs a new instance of this table model.
		 * 
		 * @param obj	The work center to be edited.
		 */
		TableModelAdapter(WorkCenter obj) {
			//Initialize the available keys.
			super(new String [] {"Carriers", "Equipment", "Location","Resource Route","Storage Units", "Work Instructions", "Work Schedule"});
	
			//Save data and support objects for easy access.
			object = obj;
		}

		/**
		 * Returns the value of the specified cell.
		 * 
		 * @return	The value of the specified cell within the table model.
		 */
		public Object getValueAt(int r, int c) {
			// Column 0 shows the key label; column 1 shows the value. Row r must match the key
			// order given in the constructor.
			if (c == 0)	{
				//Show the table of properties.
				return keys[r];
			}
			else {
				//Retrieve and convert (if necessary) the property value.
				switch (r) {
					//Carriers
					case 0:  return object.getCarriers();
					
					//Equipment
					case 1:  return object.getEquipment();
					
					//Location
					case 2:  return object.getLocation();
					
					//Resource Route
					case 3:  return object.getResourceRoute();
					
					//Stoage Units
					case 4:  return object.getStorageUnits();
					
					//Work Instructions
					case 5:  return object.getWorkInstructions();
					
					//Work Schedule
					case 6:  return object.getWorkSchedule();

				}
			}
			// Reached only for a value column with a row outside 0..6.
			return null;
		}

		/**
		 * Sets the value of the specified cell.
		 * 
		 * @param 	value	The new value of the specified cell within the table model.
		 */
		public void setValueAt(Object value, int r, int c) {
			// A value of the wrong type is written as null, clearing the reference rather than
			// leaving the old one.
			if (isCellEditable(r, c)) {
				//Retrieve and convert (if necessary) the property value.
				switch (r) {
					//Carriers
					case 0:  object.setCarriers((value instanceof List)? (List)value:null); break;
					
					//Equipment
					case 1:  object.setEquipment((value instanceof List)? (List)value:null); break;
					
					//Location
					case 2:  object.setLocation((value instanceof Location)? (Location)value:null); break;
					
					//Resource Route
					case 3:  object.setResourceRoute((value instanceof ResourceRoute)? (ResourceRoute)value:null); break;
					
					//Storage Units
					case 4:  object.setStorageUnits((value instanceof List)? (List)value:null); break;
					
					//WorkInstructions
					case 5:  object.setWorkInstructions((value instanceof List)? (List)value:null); break;
	
					//Work Schedule
					case 6:  object.setWorkSchedule((value instanceof WorkSchedule)? (WorkSchedule)value:null); break;	
					
				}
			}
		}
	}
	
	/**
	 * An editor for editing values within table cell.  This class is specifically designed to handle the
	 * data types and associated editors for the <code>WorkCenter</code> object.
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
