/*
 * Supplies bean property descriptors for Keyed objects: key, name, audit and historical, in that
 * order, each with a short description.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public abstract class KeyedBeanInfo extends AbstractClientBeanInfo {

	protected Class getType() {
		return Keyed.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor key = createPropertyDescriptor("key", new Object[] {
			"shortDescription", "The key property."});
		PropertyDescriptor nameProperty = createPropertyDescriptor("name", new Object[] {
			"shortDescription", "The Name property."});
		PropertyDescriptor audit = createPropertyDescriptor("audit", new Object[] {
			"shortDescription", "The Audit property."});
		PropertyDescriptor historical = createPropertyDescriptor("historical", new Object[] {
			"shortDescription", "The Historical property."});

		// An overriding subclass that returns its own array drops these four unless it includes
		// them.
		return new PropertyDescriptor[] {key, nameProperty, audit, historical};
	}
}
