/*
 * Supplies JavaBeans metadata for EquipmentClass: its bean type, a bean descriptor that names
 * EquipmentClassCustomizer as the customizer, and one property descriptor. Construction is left to
 * helpers inherited from CategoricalBeanInfo.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * EquipmentClass customized BeanInfo.
 *
 */
public class EquipmentClassBeanInfo extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return EquipmentClass.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[]{
			"customizerClass",    EquipmentClassCustomizer.class,
			"preferred",          Boolean.TRUE,
			"isContainer",        Boolean.FALSE,
			"shortDescription",   "EquipmentClass."
		});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only the name property is described, and its 64-character limit is descriptive text that
		// this class does not check.
		return new PropertyDescriptor[]{
			createPropertyDescriptor("name",        new Object[]{"shortDescription",    "The name of the EquipmentClass. Maximum 64 characters."}),
		};
	}
}
