/*
 * Describes TimerEventContainer to JavaBeans introspection with a preferred bean descriptor, three
 * documented properties and a 16x16 icon. Each descriptor is built by passing the class constant
 * and alternating attribute name and value pairs to inherited DBaseBeanInfo helpers.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TimerEventContainerBeanInfo extends DBaseBeanInfo
{
	private static final Class classTimerEventContainer = TimerEventContainer.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		return super.createBeanDescriptor ( classTimerEventContainer, new Object[] {
				   "preferred",   Boolean.TRUE,
				   "shortDescription",    "TimerEventContainer"
			   } );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Fixes the bean class, so each property entry below supplies only its name and its
		// attribute pairs.
		return super.createPropertyDescriptor ( classTimerEventContainer, propertyName, argv );
	}

	//	Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// The interval is documented in milliseconds, so a value of 1000 means one timer event per
		// second; enabled alone carries the expert flag.
		return new PropertyDescriptor[] {
				   createPropertyDescriptor ( "name",     new Object[] {
					   "shortDescription", "The name of the event. Cannot contain forward or backward slash."} ),
				   createPropertyDescriptor ( "interval", new Object[] {
					   "shortDescription", "The number of milliseconds between timer events."} ),
				   createPropertyDescriptor ( "enabled", new Object[] {
					   "expert",    Boolean.TRUE,
					   "shortDescription", "Set true to enable this event."} )
			   };
	}

	// Implementation for getIcon.

	public java.awt.Image getIcon ( int iconKind )
	{
		switch ( iconKind )
		{
			// Uses the timer image when it loads and otherwise the generic event definition image;
			// every other icon kind goes to the superclass.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/TimerEvent.gif" );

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
