/*
 * Builds the editing panel for one Equipment. It has a two-column References table covering
 * equipment, location, resource route, work instructions and work schedule, plus a UDAs tab.
 * setObject installs a TableModelAdapter that reads and writes the Equipment directly, and puts a
 * ReferenceCellEditor on the value column. When a cell edit starts, the cell editor asks getEditor
 * for that row's editor. getEditor creates the editors lazily, shares them between rows of the
 * same kind, and fills them again with candidates from getAvailable. All three parts rely on the
 * same row numbering, 0 through 4.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EquipmentCustomizer extends AbstractCustomizer

{


    /**
     * The table has no header. Its model and column-1 editor are replaced each time setObject
     * receives an Equipment.
     */
    JTable table = new JTable();
    UDAControl udas = new UDAControl();
    /**
     * Created on first use in getEditor and kept afterwards. objectEditor serves rows 1, 2 and 4,
     * and listEditor serves rows 0 and 3.
     */
    ReferenceObjectEditor objectEditor;
    ReferenceListEditor listEditor;

    public EquipmentCustomizer()
    {
      table.setTableHeader(null);
      table.setRowHeight(22);
      // Make a change to the table only go to the object on focus off.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);


      // Both tabs are added once, here. Later setObject calls only swap the table model and the
      // object shown by the UDA control.
      tabPane.add("References", new JScrollPane(table));
      tabPane.add("UDAs", udas);
    }

    public void setObject(Object object)
    {
      super.setObject(object);

      // Any other object, including null, still reaches the superclass. The table and UDA tab then
      // keep whatever they showed before.
      if (object instanceof Equipment)
      {
        table.setModel(new TableModelAdapter((Equipment)object));
        // This has to follow setModel. By default a JTable rebuilds its columns from a new model,
        // which would drop an editor set earlier. Column 0 holds labels and column 1 holds values.
        table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
        udas.setObject(object);
      }
    }

    class TableModelAdapter extends ReferenceTableModel
    {
        Equipment object;

        TableModelAdapter(Equipment object)
        {
            // The label order fixes the row numbers used by getValueAt, setValueAt and getEditor.
            // Reordering the labels means changing all three.
            super(new String[] {"Equipment", "Location", "Resource Route", "Work Instructions", "Work Schedule"});
            this.object = object;
        }

        public Object getValueAt(int row, int column)
        {
            // Any column other than 0 is treated as the value column. Rows past 4 fall through to
            // null.
            if (column == 0) return keys[row];
            else switch (row)
            {
                case 0: return object.getEquipment();
                case 1: return object.getLocation();
                case 2: return object.getResourceRoute();
                case 3: return object.getWorkInstructions();
                case 4: return object.getWorkSchedule();
            }
            return null;
        }

        public void setValueAt(Object value, int row, int column)
        {
            // Writes happen only when isCellEditable allows them. A value of the wrong type clears
            // the reference: for example, a Location given for row 2 sets the resource route to
            // null.
            if (isCellEditable(row, column))
                switch (row)
                {
                    // Rows 0 and 3 accept any List; the element types are not checked here.
                    case 0: object.setEquipment((value instanceof List) ? (List)value : null);
                            break;
                    case 1: object.setLocation((value instanceof Location) ? (Location)value : null);
                            break;
                    case 2: object.setResourceRoute((value instanceof ResourceRoute) ? (ResourceRoute)value : null);
                            break;
                    case 3: object.setWorkInstructions((value instanceof List) ? (List)value : null);
                            break;
                    case 4: object.setWorkSchedule((value instanceof WorkSchedule) ? (WorkSchedule)value : null);
                            break;
                }
        }
    }

    /**
     * Remembers the editor chosen for the cell currently being edited, so getCellEditorValue reads
     * from that same editor. One instance serves every row of the current model.
     */
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        protected EditorSupport editor = null;
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            editor = getEditor(row);

            editor.setValue(value);
            // Because the field is typed EditorSupport, this test is false only when editor is
            // null.
            return (editor instanceof EditorSupport) ? editor.getComponent() : null;
        }

        public Object getCellEditorValue()
        {
            // Returns null until a first edit has started.
            return (editor instanceof EditorSupport) ? editor.getValue() : null;
        }
    }

    /**
     * The first switch picks or creates the shared editor for the row's kind. The second switch
     * loads that editor with the candidates for the row. For example, row 2 gets objectEditor
     * loaded with ResourceRoute choices, and a later edit of row 4 reloads the same instance with
     * WorkSchedule choices.
     */
    protected EditorSupport getEditor(int row)
    {
        EditorSupport editor = null;
        switch (row) {
            // single reference
        case 1:
        case 2:
        case 4:
            if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
            editor = objectEditor;
             break;
            // list reference
        case 0:
        case 3:
            if (listEditor == null) listEditor = new ReferenceListEditor();
            editor = listEditor;
        }
    // Candidates are loaded again on every call, so they reflect getAvailable at the moment
    // editing starts. The casts match the editor chosen above.
    switch (row)
    {
        case 0:
            ((ReferenceListEditor)editor).init(getAvailable(Equipment.class));
            break;
        case 1:
            ((ReferenceObjectEditor)editor).init(getAvailable(Location.class));
            break;
        case 2:
            ((ReferenceObjectEditor)editor).init(getAvailable(ResourceRoute.class));
            break;
        case 3:
            ((ReferenceListEditor)editor).init(getAvailable(WorkInstruction.class));
            break;
        case 4:
            ((ReferenceObjectEditor)editor).init(getAvailable(WorkSchedule.class));
    }

    return editor;
    }




}
