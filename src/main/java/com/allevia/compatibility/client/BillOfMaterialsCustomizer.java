/*
 * Builds a BOM editing panel with two tabs: a one-row references table for the BOM's work
 * instructions and a UDA control. setObject feeds the BOM into both. Editing a table cell asks
 * getEditor for the row's list editor, which is filled with the available work instructions, and
 * the chosen list is written back through setWorkInstructions.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Bean customizer for BillOfMaterials.
 */
public class BillOfMaterialsCustomizer extends AbstractCustomizer {
   JTable table = new JTable();
   UDAControl udas = new UDAControl();
   ReferenceListEditor listEditor;
   
   public BillOfMaterialsCustomizer() {
      // No header, fixed row height, and edits are committed when the table loses focus.
      table.setTableHeader(null);
      table.setRowHeight(22);
      table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
      tabPane.add("References", new JScrollPane(table));
      tabPane.add("UDAs", udas);
   }
   
   public void setObject(Object object) {
      super.setObject(object);
      if (object instanceof com.allevia.compatibility.client.BillOfMaterials) {
         table.setModel(new BillOfMaterialsCustomizer.TableModelAdapter((BillOfMaterials) object));
         // Only column 1, the value column, gets the reference editor; column 0 shows the row
         // label.
         table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
         udas.setObject(object);
      }
   }
   
   /**
    * Only row 0 has an editor. The list editor is created once and re-initialised with the
    * available work instructions on each request.
    */
   protected EditorSupport getEditor(int row) {
      EditorSupport editor = null;
      switch (row) {
         case 0:
           if (listEditor == null)
             listEditor = new ReferenceListEditor();
           listEditor.init(getAvailable(com.allevia.compatibility.client.WorkInstruction.class));
           editor = listEditor;
         break;
      }
      return editor;
   }
   
   class TableModelAdapter extends ReferenceTableModel {
      com.allevia.compatibility.client.BillOfMaterials object;
      
      TableModelAdapter(com.allevia.compatibility.client.BillOfMaterials object) {
         super(new String[] { "Work Instructions" });
         this.object = object;
      }
      
      public Object getValueAt(int row, int col) {
         // Column 0 returns the row label from keys, here "Work Instructions".
         if (col == 0) return keys[row];
         switch (row) {
            case 0: return object.getWorkInstructions();
            default: return null;
         }
      }
      
      public void setValueAt(Object value, int row, int col) {
         if (isCellEditable(row, col)) {
            switch (row) {
               case 0:
                 // A value that is not a List clears the work instructions by passing null.
                 object.setWorkInstructions(value instanceof List ? (List) value : null);
               break;
            }
         }
      }
   }
   
   class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
      protected EditorSupport editor = null;
      
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
         editor = getEditor(row);
         editor.setValue(value);
         // Returns the editor's component, or null when no editor exists for the row.
         return (editor instanceof EditorSupport) ? editor.getComponent() : null;
      }
      
      public Object getCellEditorValue() {
         return (editor instanceof EditorSupport) ? editor.getValue() : null;
      }
   }
}
