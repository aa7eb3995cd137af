// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): a panel listing the properties of a bean in a table, with a description of the selected property; listeners added with addPropertySheetChangeListener hear every change of a property's value (the property is the event source).
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Unlike l2fprod's PropertySheetPanel, this stub has no toolbar of buttons for switching between
 * the flat and the category view or for sorting, so only calls to setMode and setSorting change
 * them.
 */
public class PropertySheetPanel extends JPanel implements PropertySheet
{
	private PropertySheetTable table;
	private PropertySheetTableModel model;
	private JTextArea description = new JTextArea(2, 20);
	private List sheetListeners = new ArrayList();
	private PropertyChangeListener forwarder = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			Object[] ls = sheetListeners.toArray();
			for (int i = 0; i < ls.length; i++)
				((PropertyChangeListener) ls[i]).propertyChange(e);
		}
	};

	public PropertySheetPanel()
	{
		this(new PropertySheetTable());
	}

	public PropertySheetPanel(PropertySheetTable table)
	{
		super(new BorderLayout());
		this.table = table;
		this.model = table.getSheetModel();
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(description, BorderLayout.SOUTH);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int row = PropertySheetPanel.this.table.getSelectedRow();
				Property p = row < 0 ? null : model.getPropertySheetElement(PropertySheetPanel.this.table.convertRowIndexToModel(row)).getProperty();
				description.setText(p == null ? "" : (p.getDisplayName() + (p.getShortDescription() != null ? "\n" + p.getShortDescription() : "")));
			}
		});
	}

	public PropertySheetTable getTable()
	{
		return table;
	}

	public void setProperties(Property[] properties)
	{
		Property[] old = model.getProperties();
		for (int i = 0; i < old.length; i++)
			old[i].removePropertyChangeListener(forwarder);
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
		model.setProperties(properties);
		for (int i = 0; properties != null && i < properties.length; i++)
			properties[i].addPropertyChangeListener(forwarder);
	}

	public void setProperties(PropertyDescriptor[] descriptors)
	{
		Property[] props = new Property[descriptors == null ? 0 : descriptors.length];
		for (int i = 0; i < props.length; i++)
			props[i] = new PropertyDescriptorAdapter(descriptors[i]);
		setProperties(props);
	}

	public Property[] getProperties()
	{
		return model.getProperties();
	}

	public void readFromObject(Object object)
	{
		Property[] props = model.getProperties();
		for (int i = 0; i < props.length; i++)
			props[i].readFromObject(object);
		model.fireTableDataChanged();
	}

	public void writeToObject(Object object)
	{
		Property[] props = model.getProperties();
		for (int i = 0; i < props.length; i++)
			props[i].writeToObject(object);
	}

	public void addPropertySheetChangeListener(PropertyChangeListener listener)
	{
		sheetListeners.add(listener);
	}

	public void removePropertySheetChangeListener(PropertyChangeListener listener)
	{
		sheetListeners.remove(listener);
	}

	public PropertyEditorFactory getEditorFactory()       { return table.getEditorFactory(); }
	public PropertyRendererFactory getRendererFactory()   { return table.getRendererFactory(); }

	public PropertyEditorRegistry getEditorRegistry()
	{
		return (PropertyEditorRegistry) table.getEditorFactory();
	}

	public PropertyRendererRegistry getRendererRegistry()
	{
		return (PropertyRendererRegistry) table.getRendererFactory();
	}

	public void setMode(int mode)                         { model.setMode(mode); }
	public int getMode()                                  { return model.getMode(); }
	public void setSorting(boolean sorting)               { model.setSorting(sorting); }
	public void setDescriptionVisible(boolean visible)    { description.setVisible(visible); revalidate(); }
	public boolean isDescriptionVisible()                 { return description.isVisible(); }
}
