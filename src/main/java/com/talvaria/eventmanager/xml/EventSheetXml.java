package com.talvaria.eventmanager.xml;

import com.allevia.core.xmlpersistence.XMLPersistence;
import com.talvaria.livedata.LiveData;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The XML form of event sheets shared by the importer and the exporter: a root element
 * eventsheets holds one component element per sheet; a component names its class, holds one
 * property element per simple read/write bean property and one component element per child.
 * A live data container's configuration (LiveData) is kept whole as its XMLPersistence text.
 * Properties are found by plain introspection (the design-time BeanInfos are not used).
 */
class EventSheetXml {
	/**
	 * These names are the file format. Renaming any of them makes existing files no longer match.
	 */
	static final String ROOT = "eventsheets";
	static final String COMPONENT = "component";
	static final String PROPERTY = "property";
	static final String CLASS = "class";
	static final String NAME = "name";

	/** Tree structure, not settings: these are written as nested components or not at all. */
	private static final List SKIPPED = Arrays.asList(new String[] {"children", "parent", "eventSheet", "topParent", "class"});

	/**
	 * Any Number subclass passes here, but fromText reads only the types it lists. Any other type
	 * is written, yet reading it throws IllegalArgumentException, so the import logs it and skips
	 * it.
	 */
	static boolean isSimple(Class type) {
		return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class;
	}

	static boolean isEncoded(Class type) {
		return type == LiveData.class;
	}

	/**
	 * Simple values use String.valueOf, e.g. Integer 42 becomes "42". LiveData bytes are decoded
	 * as UTF-8, the same encoding fromText uses to turn them back into bytes.
	 */
	static String toText(Class type, Object value) throws IOException {
		if (!isEncoded(type)) return String.valueOf(value);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPersistence.writeObject(value, out);
		return out.toString("UTF-8");
	}

	/** The simple read/write properties of the class; childClassString comes first, since children are checked against it. */
	static PropertyDescriptor[] getProperties(Class cls) throws IntrospectionException {
		PropertyDescriptor[] all = Introspector.getBeanInfo(cls, Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
		List list = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			PropertyDescriptor pd = all[i];
			// Both accessors are required, so read-only properties are never written. Indexed
			// properties have no property type and are left out.
			if (pd.getReadMethod() != null && pd.getWriteMethod() != null && pd.getPropertyType() != null
				&& (isSimple(pd.getPropertyType()) || isEncoded(pd.getPropertyType())) && !SKIPPED.contains(pd.getName())) {
				// All other properties keep the order the Introspector returns.
				if ("childClassString".equals(pd.getName())) {
					list.add(0, pd);
				} else {
					list.add(pd);
				}
			}
		}
		return (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[list.size()]);
	}

	/**
	 * Numeric text is trimmed; String text is not. Boolean.valueOf gives true only for "true" in
	 * any case, so "yes" reads as false. For a char only the first character is used, and empty
	 * text throws.
	 */
	static Object fromText(Class type, String text) throws IOException {
		if (isEncoded(type)) return XMLPersistence.readObject(type, new ByteArrayInputStream(text.getBytes("UTF-8")));
		if (type == String.class) return text;
		if (type == Boolean.TYPE || type == Boolean.class) return Boolean.valueOf(text);
		if (type == Integer.TYPE || type == Integer.class) return Integer.valueOf(text.trim());
		if (type == Long.TYPE || type == Long.class) return Long.valueOf(text.trim());
		if (type == Short.TYPE || type == Short.class) return Short.valueOf(text.trim());
		if (type == Byte.TYPE || type == Byte.class) return Byte.valueOf(text.trim());
		if (type == Double.TYPE || type == Double.class) return Double.valueOf(text.trim());
		if (type == Float.TYPE || type == Float.class) return Float.valueOf(text.trim());
		if (type == Character.TYPE || type == Character.class) return Character.valueOf(text.charAt(0));
		if (type == java.math.BigDecimal.class) return new java.math.BigDecimal(text.trim());
		if (type == java.math.BigInteger.class) return new java.math.BigInteger(text.trim());
		throw new IllegalArgumentException("Unsupported property type " + type.getName());
	}
}
