/*
 * Supplies JavaBeans metadata for CarrierClass: a bean descriptor naming CarrierClassCustomizer as
 * customizer, marked preferred and not a container, and a single property descriptor, for name.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CarrierClassBeanInfo
	extends CategoricalBeanInfo
{
	protected Class getType() {
		return CarrierClass.class;
	}


	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass",
				CarrierClassCustomizer.class,
				"preferred",
				Boolean.TRUE,
				"isContainer",
				Boolean.FALSE,
				"shortDescription",
				"CarrierClass.",
			});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name",
			new Object[] {
"shortDescription", "The name of the CarrierClass. Maximum 64 characters.",
			}),
		};
	}

}
