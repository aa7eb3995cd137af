/*
 * Edits a Part's references and user-defined attributes in two tabs: a two-column table of
 * reference labels and values, and a UDA panel. setObject installs a TableModelAdapter over the
 * Part and a ReferenceCellEditor on the value column. When a cell is edited, that editor asks
 * getEditor for an editor chosen by row, and the edited value is written back to the Part through
 * the adapter's setValueAt. The adapter's label array, getValueAt, setValueAt and getEditor must
 * all agree on the meaning of rows 0 to 5.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PartCustomizer extends AbstractCustomizer
{
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;
	
	public PartCustomizer()
	{
		// Hides the column header, so only the label and value cells show.
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Swing client property that ends an active cell edit when the table loses focus, so a
		// value picked before switching tabs is committed rather than left pending.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}
	
	public void setObject(Object object)
	{
		super.setObject(object);
		// An object of any other type leaves the previous table model and UDA object in place.
		if (object instanceof Part)
		{
			table.setModel(new TableModelAdapter((Part)object));
			// Must come after setModel, because a new model rebuilds the column model and drops
			// any editor set on the old columns.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(object);
		}
	}


	/**
	 * Maps a table row to an editor: row 0 picks from available bills of materials, rows 1 to 4
	 * pick from accounts, row 5 edits a list of work instructions, and any other row gives null.
	 * Rows 0 to 4 share one ReferenceObjectEditor, which is re-initialised with its candidate list
	 * on every call so that its choices match the row being edited.
	 */
	protected EditorSupport getEditor(int i)
	{
        EditorSupport result = null;
        
        switch (i)
        {
	        case 0:
	        	if (objectEditor == null)
	        		objectEditor = new ReferenceObjectEditor();
	        	objectEditor.init(getAvailable(BillOfMaterials.class));
	        	result = objectEditor;
	            break;
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	        	if (objectEditor == null)
	        		objectEditor = new ReferenceObjectEditor();
	        	objectEditor.init(getAvailable(Account.class));
	        	result = objectEditor;
	        	break;
	        case 5:
	        	if (listEditor == null)
	        		listEditor = new ReferenceListEditor();
	        	listEditor.init(getAvailable(WorkInstruction.class));
	        	result = listEditor;
	        	break;
	        default:
	        	break;
        }
        
        return result;
	}
	
	
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
        protected EditorSupport editor = null;

        /**
         * JTable calls this when editing starts. For example, row 3 (ship account) gets the object
         * editor loaded with accounts and preset to the current value.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
            editor = getEditor(row);
            editor.setValue(value);
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }

        public Object getCellEditorValue()
		{
            // Gives null if no edit has started yet.
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
	}
	
	
	class TableModelAdapter extends ReferenceTableModel
	{
		Part object;
		
		TableModelAdapter(Part object)
		{
			// Row labels. Their order matches the row numbers in getValueAt, setValueAt and
			// getEditor, and "User Account [0]" covers only the account at index 0.
			super(new String[] { "Bill Of Materials", "Bill Account", "Build Account", "Ship Account", "User Account [0]", "Work Instructions" });
			this.object = object;
		}
		
		public Object getValueAt(int row, int column)
		{
			// Column 0 shows the row's label, and every other column shows the Part's value for
			// that row.
			if (column == 0)
				return keys[row];
			else
				switch (row)
				{
				    case 0: return object.getBillOfMaterials();
				    case 1: return object.getBillAccount();
				    case 2: return object.getBuildAccount();
				    case 3: return object.getShipAccount();
				    case 4: return object.getUserAccount(0);
				    case 5: return object.getWorkInstructions();
				    default: return null;
				}
		}
		
		public void setValueAt(Object value, int row, int column)
		{
            // A value of the wrong type clears the reference instead of failing: for example, a
            // String passed for row 2 calls setBuildAccount(null). Rows outside 0 to 5 are
            // ignored.
            if (isCellEditable(row, column))
				switch (row)
				{
				    case 0: object.setBillOfMaterials((value instanceof BillOfMaterials) ? (BillOfMaterials) value : null); break;
				    case 1: object.setBillAccount((value instanceof Account) ? (Account) value : null); break;
				    case 2: object.setBuildAccount((value instanceof Account) ? (Account) value : null); break;
				    case 3: object.setShipAccount((value instanceof Account) ? (Account) value : null); break;
				    case 4: object.setUserAccount(0, (value instanceof Account) ? (Account) value : null); break;
				    case 5: object.setWorkInstructions((value instanceof List) ? (List) value : null); break;
                    default: return;
				}
		}
	}
}
