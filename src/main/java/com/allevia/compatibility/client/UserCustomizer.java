/*
 * Provides a customizer panel for a User that adds two tabs to the inherited tab pane: a two-row
 * References table and a UDA control. setObject must receive the User before the table is usable,
 * because it installs a TableModelAdapter over that User and a ReferenceCellEditor on the value
 * column. When an edit starts, the cell editor asks getEditor for that row's editor. That editor
 * is created once and then re-initialized with the forms or user groups currently available. The
 * committed value goes back through TableModelAdapter.setValueAt into the User.
 */
package com.allevia.compatibility.client;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class UserCustomizer extends AbstractCustomizer
{
	JTable table = new JTable();
	UDAControl udas = new UDAControl();

	/**
	 * Both editors are created lazily by getEditor and then reused; init runs on every use, so
	 * their choices are refreshed each time an edit starts.
	 */
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	public UserCustomizer()
	{
		table.setTableHeader(null);
		table.setRowHeight(22);
		// This JTable client property stops an edit in progress when focus leaves the table, so a
		// value chosen just before clicking elsewhere is still committed.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean)
	{
		super.setObject(bean);

		// Beans that are not a User reach only super.setObject; the table then keeps whatever
		// model it already had.
		if (bean instanceof User)
		{
			table.setModel(new TableModelAdapter((User) bean));
			// This must follow setModel. JTable rebuilds its column model from a new model by
			// default, so an editor set on the old column would be dropped.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());

			udas.setObject(bean);
		}
	}

	/**
	 * Row 0 gets the single-object editor loaded with the available DeAnzaForm objects, and row 1
	 * the list editor loaded with UserGroup objects. Any other row yields null.
	 */
	protected EditorSupport getEditor(int row)
	{
		EditorSupport editor = null;

		switch (row)
		{
			case 0:

				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();

				objectEditor.init(getAvailable(DeAnzaForm.class));
				editor = objectEditor;
				break;

			case 1:

				if (listEditor == null)
					listEditor = new ReferenceListEditor();

				listEditor.init(getAvailable(UserGroup.class));
				editor = listEditor;
				break;
		}

		return editor;
	}

	class TableModelAdapter extends ReferenceTableModel
	{
		User object;

		TableModelAdapter(User user)
		{
			super(new String[] { "Form", "User Groups" });
			object = user;
		}

		public boolean isCellEditable(int row, int column)
		{
			// Group membership is editable only when the user passes isAlleviaSecurity, whatever
			// the base model would allow.
			if (row == 1 && column == 1)
				return object.isAlleviaSecurity();
			else
				return super.isCellEditable(row, column);
		}

		/**
		 * Column 0 returns the row label. In column 1, row 0 returns the user's form and row 1 its
		 * groups. A null group list and an empty one both come back as null, so either case shows
		 * as an empty cell.
		 */
		public Object getValueAt(int row, int column)
		{
			if (column == 0)
				return keys[row];

			switch (row)
			{
				case 0:

					return object.getForm();

				case 1:

					List userGroups = object.getUserGroups();
					return userGroups != null && !userGroups.isEmpty() ? (Object) userGroups : null;
			}

			return null;
		}

		/**
		 * The editability check is repeated here so a write cannot bypass a locked cell. A value
		 * of the wrong type clears the reference: for example, any non-Vector List passed for row
		 * 1 sets the groups to null.
		 */
		public void setValueAt(Object nextValue, int row, int column)
		{
			if (!isCellEditable(row, column))
				return;

			switch (row)
			{
				case 0:

					object.setForm(nextValue instanceof DeAnzaForm ? (DeAnzaForm) nextValue : null);
					break;

				case 1:

					object.setUserGroups(nextValue instanceof Vector ? (Vector) nextValue : null);
					break;
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;

		/**
		 * The editor is looked up per edit and kept in the field, so one cell editor serves both
		 * rows and getCellEditorValue reads from the editor of the row being edited.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column)
		{
			editor = getEditor(row);

			editor.setValue(value);

			return editor instanceof EditorSupport ? editor.getComponent() : (Component) null;
		}

		/**
		 * Before any edit has started, the field is null and null is returned.
		 */
		public Object getCellEditorValue()
		{
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}
	}
}
