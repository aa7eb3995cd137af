package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Task;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * An object of this class can display a list of Task configuration items.
 * Task configuration items are the objects that can be added and removed
 * from a specific Task
 */
public abstract class FoundationTaskItemTable extends JTable
{
   /**
    * Creates a new object of FoundationTaskItemTable.
    * 
    * @param tableModel DefaultTableModel object.
    */
   public FoundationTaskItemTable(DefaultTableModel tableModel)
   {
      // The base table is built on a DefaultTableModel, and the methods below cast getModel() back
      // to that type.
      super(tableModel);
      createDefaultColumnsFromModel();

      // Reordering of columns is disabled.
      getTableHeader().setReorderingAllowed(false);

      // Only single row selection is enabled.
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      setRowHeight(22);
      setRowSelectionAllowed(true);
      
      // Any cell edit is ended when the table loses focus, so a typed value is not left
      // uncommitted.
      putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
   }

   /**
    * Set the being edited object instance. This method has no effect.
    * 
    * @param task a task instance to be edited.
    */
   void setEditingTarget(Task task)
   {
   }
   
   /**
    * Create a new row for FoundationTaskItemTable.
    * Unimplemented in base class
    * 
    * @param obj the object to be represented by new row.
    * @return an array of objects that constructs a new row.
    */
   abstract protected Object[] createNewRow(Object obj);

   /**
    * Adds a new row for the given item to the TaskItemTable.
    *
    * @param newItemObject the new object to be added to the item table.
    */
   public void addNewRow(Object newItemObject)
   {
      DefaultTableModel tableModel = (DefaultTableModel)getModel();

      // Prepares the new row
      if(newItemObject != null)
      {
         // A subclass may return null from createNewRow to skip an item, and then no row is added.
         Object[] newRow = createNewRow(newItemObject);

         // Adds a new task item row
         if(newRow != null)
            tableModel.addRow(newRow);
      }
   }

   /** 
    * Removes the selected row from the task item table.
    */
   public void removeRow()
   {
      DefaultTableModel tableModel = (DefaultTableModel)getModel();

      int rowIndex = getSelectedRow();
      // getSelectedRow returns -1 when nothing is selected, so the call does nothing then.
      if(rowIndex >= 0)
         tableModel.removeRow(rowIndex);
   }

   /**
    * Remove all item rows
    */
   protected void clearTable()
   {
      DefaultTableModel model = (DefaultTableModel)getModel();
      // Removing rows while counting up skips every other row; setRowCount(0) below is what
      // empties the table.
      for(int i = 0; i < model.getRowCount(); i++){
         model.removeRow(i);
      }
      model.setRowCount(0);
      // One whole-table change event is fired after the rows are cleared, so views refresh from
      // scratch.
      model.fireTableChanged(new TableModelEvent(model));
   }
}
