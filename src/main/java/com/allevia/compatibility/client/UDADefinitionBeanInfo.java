/*
 * Gives UDADefinition bean metadata for a single property, name, whose editability follows
 * canSetName and which carries a short description.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class UDADefinitionBeanInfo extends KeyedBeanInfo {

	protected Class getType() {
		return UDADefinition.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] result = {
			createPropertyDescriptor("name", new Object[] {
				"isEditable", "canSetName",
				"shortDescription", "The name of the object."
			})
		};

		return result;
	}
}
