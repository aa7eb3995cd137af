/*
 * Customizer for Equipment that adds a References tab and a UDAs tab. Setting an Equipment object
 * builds a two-column table model over it. Column 0 shows a row label, and column 1 reads and
 * writes one reference per row: equipment, location, resource route and work instructions. Cells
 * in column 1 are edited through ReferenceCellEditor, which asks getEditor for an editor loaded
 * with the available objects of that row's type.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
  * Equipment customizer.
  *
  */
public class EquipmentCustomizer extends AbstractCustomizer
{
	JTable table = new JTable();
	UDAControl udas = new UDAControl();

	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	public EquipmentCustomizer()
	{
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Commits an edit still in progress when the table loses focus, so a chosen reference is
		// not dropped.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object o)
	{
		super.setObject(o);
		if(o instanceof Equipment)
		{
			table.setModel(new TableModelAdapter((Equipment)o));
			// The editor is attached after setModel because setting a model can rebuild the column
			// model, and only column 1 holds editable references.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(o);
		}
	}

	class TableModelAdapter extends ReferenceTableModel
	{
		Equipment object;
		TableModelAdapter(Equipment object)
		{
			super(new String[]{"Equipment", "Location", "Resource Route", "Work Instructions"});
			this.object = object;
		}
		public Object getValueAt(int row, int column)
		{
			Object value = null;
			if(column == 0)
			{
				// name
				value = keys[row];
			}
			else
			// value
			{
				switch(row)
				{
				case 0:
					value = object.getEquipment();
					break;

				case 1:
					value = object.getLocation();
					break;

				case 2:
					value = object.getResourceRoute();
					break;

				case 3:
					value = object.getWorkInstructions();
					break;
					
				}
			}
			return value;
		}

		public void setValueAt(Object value, int row, int column)
		{
			if(isCellEditable(row, column))
			{
				switch(row)
				{
				case 0:
					// A value of the wrong type clears the reference by passing null instead of
					// throwing.
					object.setEquipment((value instanceof List ? (List)value : null));
					break;

				case 1:
					object.setLocation((value instanceof Location ? (Location)value : null));
					break;

				case 2:
					object.setResourceRoute((value instanceof ResourceRoute ? (ResourceRoute)value : null));
					break;

				case 3:
					object.setWorkInstructions((value instanceof List ? (List)value : null));
					break;
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// An editor is fetched on every edit, so the row's list of available objects is
			// reloaded each time a cell is opened.
			editor = getEditor(row);
			editor.setValue(value);
			return (editor instanceof EditorSupport ? editor.getComponent() : null);
		}

		public Object getCellEditorValue()
		{
			return (editor instanceof EditorSupport ? editor.getValue() : null);
		}
	}

	protected EditorSupport getEditor(int row)
	{
		EditorSupport editor = null;

		switch(row)
		{
		case 0:
			// equipment
			if(listEditor == null)
			{
				listEditor = new ReferenceListEditor();
			}
			listEditor.init(getAvailable(Equipment.class));
			editor = listEditor;
			break;

		case 1:
			// location
			if(objectEditor == null)
			{
				objectEditor = new ReferenceObjectEditor();
			}
			// Location and resource route share one ReferenceObjectEditor, and equipment and work
			// instructions share one ReferenceListEditor; each call to init points the shared
			// editor at the current row's type.
			objectEditor.init(getAvailable(Location.class));
			editor = objectEditor;
			break;

		case 2:
			// resource route
			if(objectEditor == null)
			{
				objectEditor = new ReferenceObjectEditor();
			}
			objectEditor.init(getAvailable(ResourceRoute.class));
			editor = objectEditor;
			break;

		case 3:
			// work instructions
			if(listEditor == null)
			{
				listEditor = new ReferenceListEditor();
			}
			listEditor.init(getAvailable(WorkInstruction.class));
			editor = listEditor;
			break;
		}

		return editor;
	}
}
