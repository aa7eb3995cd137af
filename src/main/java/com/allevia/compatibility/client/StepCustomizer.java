/*
 * Extends the base customizer with three extra tabs for editing a Step: a table of its five
 * references (checklist, form, data collections, work centers, work instructions), a table of
 * default work centers per production line, and a UDA panel. setObject must run before any
 * editing, because it installs fresh model adapters bound to the step and attaches the cell
 * editors to column 1. Reference edits go through ReferenceCellEditor, which asks getEditor for a
 * per-row editor loaded with the allowed choices. Default edits use one shared combo box, whose
 * choices DefaultsTable reloads for the row's production line just before each edit.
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class StepCustomizer extends AbstractCustomizer {

  JTable table = new JTable();
  JTable tDefaults = new DefaultsTable();
  /**
   * One combo box shared by every row of the defaults table; its model is replaced before each
   * edit, so it only holds the choices for the row being edited.
   */
  JComboBox cbDefaults = new JComboBox();
  UDAControl udas = new UDAControl();
  /**
   * Created on first use in getEditor and reused for both the checklist and form rows, with that
   * row's choices reloaded on each edit.
   */
  ReferenceObjectEditor objectEditor;
  /**
   * Created on first use and shared by the data collection, work center and work instruction rows.
   */
  ReferenceListEditor listEditor;

  public StepCustomizer() {
    super();

// initalize table
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Makes the table stop its current edit when focus leaves it, so a value typed into a cell is
    // committed rather than left in the editor.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tDefaults.setTableHeader(null);
    tDefaults.setRowHeight(22);
    tDefaults.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

// initalize composite
    tabPane.add("References", new JScrollPane(table));
    tabPane.add("Default Work Centers", new JScrollPane(tDefaults));
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object object) {
    super.setObject(object);

    if (object instanceof Step) {
      table.setModel(new TableModelAdapter((Step) object));
      // The editor is set after setModel because installing a new model rebuilds the columns by
      // default, which drops any editor set on the old columns.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

      tDefaults.setModel(new DefaultTableModelAdapter((Step) object));
      tDefaults.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbDefaults));

// set UDAs
      udas.setObject(object);
    }

    return;
  }

  /**
   * Returns null for any row outside 0 to 4. The choices are reloaded on every call, so each edit
   * sees the current available objects.
   */
  protected EditorSupport getEditor(int row) {
    EditorSupport editor = null;

    switch (row) {
      case 0: // checklist
      {
        if (objectEditor == null) {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(Checklist.class));
        editor = objectEditor;

        break;
      }

      case 1: // forms
      {
        if (objectEditor == null) {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(DeAnzaForm.class));
        editor = objectEditor;

        break;
      }

      case 2: // data collection
      {
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(DataCollectionSet.class));

        editor = listEditor;

        break;
      }

      case 3: // work centers
      {
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        // Unlike the other rows, the work-center choices come from the step's parent, which must
        // be a Route or the cast fails.
        listEditor.init(ClientUtility.getValidWorkCenters((Route) ((Step) object).getParent()));

        editor = listEditor;

        break;
      }

      case 4: // work instruction
      {
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(WorkInstruction.class));

        editor = listEditor;

        break;
      }
    }

    return editor;
  }

  /**
   * Any value that is not a ProductionLine, including null, yields an empty array and therefore an
   * empty combo box.
   */
  private Object[] getValidDefaults(Object o) {
    if (o instanceof ProductionLine) {
      return Utility.toArray(((Step) object).getValidWorkCenters((ProductionLine) o));
    }
    return new Object[]{};
  }

  class DefaultTableModelAdapter extends AbstractTableModel {

    Step object;

    DefaultTableModelAdapter(Step object) {
      super();

      this.object = object;
    }

    /**
     * Each row is a two-element array, with the production line at index 0 and its default work
     * center at index 1.
     */
    Object[] getRow(int row) {
      return (Object[]) Utility.toList(object.getDefaultWorkCenters()).get(row);
    }

    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      return object.getDefaultWorkCenters().size();
    }

    public Object getValueAt(int row, int column) {
      return getRow(row)[column];
    }

    public boolean isCellEditable(int row, int column) {
      return column != 0;
    }

    /**
     * Only column 1 is editable, so the value is a work center; it is stored through the step for
     * the row's production line rather than written into the array.
     */
    public void setValueAt(Object o, int row, int column) {
      Object[] r = getRow(row);
      object.setDefaultWorkCenter((ProductionLine) r[0], (WorkCenter) o);

      return;
    }
  }

  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

    protected EditorSupport editor = null;

    public Component getTableCellEditorComponent(
        JTable object, Object o, boolean isSelected, int row, int column) {
      // Picks the editor by row, so rows 0 and 1 share one editor instance and rows 2 to 4 share
      // another.
      editor = getEditor(row);
      editor.setValue(o);

      return (editor instanceof EditorSupport) ? editor.getComponent() : null;
    }

    public Object getCellEditorValue() {
      return (editor instanceof EditorSupport) ? editor.getValue() : null;
    }
  }

  class DefaultsTable extends JTable {

    public DefaultsTable() {
      super();
    }

    /**
     * Column 1's choices depend on column 0 of the same row; for example, editing row 2 first
     * loads the combo with the work centers valid for row 2's production line, then returns the
     * shared editor.
     */
    public TableCellEditor getCellEditor(int row, int column) {
      if (column == 1) // adjust the valid default work centers
      {
        Object o = getModel().getValueAt(row, 0);
        cbDefaults.setModel(new DefaultComboBoxModel(getValidDefaults(o)));
      }
      return super.getCellEditor(row, column);
    }
  }

  class TableModelAdapter extends ReferenceTableModel {

    Step object;

    TableModelAdapter(Step object) {
      super(new String[]{"Checklist", "Form", "Data Collections", "Work Centers",
          "Work Instructions"});

      this.object = object;
    }

    /**
     * Column 0 shows the row label; column 1 shows the step's current reference for that row.
     */
    public Object getValueAt(int row, int column) {
      if (column == 0) {
        return keys[row];
      }

      switch (row) {
        case 0: {
          return object.getChecklist();
        }
        case 1: {
          return object.getForm();
        }
        case 2: {
          return object.getDataCollections();
        }
        case 3: {
          return object.getWorkCenters();
        }
        case 4: {
          return object.getWorkInstructions();
        }
        default: {
          return null;
        }
      }
    }

    /**
     * A value of the wrong type, or null, clears the reference for that row instead of keeping the
     * old one.
     */
    public void setValueAt(Object o, int row, int column) {
      if (isCellEditable(row, column)) {
        switch (row) {
          case 0: {
            object.setChecklist((o instanceof ChecklistDefinition) ? (ChecklistDefinition) o : null);
            break;
          }
          case 1: {
            object.setForm((o instanceof DeAnzaForm) ? (DeAnzaForm) o : null);
            break;
          }
          case 2: {
            object.setDataCollections((o instanceof List) ? (List) o : null);
            break;
          }
          case 3: {
            object.setWorkCenters((o instanceof List) ? (List) o : null);
            break;
          }
          case 4: {
            object.setWorkInstructions((o instanceof List) ? (List) o : null);
            break;
          }
        }
      }

      return;
    }
  }
}
