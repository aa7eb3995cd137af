/*
 * Describes WebServiceEventContainer to JavaBeans introspection with a preferred bean descriptor,
 * two documented properties and a 16x16 icon. Descriptors are built by passing the class constant
 * and alternating attribute name and value pairs to inherited DBaseBeanInfo helpers.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WebServiceEventContainerBeanInfo extends DBaseBeanInfo
{
	private static final Class classWebServiceEventContainer = WebServiceEventContainer.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		return super.createBeanDescriptor ( classWebServiceEventContainer, new Object[] {
				   "preferred",   Boolean.TRUE,
				   "shortDescription",    "WebServiceEventContainer"
			   } );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Supplies the bean class, so each property entry below names only the property and its
		// attributes.
		return super.createPropertyDescriptor ( classWebServiceEventContainer, propertyName, argv );
	}

	//	Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// Only name and enabled are described here, and enabled is flagged expert.
		return new PropertyDescriptor[] {
				   createPropertyDescriptor ( "name",           new Object[] {
					   "shortDescription", "The name of the event. Cannot contain forward or backward slash."} ),
				   createPropertyDescriptor ( "enabled",        new Object[] {
					   "expert",    Boolean.TRUE,
					   "shortDescription", "Set true to enable this event."} )
			   };
	}

	// Implementation for getIcon.

	public java.awt.Image getIcon ( int iconKind )
	{
		switch ( iconKind )
		{
			// Loads the web service image and falls back to the generic event definition image
			// when that returns null; any other icon kind is handled by the superclass.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/WebServiceEvent.gif" );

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
