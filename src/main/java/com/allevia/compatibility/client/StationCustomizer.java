/*
 * Builds the editing panel for a Station: a headerless two-column table on a References tab and a
 * UDA control on a second tab. setObject must receive a Station to wire things up. It installs a
 * table model that reads and writes the Station's form, location, work center and work
 * instructions, and it puts a delegating cell editor on the value column. On each edit the row
 * number picks an editor through getEditor, which loads it with the objects available for that
 * row's type.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Provides an extensible <code>Customizer</code> class for managing <code>Station</code>
 * class instances.
 */
public class StationCustomizer extends AbstractCustomizer
{
  /*
   * The station reference/bound object editing panel
   */
  JTable table = new JTable();

  /*
   * The UDA editing panel
   */
  UDAControl udas = new UDAControl();

  /*
   * A reference object editor (form, location, workcenter)
   */
  ReferenceObjectEditor objectEditor;

  /*
   * A reference list editor (workinstruction)
   */
  ReferenceListEditor listEditor;

  /**
   * Constructs an empty <code>StationCustomizer</code>
   */
  public StationCustomizer()
  {
    table.setTableHeader(null);
    table.setRowHeight(22);
    // This Swing client property makes the table stop the active cell edit when focus leaves it,
    // so a choice is not left open when the user moves to another control.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }

  /*
   * (non-Javadoc)
   * @see java.beans.Customizer#setObject(java.lang.Object)
   */
  public void setObject(Object bean)
  {
    super.setObject(bean);

    if (bean instanceof Station)
    {
      // The editor is installed after the model because setting a new model rebuilds the table's
      // columns by default, which would drop an editor set earlier. Column 0 holds the row labels
      // and column 1 the references.
      table.setModel(new TableModelAdapter((Station)bean));
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  /*
   * Gets an editor instance for the current selection
   */
  protected EditorSupport getEditor(int selection)
  {
    EditorSupport result = null;

    // Row numbers here must match the row order of TableModelAdapter: 0 form, 1 location, 2 work
    // center, 3 work instructions. Rows 0 to 2 share one ReferenceObjectEditor that is
    // re-initialised on every call, so row 1 reloads it with the available Location objects. Any
    // other row gives null.
    switch (selection)
    {
      case 0:
        if (objectEditor == null)
        {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(DeAnzaForm.class));
        result = objectEditor;
        break;
      case 1:
        if (objectEditor == null)
        {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(Location.class));
        result = objectEditor;
        break;
      case 2:
        if (objectEditor == null)
        {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(WorkCenter.class));
        result = objectEditor;
        break;
      case 3:
        if (listEditor == null)
        {
          listEditor = new ReferenceListEditor();
        }

        listEditor.init(getAvailable(WorkInstruction.class));
        result = listEditor;
        break;
    }
    return result;
  }

  /*
   * A class to manage Station to table communication
   */
  class TableModelAdapter extends ReferenceTableModel
  {
    Station object;

    TableModelAdapter(Station object)
    {
      super(new String[]
      {
          "Form",
          "Location",
          "Work Center",
          "Work Instructions"
      });
      this.object = object;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column)
    {
      // Column 0 returns the label for the row. Any other column asks the Station for the
      // reference in the same row order used by getEditor.
      if (column == 0)
        return keys[row];
      else
        switch (row)
        {
          case 0:
            return object.getForm();

          case 1:
            return object.getLocation();

          case 2:
            return object.getWorkCenter();

          case 3:
            return object.getWorkInstructions();
        }
      return null;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int column)
    {
      // A value of the wrong type becomes null, so it clears that reference on the Station rather
      // than raising an error.
      if (isCellEditable(row, column))
      {
        switch (row)
        {
          case 0:
            object.setForm((value instanceof DeAnzaForm) ? (DeAnzaForm) value : null);
            break;
  
          case 1:
            object.setLocation((value instanceof Location) ? (Location) value : null);
            break;
  
          case 2:
            object.setWorkCenter((value instanceof WorkCenter) ? (WorkCenter) value : null);
            break;
        
          case 3:
            object.setWorkInstructions((value instanceof List) ? (List) value : null);
            break;
        }
      }
    }
  }

  /*
   * A cell editor delegate to the current form, location, workcenter or work instruction editor
   */
  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    protected EditorSupport editor = null;

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // The editor is chosen per row on each edit and given the current cell value before its
      // component is returned.
      editor = getEditor(row);
      editor.setValue(value);

      if (editor instanceof EditorSupport)
        return editor.getComponent();
      else
        return null;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue()
    {
      // Until the first edit starts no editor has been chosen, so null is returned.
      if (editor instanceof EditorSupport)
        return editor.getValue();
      else
        return null;
    }
  }
}
