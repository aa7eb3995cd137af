/*
 * Describes DataDictionary's bean properties. Category and description are hidden. The name
 * property is made editable according to the nonEditable method and is given a short description
 * that states a 64-character limit.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class DataDictionaryBeanInfo extends KeyedBeanInfo
{
	
	protected Class getType()
	{
		return DataDictionary.class;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] pds = {
                createPropertyDescriptor("category", new Object[] { "hidden", Boolean.TRUE }),
                createPropertyDescriptor("description", new Object[] { "hidden", Boolean.TRUE }),				
				createPropertyDescriptor("name", new Object[] {
										"isEditable", "nonEditable",
										"shortDescription", "The name of the data dictionary. Maximum 64 characters."
										}
										)
							};
		return pds;
	}
	
}
