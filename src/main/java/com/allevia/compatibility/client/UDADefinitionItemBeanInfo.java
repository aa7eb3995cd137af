/*
 * Describes UDADefinitionItem to JavaBeans introspection: a bean descriptor marked preferred and
 * not a container, and descriptors for nine properties, each with a short description.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IDataTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UDADefinitionItemBeanInfo extends AbstractClientBeanInfo 
{

	/**
	 * Both descriptor methods use this class to build their descriptors.
	 */
	protected Class getType() {
		return UDADefinitionItem.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = super.createBeanDescriptor(this.getType(),
													new Object[]{ "preferred", Boolean.TRUE,
                                                                  "isContainer", Boolean.FALSE,
																  "shortDescription", "UDADefinitionItem."});
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The type property also gets enumeration values derived from IDataTypes, so editors can
		// offer the type codes as choices. The parent and the referred id are not listed.
		PropertyDescriptor[] ret = new PropertyDescriptor[] {
			createPropertyDescriptor("category",
				new Object[]{"shortDescription", "The category property."}),
			createPropertyDescriptor("description",
				new Object[]{"shortDescription", "The description property."}),
			createPropertyDescriptor("name",
				new Object[]{"shortDescription", "The name property."}),
			createPropertyDescriptor("objectType",
				new Object[]{"shortDescription", "The object type property."}),
			createPropertyDescriptor("textLength",
				new Object[]{"shortDescription", "The textLength property."}),
			createPropertyDescriptor("type",
				new Object[]{"enumerationValues", this.getEnumValues( IDataTypes.class), "shortDescription", "The type property."}),
			createPropertyDescriptor("defaultValue",
				new Object[]{"shortDescription", "The default value of the property."}),
			createPropertyDescriptor("definitionName",
				new Object[]{"shortDescription", "The refered object definition name."}),
			createPropertyDescriptor("listSupport",
				new Object[]{"shortDescription", "The list support of the property."}),
		};

		return ret;
	}

}
