/*
 * Describes Carrier as a JavaBean for builder tools. The bean descriptor names CarrierCustomizer
 * as the customizer class, and the property list sorts carrier properties into those flagged
 * hidden, the one flagged debugExtra, and those shown with only a short description. The carrier
 * type is exposed through carrierTypeString, whose allowed values come from getEnumValues over
 * ICarrierTypes.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.ICarrierTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CarrierBeanInfo extends CategoricalBeanInfo
{
	/**
	 * Both descriptor methods use this, so the bean class is named in one place.
	 */
	protected Class getType()
	{
		return Carrier.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Key and value pairs alternate in this array: customizerClass names the editor class, and
		// isContainer is false.
		return createBeanDescriptor( getType(), new Object[] { "customizerClass", CarrierCustomizer.class,
			"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Carrier." } );
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The hidden flag keeps a property out of a tool's normal property list while it stays on
		// the bean. location uses debugExtra instead, and capacity, name, parentKey, parentName,
		// quantity, typeBin and typeNormal carry no flag.
		return new PropertyDescriptor[] { 
			createPropertyDescriptor("allLoadedLots", new Object[] { "hidden", Boolean.TRUE,
				"shortDescription", "The AllLoadedLots property." }),
			createPropertyDescriptor("allLoadedUnits", new Object[] { "hidden", Boolean.TRUE,
				"shortDescription", "The AllLoadedUnits property." }),		
			createPropertyDescriptor("allLots", new Object[] { "hidden", Boolean.TRUE,
				"shortDescription", "The AllLots property." }),	
				createPropertyDescriptor("carrierName", new Object[] { "hidden", Boolean.TRUE,
					"shortDescription", "The name property." }),
			createPropertyDescriptor("capacity", new Object[] {
					"shortDescription", "The maximum number of items allowed on the Carrier. Use scripting to enforce." }),
			createPropertyDescriptor("carrierTypeString", new Object[] { "enumerationValues", getEnumValues(ICarrierTypes.class),
					"shortDescription", "The type property." }),					
			createPropertyDescriptor("comment", new Object[] { "hidden", Boolean.TRUE,
					"shortDescription", "The comment property." }),			
			createPropertyDescriptor("containedCarriers", new Object[] { "hidden", Boolean.TRUE,
						"shortDescription", "The ContainedCarriers property." }),
			createPropertyDescriptor("containedLots", new Object[] { "hidden", Boolean.TRUE,
						"shortDescription", "The WorkInstructions property." }),
			createPropertyDescriptor("containedUnits", new Object[] { "hidden", Boolean.TRUE,
					"shortDescription", "The WorkInstructions property." }),								
			createPropertyDescriptor("location", new Object[] { "debugExtra", Boolean.TRUE,
					"shortDescription", "The Location property." }),
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the carrier. Maximum 64 characters." }),
			createPropertyDescriptor("parentKey", new Object[] { 
					"shortDescription", "The parentKey property." }), 
			createPropertyDescriptor("parentName", new Object[] { 
					"shortDescription", "The parentName property." }),	
			createPropertyDescriptor("quantity", new Object[] { 
				"shortDescription", "The quantity property." }),
			createPropertyDescriptor("typeBin", new Object[] {
				"shortDescription", "The TypeBin property." }),
			createPropertyDescriptor("typeNormal", new Object[] {
				"shortDescription", "The TypeNormal property." }),	
		};
	}
}
