/*
 * Customizer for a WorkCenter with a References tab and a UDAs tab. The references table has four
 * rows (equipment, location, resource route, work instructions). Column 0 shows keys[row] and
 * column 1 the current value. ReferenceCellEditor asks getEditor for an editor for the row being
 * edited. Rows 0 and 3 get a list editor and rows 1 and 2 a single-object editor, each filled from
 * getAvailable for that type. setValueAt writes edits back through the WorkCenter setters.
 */
package com.allevia.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class WorkCenterCustomizer extends AbstractCustomizer
{
	JTable			table;
	UDAControl	 	udas;

	public WorkCenterCustomizer()
	{
		table	= new JTable();
		udas	= new UDAControl();

		table.setTableHeader(null);
		table.setRowHeight(22);
		// This Swing property commits an edit in progress when focus leaves the table, so the
		// value still reaches setValueAt.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object)
	{
		super.setObject(object);

		if (object instanceof WorkCenter)
		{
			table.setModel(new TableModelAdapter((WorkCenter)object));
			// The editor is set after setModel because setting a new model rebuilds the table's
			// columns, which would drop an editor set earlier.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(object);
		}
	}

	ReferenceObjectEditor	objectEditor;
	ReferenceListEditor		listEditor;

	/**
	 * r is the table row. One list editor is shared by rows 0 and 3, and one object editor by rows
	 * 1 and 2. Each is re-initialised with fresh choices on every call, and any other row yields
	 * null.
	 */
	protected EditorSupport getEditor(int r)
	{
		EditorSupport	rval	= null;

		switch (r)
		{
			case 3:
			{
				if (listEditor == null)
				{
					listEditor	= new ReferenceListEditor();
				}

				listEditor.init(getAvailable(WorkInstruction.class));
				rval	= listEditor;
				break;
			}

			case 0:
			{
				if (listEditor == null)
				{
					listEditor	= new ReferenceListEditor();
				}

				listEditor.init(getAvailable(Equipment.class));
				rval	= listEditor;
				break;
			}
			case 2:
			{
				if (objectEditor == null)
				{
					objectEditor	= new ReferenceObjectEditor();
				}

				objectEditor.init(getAvailable(ResourceRoute.class));
				rval	= objectEditor;
				break;
			}
			case 1:
			{
				if (objectEditor == null)
				{
					objectEditor	= new ReferenceObjectEditor();
				}

				objectEditor.init(getAvailable(Location.class));
				rval	= objectEditor;
				break;
			}
		}

		return	rval;
	}

	protected boolean isValid(Object value)
	{
		if (super.isValid(value))
		{
			try
			{
				// canAddEquipment is called only for its exception: a throw means this equipment
				// would be refused, so the value counts as invalid.
				if (value instanceof Equipment)
				{
					((WorkCenter)object).canAddEquipment((Equipment)value);
				}

				return	true;
			}
			catch (Exception ex)
			{
				return	false;
			}
		}

		return	false;
	}

	class TableModelAdapter extends ReferenceTableModel
	{
		WorkCenter	object;

		TableModelAdapter(WorkCenter object)
		{
			super(new String[] {"Equipment", "Location", "Resource Route", "Work Instructions"});

			this.object	= object;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				return	keys[rowIndex];
			}

			switch (rowIndex)
			{
				case 0:
				{
					return	object.getEquipment();
				}
				case 1:
				{
					return	object.getLocation();
				}
				case 2:
				{
					return	object.getResourceRoute();
				}
				case 3:
				{
					return	object.getWorkInstructions();
				}
			}

			return	null;
		}

		public void	setValueAt(Object value, int row, int column)
		{
			if (isCellEditable(row, column))
			{
				switch (row)
				{
					case 1:
					{
						// A value of the wrong type, including null, clears the reference rather
						// than failing.
						object.setLocation((value instanceof Location) ? (Location)value : null);
						break;
					}
					case 2:
					{
						object.setResourceRoute((value instanceof ResourceRoute) ? (ResourceRoute)value : null); break;
					}
					case 3:
					{
						object.setWorkInstructions((value instanceof java.util.List) ? (java.util.List)value : null);
						break;
					}
					case 0:
					{
						object.setEquipment((value instanceof java.util.List) ? (java.util.List)value : null);
						break;
					}
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport	editor	= null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The editor is looked up per row because each row holds a different reference type.
			editor	= getEditor(row);
			editor.setValue(value);

			return	editor instanceof EditorSupport ? editor.getComponent() : null;
		}

		public Object	getCellEditorValue()
		{
			return	editor instanceof EditorSupport ? editor.getValue() : null;
		}
	}
}
