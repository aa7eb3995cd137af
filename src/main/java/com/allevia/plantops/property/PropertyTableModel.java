/*
 * A table model in which every column is one bean property and a subclass supplies the object
 * behind each cell through getObject. A subclass calls init with a class to get the columns, then
 * may narrow them with filter. Every row shares the same descriptors, because the row index is
 * never used to pick one. Reads and writes go through the descriptors' read and write methods by
 * reflection. A failed read is logged and shows as null. A failed write is dispatched and leaves
 * the cell unchanged. initCustomEditors registers editors in the global PropertyEditorManager,
 * separately from any model instance.
 */
package com.allevia.plantops.property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.BooleanPropertyEditor;
import com.allevia.plantops.property.editor.CalendarPropertyEditor;
import com.allevia.plantops.property.editor.ColorPropertyEditor;
import com.allevia.plantops.property.editor.DatePropertyEditor;
import com.allevia.plantops.property.editor.DimensionPropertyEditor;
import com.allevia.plantops.property.editor.FontPropertyEditor;
import com.allevia.plantops.property.editor.IntegerPropertyEditor;
import com.allevia.plantops.property.editor.PointPropertyEditor;
import com.allevia.plantops.property.editor.TimePropertyEditor;
import com.allevia.plantops.property.util.BeanInfoFactory;

/**
 * A table of objects whose columns are bean properties: a subclass gives the object of a cell
 * (getObject), the descriptors come from the bean info of a class (init) and can be filtered.
 */
