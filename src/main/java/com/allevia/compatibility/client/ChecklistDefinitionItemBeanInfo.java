/*
 * Supplies JavaBeans metadata for ChecklistDefinitionItem, marked preferred and not a container,
 * with descriptors for its text properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistDefinitionItemBeanInfo extends DependentBeanInfo
{


	protected Class getType()
	{
		return com.allevia.compatibility.client.ChecklistDefinitionItem.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			getType(),
			new Object[] {
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "ChecklistDefinitionItem."
			});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("dataItemName", new Object[] { "shortDescription", "The dataItemName property." }),
			createPropertyDescriptor("description", new Object[] { "shortDescription", "The description property." }),
			createPropertyDescriptor("itemName", new Object[] { "shortDescription", "The itemName property." }),
			createPropertyDescriptor("name", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The name property." })
		};
	}
}
