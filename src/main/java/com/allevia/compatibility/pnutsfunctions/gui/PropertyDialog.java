/*
 * Builds a modal table of name and value text rows through JavaBeans introspection, keeping a
 * descriptor list parallel to the rows. showDialog blocks until a button closes the dialog, then
 * for a confirmed edit converts each changed cell's text back to the property type and calls the
 * setter. The confirmed flag, set only by the OK listener, is the state that links the buttons to
 * the write-back.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog of the script dialog functions (view and edit dialogs of lots, units, orders, checklists,
 * test instances, ...): lists the readable properties of an object; in edit mode the simple ones
 * (text, numbers, yes/no) that have a setter can be changed and are written back on OK.
 */
public class PropertyDialog extends JDialog
{
	/**
	 * Matched by exact class identity, so primitive and wrapper forms are both listed; a subclass
	 * or any other type stays read-only.
	 */
	private static final Class[] EDITABLE = { String.class, Integer.TYPE, Integer.class, Long.TYPE, Long.class,
		Double.TYPE, Double.class, Float.TYPE, Float.class, Short.TYPE, Short.class, Boolean.TYPE, Boolean.class, BigDecimal.class };

	private Object object;
	/**
	 * Row i of the model always belongs to descriptor i, which is why skipped properties are added
	 * to neither.
	 */
	private Vector descriptors = new Vector();
	private DefaultTableModel model;
	private JTable table;
	private boolean confirmed;

	public PropertyDialog(Component owner, String title, Object object, final boolean editable) throws Exception
	{
		// A non-Frame owner is replaced by its nearest Frame ancestor; the final true makes the
		// dialog modal, so setVisible in showDialog blocks.
		super(owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner), title, true);
		this.object = object;
		model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Editing needs edit mode, the value column and a settable simple type; showDialog
				// reuses this test to choose the rows to write.
				return editable && column == 1 && isEditable((PropertyDescriptor)descriptors.get(row));
			}
		};
		BeanInfo info = Introspector.getBeanInfo(object.getClass());
		PropertyDescriptor[] properties = info.getPropertyDescriptors();
		for (int i = 0; i < properties.length; i++)
		{
			Method getter = properties[i].getReadMethod();
			// Properties without a getter, getters taking parameters, and the "class" property are
			// left out.
			if (getter == null || getter.getParameterTypes().length > 0 || "class".equals(properties[i].getName()))
			{
				continue;
			}
			Object value;
			try
			{
				value = getter.invoke(object, new Object[0]);
			}
			catch (Exception e)
			{
				// A getter that throws drops the whole property, keeping rows and descriptors
				// aligned.
				continue;
			}
			descriptors.add(properties[i]);
			// Null is shown as empty text, and showDialog compares against the same form.
			model.addRow(new Object[] { properties[i].getName(), (value == null) ? "" : String.valueOf(value) });
		}
		table = new JTable(model);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Commits any text still in an open cell editor to the model; otherwise the last
				// typed value would be lost.
				if (table.isEditing())
				{
					table.getCellEditor().stopCellEditing();
				}
				confirmed = true;
				dispose();
			}
		});
		buttons.add(ok);
		if (editable)
		{
			JButton cancel = new JButton("Cancel");
			// Cancel closes without setting confirmed, so showDialog writes nothing and returns
			// false.
			cancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});
			buttons.add(cancel);
		}
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(480, 420);
		setLocationRelativeTo(owner);
	}

	private static boolean isEditable(PropertyDescriptor descriptor)
	{
		if (descriptor.getWriteMethod() == null)
		{
			return false;
		}
		for (int i = 0; i < EDITABLE.length; i++)
		{
			if (EDITABLE[i] == descriptor.getPropertyType())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the dialog; true when closed with OK. In edit mode the changed values are then set on
	 * the object.
	 */
	public boolean showDialog() throws Exception
	{
		setVisible(true);
		if (confirmed)
		{
			for (int row = 0; row < descriptors.size(); row++)
			{
				PropertyDescriptor descriptor = (PropertyDescriptor)descriptors.get(row);
				// Skips rows that were read-only in the dialog, including every row when the
				// dialog was opened without edit mode.
				if (!model.isCellEditable(row, 1))
				{
					continue;
				}
				Object old = descriptor.getReadMethod().invoke(object, new Object[0]);
				String text = String.valueOf(model.getValueAt(row, 1));
				// Only text that differs from the current value's text is set; for example an
				// Integer 5 edited to "7" is converted and set to 7, while an untouched "5" is
				// left alone.
				if (!text.equals((old == null) ? "" : String.valueOf(old)))
				{
					// A conversion error throws out of showDialog, and rows set before it keep
					// their new values.
					descriptor.getWriteMethod().invoke(object, new Object[] { convert(text, descriptor.getPropertyType()) });
				}
			}
		}
		return confirmed;
	}

	private static Object convert(String text, Class type)
	{
		// Trimming means " 7 " parses as 7, and a String property is stored without its
		// surrounding spaces.
		text = text.trim();
		if (type == String.class)
		{
			return text;
		}
		if (type == Integer.TYPE || type == Integer.class)
		{
			return Integer.valueOf(text);
		}
		if (type == Long.TYPE || type == Long.class)
		{
			return Long.valueOf(text);
		}
		if (type == Double.TYPE || type == Double.class)
		{
			return Double.valueOf(text);
		}
		if (type == Float.TYPE || type == Float.class)
		{
			return Float.valueOf(text);
		}
		if (type == Short.TYPE || type == Short.class)
		{
			return Short.valueOf(text);
		}
		if (type == BigDecimal.class)
		{
			return new BigDecimal(text);
		}
		// Only Boolean types reach here; any text other than "true" in any case gives false.
		return Boolean.valueOf(text);
	}
}
