/*
 * Describes STADefinitionItem to JavaBeans tools as a preferred, non-container bean with five
 * properties: dataType, listSupport, name, objectType and textLength. Each descriptor is built
 * from alternating attribute keys and values. dataType also carries enumeration values read from
 * the IDataTypes constants, so an editor can offer a fixed set of choices.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IDataTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for STADefinitionItem.
 * 
 */
public class STADefinitionItemBeanInfo extends AbstractClientBeanInfo
{
	protected Class getType()
	{
		return STADefinitionItem.class;
	}
	
	
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[] {
			"preferred", 		Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "STADefinitionItem.",
		});
	}
	
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Edits to name go through STADefinitionItem.setName, which rejects names that are empty,
		// contain a space, or start with # or a digit, and names already used by another item.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
						"dataType", 
						new Object[] {
							"enumerationValues", 	getEnumValues(IDataTypes.class),						
							"shortDescription", 	"The data type property.",
						}),
			createPropertyDescriptor(
						"listSupport", 
						new Object[] {
							"shortDescription", 	"The list support of the property.",
						}),
			createPropertyDescriptor(
						"name", 
						new Object[] {
							"shortDescription", 	"The name property.",
						}),
			createPropertyDescriptor(
						"objectType", 
						new Object[] {
							"shortDescription", 	"The object type property.",
						}),
			createPropertyDescriptor(
						"textLength", 
						new Object[] {
							"shortDescription", 	"The textLength property.",
						}),									};
						
	}	
}
