/*
 * Supplies JavaBeans metadata for DsImage: getType names the bean class, and both descriptor
 * methods build their descriptors from arrays of alternating attribute names and values.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DsImageBeanInfo
	extends CategoricalBeanInfo {

	protected Class getType() {
		return DsImage.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass", AbstractCustomizer.class,
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "DsImage."
	});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only the "name" property is described here, with its 64-character limit given as its
		// short description.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
				"name",
				new Object[] {
					"shortDescription", "The name of the image. Maximum 64 characters."
	})
		};
	}
}
