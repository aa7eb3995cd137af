/*
 * Edits a queue in three tabs: a references table whose row 0 holds the queue's production queues,
 * a table of default production queues per production line, and a UDA panel. setObject wraps the
 * queue in new table models and installs the cell editors. Saving the reference row replaces the
 * production queue list and makes the defaults table reload. All default rows share one combo box,
 * whose choices DefaultsTable refills from the row's production line each time an editor is
 * requested.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class QueueCustomizer extends AbstractCustomizer
{
  JTable tDefaults = new DefaultsTable();
  JComboBox cbDefaults = new JComboBox();
  JTable table = new JTable();
  UDAControl udas = new UDAControl();

  public QueueCustomizer() {
    super();
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Ends an open edit when focus leaves the table, so a typed value is not left pending in the
    // editor.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
    tDefaults.setTableHeader(null);
    tDefaults.setRowHeight(22);
    tDefaults.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
    tabPane.add("References",new JScrollPane(table));
    tabPane.add("Default Production Queues",new JScrollPane(tDefaults));
    tabPane.add("UDAs",udas);
  }

  public void setObject(Object o) {
    super.setObject(o);
    if (o instanceof Queue) {
      table.setModel(new TableModelAdapter((Queue)o));
      // Editors are installed after setModel because JTable rebuilds its columns for a new model,
      // which drops any editor set earlier.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      tDefaults.setModel(new DefaultTableModelAdapter((Queue)o));
      tDefaults.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbDefaults));
      udas.setObject(o);
    }
  }

  ReferenceListEditor listEditor;
  protected EditorSupport getEditor(int row) {
    EditorSupport editor = null;
    switch (row) {
      case 0:
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        // Choices come from the route that owns the queue and are recomputed on every edit, so
        // they follow changes to that route.
        listEditor.init(ClientUtility.getValidProductionQueues((Route)((Queue)object).getParent()));
        editor = listEditor;
        break;
    };
    return editor;
  }

  /**
   * Only a ProductionLine yields choices; anything else, null included, gives an empty drop-down.
   */
  private Object[] getValidDefaults(Object line){
    if(line instanceof ProductionLine)
      return Utility.toArray(((Queue)object).getValidProductionQueues((ProductionLine)line));
    else
      return new Object[0];
  }

  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected EditorSupport editor = null;
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
      editor = getEditor(row);
      editor.setValue(value);
      return editor instanceof EditorSupport ? editor.getComponent() : null;
    }
    public Object getCellEditorValue() {
      return editor instanceof EditorSupport ? editor.getValue() : null;
    }
  }

  class TableModelAdapter extends ReferenceTableModel {
    Queue object;
    TableModelAdapter(Queue object) {
      super(new String[] {"Production Queues"});
      this.object = object;
    }
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0)
        return keys[rowIndex];
      switch (rowIndex) {
        case 0:
          return object.getProductionQueues();
        default:
          return null;
      }
    }
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      // Only editable cells are written; after a write the defaults model fires a whole-table
      // change so that tab re-reads its row count and rows.
      if (isCellEditable(rowIndex,columnIndex)) {
        switch (rowIndex) {
          case 0:
            // A value that is not a List clears the production queues by passing null.
            object.setProductionQueues(value instanceof List ? (List)value : null);
            break;
        }
        ((AbstractTableModel)tDefaults.getModel()).fireTableChanged(new TableModelEvent(this));
      }
    }
  }
  
    class DefaultTableModelAdapter extends AbstractTableModel{
    Queue object;

    DefaultTableModelAdapter(Queue object) {
      this.object = object;
    }

    /**
     * Each row is an Object[] whose index 0 is the ProductionLine and index 1 the queue shown in
     * column 1.
     */
    Object[] getRow(int row){
      return (Object[])Utility.toList(object.getDefaultProductionQueues()).get(row);
    }

    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      return object.getDefaultProductionQueues().size();
    }

    public Object getValueAt(int row,int col) {
      return getRow(row)[col];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return columnIndex != 0;
    }

    public void setValueAt(Object value, int row, int col) {
      Object[] default_q = getRow(row);
      object.setDefaultProductionQueue((ProductionLine)default_q[0],(ProductionQueue)value);
    }
  }
  
  class DefaultsTable extends JTable{
    public TableCellEditor getCellEditor(int rowIndex, int vColIndex) {
      if(vColIndex == 1){
        Object line = this.getModel().getValueAt(rowIndex, 0);
        // cbDefaults serves every row, so its model is replaced before the editor is returned;
        // editing row 2 lists only the queues valid for row 2's line.
        cbDefaults.setModel(new DefaultComboBoxModel(getValidDefaults(line)));
      }
      return super.getCellEditor(rowIndex, vColIndex);
    }
  }

}
