/*
 * Describes WorkScheduleEventContainer to JavaBeans introspection. It builds the choice list for
 * workScheduleName at call time by asking the default server's work schedule manager for its
 * schedules, so each call to getPropertyDescriptors reflects the schedules present at that moment.
 * If the lookup throws, the property is still described, but with a null enumeration array. The
 * bean descriptor and icon follow the same inherited-helper pattern as the other event BeanInfo
 * classes.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.List;

public class WorkScheduleEventContainerBeanInfo extends DBaseBeanInfo
{
	private static final Class classWorkScheduleEventContainer = WorkScheduleEventContainer.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		return super.createBeanDescriptor ( classWorkScheduleEventContainer, new Object[] {
				   "preferred",   Boolean.TRUE,
				   "shortDescription",    "WorkScheduleEventContainer"
			   } );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Fixes the bean class, so each property entry below gives only its name and its attribute
		// pairs.
		return super.createPropertyDescriptor ( classWorkScheduleEventContainer, propertyName, argv );
	}

	//	Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// Stays null if the server lookup throws before the array is built.
		Object [] wsEnum = null;
		try
		{
			// Fetches the schedules with a null Filter; any exception from this call chain,
			// including one from a null list, is caught below.
			List list = ServerImpl.getDefaultServer ().getWorkScheduleManager ().getObjects ( ( Filter ) null );
			// Allocates one triple per schedule plus a leading triple, so two schedules give (2 +
			// 1) * 3 = 9 slots.
			int size = ( ( list.size() + 1 ) * 3 );
			wsEnum = new Object[size];
			// The leading triple is all null, giving a first choice that has neither label nor
			// value.
			wsEnum[0] = null;
			wsEnum[1] = null;
			wsEnum[2] = null;
			// j walks the triples from index 3, so schedule i fills slots 3i+3 to 3i+5 with its
			// name as both label and value and null in the third slot; for example, i = 1 fills
			// slots 6 to 8.
			for ( int i = 0, j = 3; i < list.size(); i++, j += 3 )
			{
				WorkSchedule ws = ( WorkSchedule ) list.get ( i );
				String name = ws.getName ();
				wsEnum[j] = name;
				wsEnum[j + 1] = name;
				wsEnum[j + 2] = null;
			}
		}
		catch ( Exception e )
		{
			// Discards any partly filled array, so the enumeration is either complete or null.
			wsEnum = null;
		}

		return new PropertyDescriptor[] {
				   createPropertyDescriptor ( "name",           new Object[] {
					   "shortDescription", "The name of the event. Cannot contain forward or backward slash."} ),
				   createPropertyDescriptor ( "workScheduleName",           new Object[] {
					   "enumerationValues", wsEnum,
					   "shortDescription", "Select work schedule name for scheduling"} ),
				   createPropertyDescriptor ( "logEvent",        new Object[] {
					   "expert",    Boolean.FALSE,
					   "shortDescription", "If set to true, the scheduler will log an entry in the client log file to indicate when the next job will be fired."} )
			   };
	}

	// Implementation for getIcon.

	public java.awt.Image getIcon ( int iconKind )
	{
		switch ( iconKind )
		{
			// Tries the work schedule image first and uses the generic event definition image if
			// that load returns null.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/WorkScheduleEvent.gif" );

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
