/*
 * Supplies JavaBeans introspection metadata for client objects: the bean descriptor, a fixed set
 * of common property descriptors, and value lists for enumeration-style property editors.
 * Subclasses supply the bean class through getType, and every descriptor built here is tied to
 * that class. getEnumValues reads constants from a class by reflection. getEnumObjectKeys instead
 * queries the default server for objects of a class and lists them by display name and key.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The abstract BeanInfo for client objects.  Subclasses will provide
 * the getType method which provides the bean class.
 * 
 */
public abstract class AbstractClientBeanInfo extends DBaseBeanInfo {

	protected abstract Class getType();

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] {
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
				"shortDescription", "AbstractClient."
		});
	}

	protected PropertyDescriptor createPropertyDescriptor(String name, Object[] features) {
		return createPropertyDescriptor(getType(), name, features);
	}

	/**
	 * Returns the text after the last dot, or the whole name when there is no dot, since
	 * lastIndexOf then yields -1 and substring starts at 0.
	 */
	private String stripClassName(String longName) {
		return longName.substring(longName.lastIndexOf('.') + 1);
	}

	/**
	 * Builds the flat array in groups of three: field name, field value, then
	 * "ShortClassName.FIELD" as source text. For example, a class a.b.Color with public static
	 * fields RED and BLUE gives a 6-element array. Fields are read with a null instance, so an
	 * instance field throws; that failure is swallowed and an empty array is returned.
	 */
	protected Object[] getEnumValues(Class enumClass) {
		String className = stripClassName(enumClass.getName());
		try {
			Field fields[] = enumClass.getFields();
			Object values[] = new Object[fields.length * 3];
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				values[i * 3] = field.getName();
				values[i * 3 + 1] = field.get(null);
				values[i * 3 + 2] = className + "." + field.getName();
			}
			return values;
		} catch (Exception ex) {
		}
		return new Object[0];
	}

	/**
	 * Resolves the class by its full name; a failed lookup is logged and yields an empty array.
	 */
	protected Object[] getEnumValues(String enumClass) {
		try {
			return getEnumValues(Class.forName(enumClass));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getEnumValues(" + enumClass + ")");
		}
		return new Object[0];
	}

	@SuppressWarnings("unchecked")
	protected Object[] getEnumObjectKeys(Class clazz) {
		try {
			String[] attributes = FilterUtility.getDisplayColumns(clazz);
			List<String[]> data = (List<String[]>) FilterSupport.createFilter(clazz, ServerImpl.getDefaultServer()).getArrayData(attributes);
			if (data != null) {
				Collections.sort(data, new Comparator() {
					public int compare(Object objectOne, Object objectTwo) {
						String[] one = (String[]) objectOne;
						String[] two = (String[]) objectTwo;
						return String.CASE_INSENSITIVE_ORDER.compare(one[0], two[0]);
					}
				});
			}
			int size = (data != null ? data.size() : 0);
			Object[] values = new Object[size * 3 + 3];
			values[0] = "";
			values[1] = new Long(0);
			values[2] = null;
			for (int i = 0; i < size; i++) {
				String[] record = (String[]) data.get(i);
				values[i * 3 + 3] = record[0];
				values[i * 3 + 4] = Long.valueOf(record[record.length - 1]);
				values[i * 3 + 5] = null;
			}
			return values;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getEnumObjectKeys(" + Utility.stripClassName(clazz.getName()) + ")");
		}
		return new Object[0];
	}

	/**
	 * Lists the properties common to all client beans.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("dBInfo", new Object[] { "shortDescription", "The DBInfo property." }),
				createPropertyDescriptor("serverInfo", new Object[] { "shortDescription", "The ServerInfo property." }),
				createPropertyDescriptor("siteId", new Object[] { "shortDescription", "The SiteId property." }),
				createPropertyDescriptor("siteNumber", new Object[] { "shortDescription", "The SiteNumber property." }),
				createPropertyDescriptor("audit", new Object[] { "shortDescription", "The Audit property." }),
				createPropertyDescriptor("changed", new Object[] { "shortDescription", "The Changed property." }),
				createPropertyDescriptor("historical", new Object[] { "shortDescription", "The Historical property." }),
				createPropertyDescriptor("new", new Object[] { "shortDescription", "The New property." })
		};
	}

}
