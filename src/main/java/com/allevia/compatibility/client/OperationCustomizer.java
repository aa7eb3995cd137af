/*
 * Edits an Operation in a tabbed customizer with two tabs: "References" holds a two-column table
 * of row labels and referenced objects, and "UDAs" holds a UDAControl. setObject must receive an
 * Operation before the table can be used; it installs a TableModelAdapter over that Operation and
 * a ReferenceCellEditor on the value column. When a cell is edited, the cell editor asks getEditor
 * for the row's editor, loaded with the available objects of that row's type. The chosen value
 * flows back through TableModelAdapter.setValueAt into the Operation's setters, and isValid adds
 * an image check on top of the base validation.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OperationCustomizer extends AbstractCustomizer
{
	JTable 		table = new JTable(); 
	UDAControl 	udas = new UDAControl();
	
	/**
	 * One objectEditor serves rows 0 to 2 and one listEditor serves rows 3 and 4. Each is created
	 * on first use and re-initialised on every request, so its choices always match the row being
	 * edited.
	 */
	ReferenceObjectEditor	objectEditor;
	ReferenceListEditor	listEditor;

	public OperationCustomizer()
	{
		// Column 0 already labels each row, so the table needs no header.
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Swing's terminateEditOnFocusLost property ends an open edit when focus leaves the table,
		// instead of leaving the editor active.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object) 
	{
		// The base class is updated first, so the inherited object field that isValid reads
		// already refers to the new value.
		super.setObject(object);

		// For any object that is not an Operation, the table and the UDA tab keep what they showed
		// before.
		if (object instanceof Operation)
		{
			table.setModel(new TableModelAdapter((Operation)object));
			// Column 1 holds the referenced values. The editor is set after setModel because a
			// JTable with automatic column creation rebuilds its column model when the model
			// changes, which drops editors set on the old columns.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(object);
		}
	}

	/**
	 * Maps a table row to an editor. For example, row 2 reuses objectEditor loaded with the
	 * available DsImage objects, while row 4 uses listEditor loaded with the available
	 * WorkInstruction objects. Any row outside 0 to 4 yields null.
	 */
	protected EditorSupport getEditor(int row)
	{
		EditorSupport editor = null;

		switch (row)
		{
			case 0:
			{
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(ChecklistDefinition.class));
				editor = objectEditor;
				break;
			}
			case 1:
			{
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(DeAnzaForm.class));
				editor = objectEditor;
				break;
			}
			case 2:
			{
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(DsImage.class));
				editor = objectEditor;
				break;
			}
			case 3:
			{
				if (listEditor == null)
					listEditor = new ReferenceListEditor();
				listEditor.init(getAvailable(DataCollectionSet.class));
				editor = listEditor;
				break;
			}
			case 4:
			{
				if (listEditor == null)
					listEditor = new ReferenceListEditor();
				listEditor.init(getAvailable(WorkInstruction.class));
				editor = listEditor;
				break;
			}
			default: break;
		}

		return editor;
	}

	/**
	 * A value passes only if three conditions hold: the base check accepts it, a DsImage is
	 * accepted by the Operation's canSetImage without throwing, and the value is not the edited
	 * object itself (compared by identity).
	 */
	protected boolean isValid(Object value)
	{
		if (!super.isValid(value))
			return false;

		try
		{
			if (value instanceof DsImage)
				((Operation)object).canSetImage((DsImage)value);
		}
		catch (Exception e)
		{
			return false;
		}

		return (object != value);
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			// The editor is fetched anew for each edit, so this field always holds the editor for
			// the row currently being edited.
			editor = getEditor(row);
			editor.setValue(value);

			return (editor instanceof EditorSupport) ? editor.getComponent() : null;
		}

		/**
		 * Returns the value from the editor of the most recent edit, or null before any edit has
		 * begun.
		 */
		public Object getCellEditorValue()
		{
			return (editor instanceof EditorSupport) ? editor.getValue() : null;
		}
	}

	class TableModelAdapter extends ReferenceTableModel
	{
		Operation object;

		TableModelAdapter(Operation object)
		{
			// These labels come back as keys in column 0. Their order must match the row numbers
			// used by getEditor, getValueAt and setValueAt.
			super(new String[] {"Checklist", "Form", "Image", "Data Collections","Work Instructions"});
			this.object = object;
		}

		public Object getValueAt(int rowIndex, int colIndex)
		{
			if (colIndex == 0)
				return keys[rowIndex];

			switch (rowIndex)
			{
				case 0: return object.getChecklist();
				case 1: return object.getForm();
				case 2: return object.getImage();
				case 3: return object.getDataCollections();
				case 4: return object.getWorkInstructions();
			}

			// Reached only for rows beyond the five known ones.
			return null;
		}

		public void setValueAt(Object value, int rowIndex, int colIndex)
		{
			// Cells that the inherited model reports as not editable are left untouched.
			if (isCellEditable(rowIndex, colIndex))
			{
				switch (rowIndex)
				{
					case 0:
					{
						// A value of the wrong type, including null, clears the reference rather
						// than failing.
						object.setChecklist((value instanceof ChecklistDefinition) ? (ChecklistDefinition)value : null);
						break;
					}
					case 1:
					{
						object.setForm((value instanceof DeAnzaForm) ? (DeAnzaForm)value : null);
						break;
					}
					case 2:
					{
						// Any exception from setImage is discarded, so a rejected image raises no
						// error here; the table then shows whatever getImage returns.
						try
						{
							object.setImage((value instanceof DsImage) ? (DsImage)value : null);
						}
						catch (Exception e) {}
						break;
					}
					case 3:
					{
						// Any List is accepted as it is; element types are not checked here.
						object.setDataCollections((value instanceof List) ? (List)value : null);
						break;
					}
					case 4:
					{
						object.setWorkInstructions((value instanceof List) ? (List)value : null);
						break;
					}

				}
			}
		}
	}
}
