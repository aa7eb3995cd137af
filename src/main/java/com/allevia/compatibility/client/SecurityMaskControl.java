/*
 * Shows and edits a user's security mask in a two-column table, one row per object type. Each type
 * name maps to a character offset in the mask string. Rows list the names in sorted order, the
 * Access column shows the character at each row's offset, and an edit writes one character back
 * through setSecurityMask. The constructor builds only an empty table, so setObject must be called
 * to install the model and the combo box editor.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class SecurityMaskControl extends JPanel
{


   /**
    * The three codes offered by the Access editor; the first character of the chosen code is
    * written into the mask.
    */
   private static final String[] SECURITY_MASK_CODES = new String[]{String.valueOf('-'),
                                                                    String.valueOf('R'),  
                                                                    String.valueOf('W')};
   JTable table = new JTable();
   JComboBox cbSecurityMaskCodes = new JComboBox(SECURITY_MASK_CODES);

   public SecurityMaskControl()
   {
      initForm();
   }


   public void setObject(User user)
   {
      // Replaces the whole model on each call; the editor is set again afterwards because
      // installing a new model rebuilds the table's columns by default.
      table.setModel(new TableModelAdapter(user));
      table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbSecurityMaskCodes));
   }


   private void initForm()
   {
      table.setRowHeight(22);
      // Ends a pending cell edit when the table loses focus, so a chosen code is applied without
      // pressing Enter.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      setLayout(new BorderLayout());
      add(new JScrollPane(table), BorderLayout.CENTER);
   }


   class TableModelAdapter extends AbstractTableModel
   {
      /**
       * Maps each type name to its offset in the mask string. The highest offset is 57, so the
       * mask must hold at least 58 characters or charAt throws.
       */
      Hashtable map = new Hashtable();
      String[] keys;
      User object;

   
      TableModelAdapter(User object)
      {
         this.object = object;
         map.put("Access Privilege", new Integer(35));
         map.put("Account", new Integer(0));
         map.put("Application", new Integer(37));
         map.put("Bill of Materials", new Integer(1));
         map.put("Carrier", new Integer(2));
         map.put("CarrierClass", new Integer(29));
         map.put("Checklist Definition", new Integer(3));
         map.put("DCS Definition", new Integer(4));
         map.put("Equipment", new Integer(5));
         map.put("EquipmentClass", new Integer(30));
         map.put("Form", new Integer(6));
         map.put("Hierarchy", new Integer(7));
         map.put("List", new Integer(8));
         map.put("Location", new Integer(9));
         map.put("Master Recipe", new Integer(41));
         map.put("Route Operation", new Integer(10));
         map.put("Part", new Integer(11));
         map.put("PartClass", new Integer(31));
         map.put("Process Bill of Materials", new Integer(42));
         map.put("Production Line", new Integer(12));
         map.put("Resource Condition", new Integer(14));
         map.put("Resource Route", new Integer(15));
         map.put("Route", new Integer(16));
         map.put("Station", new Integer(17));
         map.put("Subroutine", new Integer(18));
         map.put("Test Definition", new Integer(19));
         map.put("User", new Integer(20));
         map.put("User Group", new Integer(36));
         map.put("Work Center", new Integer(21));
         map.put("Work Center Class", new Integer(57));
         map.put("Work Instruction", new Integer(22));
         map.put("Image", new Integer(23));
         map.put("Messages", new Integer(24));
         map.put("UDA Definition", new Integer(25));
         map.put("Production Queue", new Integer(26));
         // Hashtable keys come out in no fixed order, so they are sorted to keep rows stable: row
         // 0 is "Access Privilege" (offset 35) and row 1 is "Account" (offset 0).
         keys = (String[])Utility.toArray(String.class, Utility.toList(map.keys()));
         Arrays.sort(keys);
      }


      private int getOffset(int row)
      {
         return ((Number)map.get(keys[row])).intValue();
      }


      public int getColumnCount()
      {
         return 2;
      }


      public String getColumnName(int column)
      {
         return column == 0 ? "Type" : "Access";
      }


      public boolean isCellEditable(int row, int column)
      {
         return column == 0 ? false : true;
      }


      public int getRowCount()
      {
         return keys.length;
      }


      public Object getValueAt(int row, int column)
      {
         // Column 0 shows the type name, and column 1 shows the single mask character at that
         // row's offset.
         if (column == 0)
            return keys[row];
         else
            return String.valueOf(object.getSecurityMask().charAt(getOffset(row)));
      }


      /**
       * Rebuilds the mask with one character replaced and hands the new string to the user;
       * choosing "W" on row 1, for example, sets character 0 to 'W'. The value is cast to String,
       * as the combo box editor supplies.
       */
      public void setValueAt(Object value, int row, int column)
      {
         int offset = getOffset(row);
         char[] chars = object.getSecurityMask().toCharArray();
         chars[offset] = ((String)value).charAt(0);
         object.setSecurityMask(new String(chars));
      }
   }
}
