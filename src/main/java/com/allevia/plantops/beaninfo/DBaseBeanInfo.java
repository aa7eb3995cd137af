package com.allevia.plantops.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import com.allevia.core.eventlog.EventLog;

/**
 * Base of the bean infos of the controls and client objects. Descriptors are built from an array of
 * name/value pairs: the feature descriptor's own attributes ("displayName", "shortDescription",
 * "expert", "hidden", "preferred", "bound", "constrained", "propertyEditorClass") are set through
 * their setters, "customizerClass" names the bean's customizer, and any other pair (e.g.
 * "enumerationValues", "isContainer") is kept as a named value of the descriptor.
 */
public class DBaseBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor createBeanDescriptor(Class beanClass, Object[] attributes) {
		Class customizer = null;
		// Pairs are read two at a time and a trailing odd element is ignored. If customizerClass
		// appears more than once, the last Class wins.
		for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2)
			if ("customizerClass".equals(attributes[i]) && attributes[i + 1] instanceof Class)
				customizer = (Class) attributes[i + 1];
		BeanDescriptor descriptor = new BeanDescriptor(beanClass, customizer);
		applyAttributes(descriptor, attributes);
		return descriptor;
	}

	/**
	 * The descriptor of the property with its getter and setter; a property with a getter only is
	 * described read-only; one the class has no getter for is logged and described without accessors.
	 */
	public PropertyDescriptor createPropertyDescriptor(Class beanClass, String propertyName, Object[] attributes) {
		PropertyDescriptor descriptor;
		try {
			// Throws IntrospectionException unless the class has both a getter (get or is) and a
			// setter for the name.
			descriptor = new PropertyDescriptor(propertyName, beanClass);
		} catch (IntrospectionException e) {
			descriptor = createReadOnly(beanClass, propertyName, e);
		}
		applyAttributes(descriptor, attributes);
		return descriptor;
	}

	private PropertyDescriptor createReadOnly(Class beanClass, String propertyName, IntrospectionException cause) {
		// For example, "speed" gives getSpeed and isSpeed. propertyName must not be empty.
		String base = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		String[] getters = { "get" + base, "is" + base };
		for (int i = 0; i < getters.length; i++) {
			try {
				beanClass.getMethod(getters[i], new Class[0]);
				// With no setter name the property is read-only, bound to the getter that exists.
				return new PropertyDescriptor(propertyName, beanClass, getters[i], null);
			} catch (Exception e) {
				// try the next getter name
			}
		}
		// The class has no such property: it is described without accessors (shown empty).
		EventLog.logException(cause, this, "createPropertyDescriptor(" + beanClass.getName() + ", " + propertyName + ")");
		try {
			// The descriptor has neither getter nor setter. If even this is refused, the property
			// is rejected.
			return new PropertyDescriptor(propertyName, null, null);
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException("No property '" + propertyName + "' in " + beanClass.getName());
		}
	}

	protected void applyAttributes(FeatureDescriptor descriptor, Object[] attributes) {
		for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2) {
			// A null name becomes the key "null".
			String key = String.valueOf(attributes[i]);
			Object value = attributes[i + 1];
			if ("displayName".equals(key))
				descriptor.setDisplayName(String.valueOf(value));
			else if ("shortDescription".equals(key))
				descriptor.setShortDescription(String.valueOf(value));
			else if ("expert".equals(key))
				descriptor.setExpert(isTrue(value));
			else if ("hidden".equals(key))
				descriptor.setHidden(isTrue(value));
			else if ("preferred".equals(key))
				descriptor.setPreferred(isTrue(value));
			else if ("bound".equals(key) && descriptor instanceof PropertyDescriptor)
				((PropertyDescriptor) descriptor).setBound(isTrue(value));
			else if ("constrained".equals(key) && descriptor instanceof PropertyDescriptor)
				((PropertyDescriptor) descriptor).setConstrained(isTrue(value));
			else if ("propertyEditorClass".equals(key) && descriptor instanceof PropertyDescriptor && value instanceof Class)
				((PropertyDescriptor) descriptor).setPropertyEditorClass((Class) value);
			else if (!"customizerClass".equals(key))
				descriptor.setValue(key, value);
		}
	}

	private static boolean isTrue(Object value) {
		// A Boolean is used as it is. Anything else is true only for the text "true" in any letter
		// case, and null is false.
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.valueOf(String.valueOf(value)).booleanValue();
	}
}