@SuppressWarnings("unchecked")
public abstract class PropertyTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Guarded by the synchronized initCustomEditors, so only the first call registers the editors.
	 */
	private static boolean customEditorsRegistered;

	/**
	 * This stays null until init runs; the column index is the index into this array.
	 */
	protected PropertyDescriptor[] descriptors;

	public PropertyTableModel() {
	}

	/** Registers the client's property editors for the common value types (once). */
	public static synchronized void initCustomEditors() {
		if (customEditorsRegistered)
			return;
		// The flag is set before the registrations, so every later call returns at once.
		customEditorsRegistered = true;
		PropertyEditorManager.registerEditor(Boolean.class, BooleanPropertyEditor.class);
		PropertyEditorManager.registerEditor(boolean.class, BooleanPropertyEditor.class);
		PropertyEditorManager.registerEditor(Integer.class, IntegerPropertyEditor.class);
		PropertyEditorManager.registerEditor(int.class, IntegerPropertyEditor.class);
		PropertyEditorManager.registerEditor(Color.class, ColorPropertyEditor.class);
		PropertyEditorManager.registerEditor(Font.class, FontPropertyEditor.class);
		PropertyEditorManager.registerEditor(Dimension.class, DimensionPropertyEditor.class);
		PropertyEditorManager.registerEditor(Point.class, PointPropertyEditor.class);
		PropertyEditorManager.registerEditor(Date.class, DatePropertyEditor.class);
		PropertyEditorManager.registerEditor(Calendar.class, CalendarPropertyEditor.class);
		PropertyEditorManager.registerEditor(Time.class, TimePropertyEditor.class);
	}

	/** Takes the property descriptors of the class's bean info. */
	protected void init(Class type) {
		BeanInfo info = BeanInfoFactory.getBeanInfo(type);
		// With no bean info, the model has zero columns rather than a null array.
		descriptors = info != null ? info.getPropertyDescriptors() : new PropertyDescriptor[0];
	}

	/**
	 * Drops the hidden, the expert and the unreadable properties (each when asked); "class" is
	 * always dropped.
	 */
	protected void filter(boolean skipHidden, boolean skipExpert, boolean skipUnreadable) {
		// Called before init, filter leaves the model without columns and does nothing.
		if (descriptors == null)
			return;
		Vector kept = new Vector();
		for (int i = 0; i < descriptors.length; i++) {
			PropertyDescriptor d = descriptors[i];
			// Null entries are dropped, as is the "class" property that every object gets from
			// getClass.
			if (d == null || "class".equals(d.getName()))
				continue;
			// && binds tighter than ||, so each flag only gates its own test; for example, a
			// hidden property is kept when skipHidden is false.
			if (skipHidden && d.isHidden() || skipExpert && d.isExpert() || skipUnreadable && d.getReadMethod() == null)
				continue;
			kept.add(d);
		}
		// The array is replaced, so column indices after a dropped descriptor shift left.
		descriptors = (PropertyDescriptor[]) kept.toArray(new PropertyDescriptor[kept.size()]);
	}

	/**
	 * The descriptors that pass the requested exclusions: the read-only, the hidden, the expert
	 * ones, and those flagged "debugExtra" or "activityHidden"; "class" is always dropped.
	 */
	protected PropertyDescriptor[] filter(PropertyDescriptor[] source, boolean writableOnly, boolean excludeHidden,
			boolean excludeExpert, boolean excludeDebugExtra, boolean excludeActivityHidden) {
		// This overload leaves the model's own descriptors untouched and returns a new array; a
		// null source yields null.
		if (source == null)
			return null;
		Vector kept = new Vector();
		for (int i = 0; i < source.length; i++) {
			PropertyDescriptor d = source[i];
			if (d == null || "class".equals(d.getName()))
				continue;
			// The debugExtra and activityHidden flags count only when the descriptor value is
			// Boolean.TRUE; any other value, including the string "true", keeps the property.
			if (writableOnly && d.getWriteMethod() == null || excludeHidden && d.isHidden() || excludeExpert && d.isExpert()
					|| excludeDebugExtra && Boolean.TRUE.equals(d.getValue("debugExtra"))
					|| excludeActivityHidden && Boolean.TRUE.equals(d.getValue("activityHidden")))
				continue;
			kept.add(d);
		}
		return (PropertyDescriptor[]) kept.toArray(new PropertyDescriptor[kept.size()]);
	}

	/** The value of the bean's property, null when it can't be read. */
	protected Object getProperty(Object bean, PropertyDescriptor descriptor) {
		if (bean == null || descriptor == null || descriptor.getReadMethod() == null)
			return null;
		try {
			// An exception from the getter is only logged, not dispatched, and the caller gets
			// null.
			return descriptor.getReadMethod().invoke(bean, new Object[0]);
		} catch (Exception e) {
			EventLog.logException(e, this, "getProperty(" + descriptor.getName() + ")");
			return null;
		}
	}

	/** Writes the bean's property; false when it can't be written (the error is dispatched). */
	protected boolean setProperty(Object bean, PropertyDescriptor descriptor, Object value) {
		if (bean == null || descriptor == null || descriptor.getWriteMethod() == null)
			return false;
		try {
			descriptor.getWriteMethod().invoke(bean, new Object[] { value });
			return true;
		} catch (java.lang.reflect.InvocationTargetException e) {
			EventLog.dispatchException(e.getTargetException(), this, "setProperty(" + descriptor.getName() + ")");
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "setProperty(" + descriptor.getName() + ")");
		}
		return false;
	}

	/** The object shown in the cell. */
	protected abstract Object getObject(int row, int column);

	protected PropertyDescriptor getPropertyDescriptor(int row, int column) {
		// The row is ignored, and a column outside the array gives null.
		return descriptors != null && column >= 0 && column < descriptors.length ? descriptors[column] : null;
	}

	public int getColumnCount() {
		return descriptors != null ? descriptors.length : 0;
	}

	public String getColumnName(int column) {
		PropertyDescriptor d = getPropertyDescriptor(0, column);
		// Without a descriptor, the column falls back to AbstractTableModel's letter names ("A",
		// "B", ...).
		return d != null ? d.getDisplayName() : super.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		PropertyDescriptor d = getPropertyDescriptor(0, column);
		Class type = d != null ? d.getPropertyType() : null;
		if (type == null)
			return Object.class;
		// Primitive types are mapped to their wrappers, because JTable looks up renderers and
		// editors by class; an int property reports Integer.class.
		if (type.isPrimitive()) {
			if (type == boolean.class)
				return Boolean.class;
			if (type == int.class)
				return Integer.class;
			if (type == long.class)
				return Long.class;
			if (type == short.class)
				return Short.class;
			if (type == double.class)
				return Double.class;
			if (type == float.class)
				return Float.class;
			if (type == char.class)
				return Character.class;
			if (type == byte.class)
				return Byte.class;
		}
		return type;
	}

	public Object getValueAt(int row, int column) {
		Object object = getObject(row, column);
		PropertyDescriptor d = getPropertyDescriptor(row, column);
		// A property without a read method shows as null.
		if (object == null || d == null || d.getReadMethod() == null)
			return null;
		try {
			return d.getReadMethod().invoke(object, new Object[0]);
		} catch (Exception e) {
			EventLog.logException(e, this, "getValueAt(" + row + ", " + column + ")");
			return null;
		}
	}

	public boolean isCellEditable(int row, int column) {
		PropertyDescriptor d = getPropertyDescriptor(row, column);
		// Editability depends only on a write method, not on whether getObject returns an object
		// for that row.
		return d != null && d.getWriteMethod() != null;
	}

	public void setValueAt(Object value, int row, int column) {
		Object object = getObject(row, column);
		PropertyDescriptor d = getPropertyDescriptor(row, column);
		if (object == null || d == null)
			return;
		Method write = d.getWriteMethod();
		if (write == null)
			return;
		try {
			write.invoke(object, new Object[] { value });
			// The update event fires only after the write succeeds.
			fireTableCellUpdated(row, column);
		} catch (java.lang.reflect.InvocationTargetException e) {
			EventLog.dispatchException(e.getTargetException(), this, "setValueAt(" + row + ", " + column + ")");
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "setValueAt(" + row + ", " + column + ")");
		}
	}
}
