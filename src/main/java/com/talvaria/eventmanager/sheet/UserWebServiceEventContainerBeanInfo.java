/*
 * Describes UserWebServiceEventContainer to JavaBeans introspection through a preferred bean
 * descriptor, four property descriptors with short descriptions, and a 16x16 icon. Each descriptor
 * is made by handing the class constant and alternating attribute name and value pairs to
 * inherited DBaseBeanInfo helpers, so the methods share only that constant.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserWebServiceEventContainerBeanInfo extends DBaseBeanInfo
{
	private static final Class classUserWebServiceEventContainer = UserWebServiceEventContainer.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		return super.createBeanDescriptor ( classUserWebServiceEventContainer, new Object[] {
				   "preferred",   Boolean.TRUE,
				   "shortDescription",    "UserWebServiceEventContainer"
			   } );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Fixes the bean class, so each entry in getPropertyDescriptors gives just a property name
		// and its attributes.
		return super.createPropertyDescriptor ( classUserWebServiceEventContainer, propertyName, argv );
	}

	//	Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// Both class properties expect fully qualified names according to their descriptions, such
		// as a package-qualified interface name rather than a simple one; only enabled sets the
		// expert flag.
		return new PropertyDescriptor[] {
				   createPropertyDescriptor ( "name",           new Object[] {
					   "shortDescription", "The name of the event. Cannot contain forward or backward slash."} ),
				   createPropertyDescriptor ( "interfaceClass", new Object[] {
					   "shortDescription", "The fully qualified class name of the web service interface."} ),
				   createPropertyDescriptor ( "implementationClass", new Object[] {
					   "shortDescription", "The fully qualified class name of the web service implementation."} ),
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
			// Tries the user web service image and returns the generic event definition image when
			// that load gives null; other icon kinds are left to the superclass.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/UserWebServiceEvent.gif" );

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
