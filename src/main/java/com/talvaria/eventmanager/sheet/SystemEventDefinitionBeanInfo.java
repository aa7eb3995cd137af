/*
 * Gives SystemEventDefinition a preferred bean descriptor and a 16x16 icon, and describes no
 * properties. The descriptors are produced by inherited DBaseBeanInfo helpers keyed on the class
 * constant below.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SystemEventDefinitionBeanInfo extends DBaseBeanInfo
{
	private static final Class classSystemEventDefinition = SystemEventDefinition.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		return super.createBeanDescriptor ( classSystemEventDefinition,
											new Object[] {

											"preferred",   Boolean.TRUE,
											"shortDescription",    "SystemEventDefinition"} );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Supplies this bean's class to the inherited helper, so a caller names only the property
		// and its attribute pairs.
		return super.createPropertyDescriptor (
			   classSystemEventDefinition, propertyName, argv );
	}

	//	Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// The array is empty but not null, so no property of this bean gets a description.
		return new PropertyDescriptor[] {};
	}

	// Implementation for getIcon.

	public java.awt.Image getIcon ( int iconKind )
	{
		switch ( iconKind )
		{
			// Loads the script sheet image and, when that comes back null, the generic event
			// definition image.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/EventSheetScript.gif" );

				if ( image != null )
				{
					return image;
				}

				return loadImage ( "images/EventDefinition.gif" );

			default :
				return super.getIcon ( iconKind );
		}
	}
}
