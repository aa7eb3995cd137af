/*
 * Swing customizer for an ATDefinition that adds a "References" tab holding a table without a
 * header. When setObject receives an ATDefinition, it installs a TableModelAdapter and puts a
 * ReferenceCellEditor on the second column. That editor asks getEditor for an EditorSupport chosen
 * by row number, and row 0 gets a cached ReferenceListEditor filled with the currently available
 * WorkInstruction objects.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ATDefinitionCustomizer extends AbstractCustomizer
{
   JTable table = new JTable();
   ReferenceListEditor listEditor;

   public ATDefinitionCustomizer()
   {
      table.setTableHeader(null);
      table.setRowHeight(22);
      // Makes the table stop the cell edit when focus moves elsewhere, so an edit in progress is
      // not left open.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

      tabPane.add("References", new JScrollPane(table));
   }

   public void setObject(Object obj)
   {
      super.setObject(obj);

      if (obj instanceof ATDefinition)
      {
         table.setModel(new TableModelAdapter((ATDefinition) obj));

         // Set after setModel, because a new model rebuilds the table's columns and would drop an
         // editor set earlier.
         table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      }
   }

   protected EditorSupport getEditor(int type)
   {
      EditorSupport editor = null;
      // Only row 0 has an editor; every other row gets null.
      switch (type)
      {
         case 0 :
         {
            if (listEditor == null)
            {
               listEditor = new ReferenceListEditor();
            }
            // The editor instance is reused, but its choices are reloaded on each call.
            listEditor.init(getAvailable(WorkInstruction.class));
            editor = listEditor;
            break;
         }
      }
      return editor;
   }

   class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
   {
      protected EditorSupport editor = null;

      public Component getTableCellEditorComponent(
         JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column)
      {
         // The row, not the column, selects the editor.
         editor = getEditor(row);
         editor.setValue(value);

         return editor instanceof EditorSupport ? editor.getComponent() : null;
      }

      public Object getCellEditorValue()
      {
         // instanceof is false for null, so before any edit has started this returns null.
         return (editor instanceof EditorSupport) ? editor.getValue() : null;
      }
   }

   class TableModelAdapter extends ReferenceTableModel
   {
      ATDefinition object;

      TableModelAdapter(ATDefinition object)
      {
         super(new String[] {"Constraint Definitions"});
         this.object = object;
      }

      public Object getValueAt(int row, int column)
      {
         if (column == 0)
         {
            // Column 0 shows the row's key label from the base model.
            return keys[row];
         }

         switch (row)
         {
            case 0 :
            {
            }
         }
         return null;
      }

      public void setValueAt(Object value, int row, int column)
      {
         if (isCellEditable(row, column))
         {
            switch (row)
            {
               case 0 :
               {
                  break;
               }
            }
         }
      }
   }
}
