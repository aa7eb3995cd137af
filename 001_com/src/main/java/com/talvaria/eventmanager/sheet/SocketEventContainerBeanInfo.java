/*
 * Supplies JavaBeans introspection metadata for SocketEventContainer: a bean descriptor marked
 * preferred, ten property descriptors that each carry a short description, and a 16x16 color icon.
 * Each descriptor is built by passing the class literal and an array of alternating attribute
 * names and values to helpers inherited from DBaseBeanInfo. The methods share no state beyond that
 * constant class reference, and none depends on another being called first.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SocketEventContainerBeanInfo extends DBaseBeanInfo
{
	/**
	 * Every descriptor in this BeanInfo is built against this class, so changing it points all the
	 * metadata at a different bean.
	 */
	private static final Class classSocketEventContainer = SocketEventContainer.class;

	// Method used to create a bean descriptor.

	public BeanDescriptor getBeanDescriptor ()
	{
		// The array alternates attribute name and value, so its entries must stay in name-value
		// pairs.
		return super.createBeanDescriptor ( classSocketEventContainer, new Object[] {
			"preferred",    Boolean.TRUE,
			"shortDescription",    "SocketEventContainer"
		} );
	}

	// Method to create a property descriptor.

	private PropertyDescriptor createPropertyDescriptor ( String propertyName, Object[] argv )
	{
		// Binds the property name and its attribute pairs to this bean's class, so each entry in
		// getPropertyDescriptors only has to name the property.
		return super.createPropertyDescriptor ( classSocketEventContainer, propertyName, argv );
	}

	//  Method for generating the properties for this class.

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		// Each choice is a triple of display label, stored integer and source text naming the
		// value, so the array length must stay a multiple of three; picking Datagram, for example,
		// stores 2.
		Object[] socketStyleEnumValues = {
			"TCP/IP",                   new Integer ( 1 ), "SocketEventContainer.TCPIP",
			"Datagram",                 new Integer ( 2 ), "SocketEventContainer.DATAGRAM",
			"Multicast",                new Integer ( 4 ), "SocketEventContainer.MULTICAST"};

		// The descriptors are returned in this order, and enabled is the only one flagged expert.
		return new PropertyDescriptor[] {
				   createPropertyDescriptor ( "name", new Object[] {
					   "shortDescription", "The name of the event. Cannot contain forward or backward slash."}),
				   createPropertyDescriptor ( "hostName", new Object[] {
					   "shortDescription", "Specify the name of the host computer."} ),
				   createPropertyDescriptor ( "isServer", new Object[] {
					   "shortDescription", "Set to true if socket acts as a server. "
						+ "Set to false if socket acts as a client connection."} ),
				   createPropertyDescriptor ( "maxMessageSize", new Object[] {
					   "shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles."} ),
				   createPropertyDescriptor ( "portNumber", new Object[] {
					   "shortDescription", "The port number for the connection."} ),
				   createPropertyDescriptor ( "sendAndReceiveLines", new Object[] {
					   "shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character."} ),
				   createPropertyDescriptor ( "socketStyle", new Object[] {
					   "enumerationValues", socketStyleEnumValues,
					   "shortDescription", "Select the type of socket the control manages."} ),
				   createPropertyDescriptor ( "soLinger", new Object[] {
					   "shortDescription", "Set true to activate SO_LINGER functionality of the communication socket."} ),
				   createPropertyDescriptor ( "soLingerSeconds", new Object[] {
					   "shortDescription", "Number of seconds to linger"} ),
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
			// Only the 16x16 color icon is customised: the socket image is tried first, and if
			// loadImage returns null the generic event definition image is returned instead.
			case ICON_COLOR_16x16 :
				java.awt.Image image = loadImage ( "images/SocketEvent.gif" );

				if ( image != null )
				{
					return image;
				}

				return loadImage ( "images/EventDefinition.gif" );

			default :
				// Every other icon kind is left to the superclass.
				return super.getIcon ( iconKind );
		}
	}
}
