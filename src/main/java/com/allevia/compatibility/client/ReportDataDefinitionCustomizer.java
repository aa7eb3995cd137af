/*
 * Edits a ReportDataDefinition through two tabs: a one-row References table for its message pack
 * and a UDA panel. setObject binds both to the object. Editing column 1 goes through
 * ReferenceCellEditor, which gets its picker from getEditor for that row. The chosen value is
 * written back through TableModelAdapter.setValueAt into setMessagePack.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

	/**
	* Customizer for the contents of the ReportDataDefinition
	*/
	public class ReportDataDefinitionCustomizer extends AbstractCustomizer {

		 UDAControl udasupport = new UDAControl();

		 /** Table of the referenced objects. */
		 JTable table = new JTable();
	 
		 /**
		  * Created on first use in getEditor and reused afterwards.
		  */
		 ReferenceObjectEditor objectEditor;

		 public ReportDataDefinitionCustomizer() {
			table.setTableHeader(null);
			table.setRowHeight(22);
			table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // stop editing when focus is lost
			tabPane.add("References", new JScrollPane(table));
			tabPane.add("UDAs", udasupport);
		 }
	
		 public void setObject(java.lang.Object object) {
		super.setObject(object);
			
			 // Any other object type leaves the previous table model and UDA binding in place.
			 if (object instanceof ReportDataDefinition) {
				table.setModel(new TableModelAdapter((ReportDataDefinition)object));
	
				// Column 0 shows keys[row], so only column 1 gets the reference picker.
				table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
				udasupport.setObject(object);
	
			 }
		}
	
		/**
		 * Returns the editor for the given row, filled with the available objects.
		 */
		protected EditorSupport getEditor(int row) {
	
			EditorSupport editor = null;
			switch (row) {
			  case 0:
				  if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
				  // The choice list is reloaded from getAvailable on every edit, so it shows the
				  // objects available at that moment.
				  objectEditor.init(getAvailable(DsMessages.class));
				  editor = objectEditor;

				  break;
			}
			
			return editor;
		}

		class TableModelAdapter extends ReferenceTableModel {
	
            ReportDataDefinition object;
   
            TableModelAdapter(ReportDataDefinition object) {
            	super( new String[] {
            		"Messages"
            		} );
            	this.object = object;
            }
    
          public Object getValueAt(int row, int col) {
                 // Column 0 returns the label from keys; column 1 returns the linked object for
                 // that row.
                 if (col == 0)
                        return keys[row];
									
                 switch (row) {
                                            
                        case 0: return object.getMessagePack();
                        default: return null;
                        
                 }
          }
  
			 public void setValueAt(Object value, int row, int col) {
					if(isCellEditable(row, col)) {
							switch (row) {
										// Any value that is not a DsMessages, such as an empty
										// selection, clears the link, which setMessagePack stores
										// as key -1.
										case 0: object.setMessagePack(value instanceof DsMessages ? (DsMessages)value : null); break;
							}
					}
			}
		 }

		 /**
		  * The user fills in an item from a drop down list of values in the session.
		  */
		 class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		
			protected EditorSupport editor = null;
	
			public Component getTableCellEditorComponent(
				JTable table, Object value, boolean isSelected, int row, int column) {
	
				editor = getEditor(row);
	
				editor.setValue(value);
	
				return (editor instanceof EditorSupport) ? editor.getComponent() : null;
			}
					
			public Object getCellEditorValue() {
				return (editor instanceof EditorSupport) ? editor.getValue() : null;
			}

		 }
	  
	}
