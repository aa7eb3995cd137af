/*
 * Describes Subroutine to JavaBean tools. It ties the class to SubroutineCustomizer and marks it
 * preferred and not a container. It lists only name and author as editable properties, each with a
 * short description.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SubroutineBeanInfo extends CategoricalBeanInfo {
 
	protected Class getType() {
		return Subroutine.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", SubroutineCustomizer.class,
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Subroutine." });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The subroutine text and notes are left out of this list, so property sheets show only
		// these two.
		return new PropertyDescriptor[] {
				createPropertyDescriptor("name", new Object[] { "shortDescription",
						"The name of the subroutine. Maximum 64 characters." }),
				createPropertyDescriptor("author", new Object[] { "shortDescription",
						"The name of the user who created the subroutine. Maximum 64 characters." }),

		};
	}

}
