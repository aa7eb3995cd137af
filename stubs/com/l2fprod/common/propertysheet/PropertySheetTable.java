// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): the table of a property sheet; values are shown and edited through the property editors of the sheet.
package com.l2fprod.common.propertysheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertySheetTable extends JTable
{
	private PropertyEditorFactory editorFactory = new PropertyEditorRegistry();
	private PropertyRendererFactory rendererFactory = new PropertyRendererRegistry();

	public PropertySheetTable()
	{
		this(new PropertySheetTableModel());
	}

	public PropertySheetTable(PropertySheetTableModel model)
	{
		super(model);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	private Color categoryForeground = Color.black;
	private Color propertyForeground = Color.black;

	public void setCategoryForeground(Color c)       { categoryForeground = c; repaint(); }
	public Color getCategoryForeground()             { return categoryForeground; }
	public void setPropertyForeground(Color c)       { propertyForeground = c; repaint(); }
	public Color getPropertyForeground()             { return propertyForeground; }

	/** Category rows in the category colour and bold, property names in the property colour. */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		if (column == 0 && !isRowSelected(row))
		{
			boolean category = !getSheetModel().getPropertySheetElement(convertRowIndexToModel(row)).isProperty();
			c.setForeground(category ? categoryForeground : propertyForeground);
			c.setFont(category ? getFont().deriveFont(java.awt.Font.BOLD) : getFont());
		}
		return c;
	}

	public PropertySheetTableModel getSheetModel()
	{
		return (PropertySheetTableModel) getModel();
	}

	public PropertyEditorFactory getEditorFactory()               { return editorFactory; }
	public void setEditorFactory(PropertyEditorFactory f)         { editorFactory = f; }
	public PropertyRendererFactory getRendererFactory()           { return rendererFactory; }
	public void setRendererFactory(PropertyRendererFactory f)     { rendererFactory = f; }

	private Property propertyAt(int row)
	{
		return getSheetModel().getPropertySheetElement(convertRowIndexToModel(row)).getProperty();
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		Property p = column == 1 ? propertyAt(row) : null;
		if (p != null)
		{
			PropertyEditor editor = editorFactory.createPropertyEditor(p);
			if (editor != null)
				return new EditorCell(editor);
		}
		return super.getCellEditor(row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		Property p = column == 1 ? propertyAt(row) : null;
		if (p != null)
		{
			TableCellRenderer r = rendererFactory.createTableCellRenderer(p);
			if (r != null)
				return r;
			final PropertyEditor editor = editorFactory.createPropertyEditor(p);
			if (editor != null)
			{
				return new DefaultTableCellRenderer()
				{
					protected void setValue(Object value)
					{
						editor.setValue(value);
						String text = editor.getAsText();
						super.setValue(text != null ? text : value);
					}
				};
			}
		}
		return super.getCellRenderer(row, column);
	}

	/** Edits a value with its property editor: its own component, a list of its tags, or text. */
	class EditorCell extends AbstractCellEditor implements TableCellEditor, PropertyChangeListener
	{
		private final PropertyEditor editor;
		private Component component;

		EditorCell(PropertyEditor editor)
		{
			this.editor = editor;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			editor.setValue(value);
			if (editor.supportsCustomEditor() && editor.getCustomEditor() != null)
			{
				component = editor.getCustomEditor();
				// a change the editor's own component makes (a pick in its list) is the new value at once
				editor.addPropertyChangeListener(this);
			}
			else if (editor.getTags() != null)
			{
				JComboBox box = new JComboBox(editor.getTags());
				box.setSelectedItem(editor.getAsText());
				// a pick in the list is the new value at once, as a table's combo box editor does
				box.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						stopCellEditing();
					}
				});
				component = box;
			}
			else
				component = new JTextField(editor.getAsText() != null ? editor.getAsText() : (value != null ? value.toString() : ""));
			return component;
		}

		public Object getCellEditorValue()
		{
			try
			{
				if (component instanceof JComboBox)
					editor.setAsText((String) ((JComboBox) component).getSelectedItem());
				else if (component instanceof JTextField)
					editor.setAsText(((JTextField) component).getText());
			}
			catch (IllegalArgumentException e)
			{
				// text the editor cannot read keeps the previous value
			}
			return editor.getValue();
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			editor.removePropertyChangeListener(this);
			stopCellEditing();
		}
	}
}
