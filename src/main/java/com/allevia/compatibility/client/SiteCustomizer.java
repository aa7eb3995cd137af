/*
 * Provides a two-tab Swing editor for a Site: a table of its area, location and work-instruction
 * references, and a tab for user-defined attributes. setObject binds the table to the Site through
 * TableModelAdapter and installs ReferenceCellEditor on the value column. When a value cell is
 * edited, the cell editor asks getEditor for that row's editor and fills it with the current cell
 * value. setValueAt then writes the editor's result back into the Site.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SiteCustomizer extends AbstractCustomizer
{
  public SiteCustomizer()
  {
    table.setTableHeader(null);
    table.setRowHeight(22);
	// Makes JTable stop the active cell edit when focus leaves the table, so a half-finished
	// reference edit is not left hanging.
	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }

  JTable table = new JTable();
  ReferenceObjectEditor objectEditor;
  ReferenceListEditor listEditor;
  UDAControl udas = new UDAControl();
  
  public void setObject(Object object)
  {
    super.setObject(object);
    if (object instanceof Site) {
      table.setModel(new TableModelAdapter((Site)object));
      // The editor is installed after setModel because a new model can rebuild the column model
      // and drop an editor set earlier; column 1 holds the reference values, column 0 the labels.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
	  udas.setObject(object);
    }
  }
  
  /**
   * Rows 0 and 2 share one lazily created list editor, re-initialised on every call with the
   * available Areas or WorkInstructions, and row 1 uses a single-object editor filled with
   * Locations; any other row gives null.
   */
  protected EditorSupport getEditor(int row)
  {
    EditorSupport editor = null;
    switch (row)
	{
	case 0:
	  if (listEditor == null)
	    listEditor = new ReferenceListEditor();
	  listEditor.init(getAvailable(Area.class));
	  editor = listEditor;
	  break;

	case 1:
	  if (objectEditor == null)
	    objectEditor = new ReferenceObjectEditor();
	  objectEditor.init(getAvailable(Location.class));
	  editor = objectEditor;
	  break;

	case 2:
	  if (listEditor == null)
	    listEditor = new ReferenceListEditor();
	  listEditor.init(getAvailable(WorkInstruction.class));
	  editor = listEditor;
	  break;

    }
    return editor;
  }
  
  class TableModelAdapter extends ReferenceTableModel
  {
    Site object;

    TableModelAdapter(Site site)
    {
      super(new String[] {"Area", "Location", "Work Instructions"});
      this.object = site;
    }
    
    public Object getValueAt(int row, int column)
	{
      // Column 0 shows the row label from keys; every other column shows the Site's current value
      // for that row.
      if (column == 0) return keys[row];
	  switch (row) {
	  case 0: return object.getAreas();
	  case 1: return object.getLocation();
	  case 2: return object.getWorkInstructions();
	  }
	  return null;
	}
    public void setValueAt(Object value, int row, int column)
	{
      if (isCellEditable(row, column))
      {
	    switch (row) {
  	    // A value of the wrong type is not rejected but stored as null, which clears that
  	    // reference on the Site.
  	    case 0: object.setAreas(value instanceof List ? (List)value : null); break;
  	    case 1: object.setLocation(value instanceof Location ? (Location)value : null); break;
  	    case 2: object.setWorkInstructions(value instanceof List ? (List)value : null); break;
	    }
	  }
	}
  }
  
  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    protected EditorSupport editor = null;
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
	  // The editor is fetched anew for each edit, so getCellEditorValue later reads from the
	  // editor that matches the row being edited.
	  editor  = getEditor(row);
	  editor.setValue(value);
	  return editor instanceof EditorSupport ? editor.getComponent() : null;
	}  
    public Object getCellEditorValue()
	{
	  // Returns null when no edit has started yet.
	  return editor instanceof EditorSupport ? editor.getValue() : null;
    }
  }
  
}
