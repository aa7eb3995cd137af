/*
 * Gives builders the metadata for SocketControl2: a preferred bean descriptor, eleven property
 * descriptors and a 16x16 palette icon. Descriptors come from DBaseBeanInfo helpers fed with
 * classSocketControl2 and flat key/value attribute arrays. The three script properties are hidden,
 * and socketStyle carries a list of three choices plus an "activityHidden" flag. getIcon tries a
 * class-specific image before a shared fallback.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * SocketControl2 BeanInfo implementation
 * @see com.allevia.compatibility.ui.SocketControl2
 */
public class SocketControl2BeanInfo extends DBaseBeanInfo
{
	/**
	 * Class every descriptor is built for; the private helper supplies it on each property call.
	 */
	private static final Class classSocketControl2 = SocketControl2.class;

	public SocketControl2BeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			classSocketControl2,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription",
				"A control for managing a TCP/IP socket."
			 }
		);
	}

	/**
	 * Overload that fixes the bean class to classSocketControl2, so each property entry gives only
	 * its name and attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(
		String name, Object[] fields)
	{
		return super.createPropertyDescriptor(classSocketControl2, name, fields);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Triples of label, stored Integer and expression text with values 1, 2 and 4, so
		// "Multicast" stores 4. The trailing comma after the last triple is legal Java and adds no
		// element, so the array holds nine entries.
		Object[] socketStyles = {
			"TCP/IP",		new Integer(1),
				"SocketControl2.TCPIP",
			"Datagram", new Integer(2),
				"SocketControl2.DATAGRAM",
			"Multicast",	new Integer(4),
				"SocketControl2.MULTICAST",
		};
		// A fresh array of eleven descriptors is built per call. Entries with no "hidden" key,
		// such as hostName, portNumber and soLingerSeconds, carry only a description.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
			 "connectionClosedScript",
			 new Object[] {
				 "hidden", Boolean.TRUE,
				 "shortDescription", "connectionClosedScript"
			 }
			),
			createPropertyDescriptor(
			 "dataReceivedScript",
			 new Object[] {
				 "hidden", Boolean.TRUE,
				 "shortDescription", "dataReceivedScript"
			 }
			),
			createPropertyDescriptor(
			 "connectsToServerScript",
			 new Object[] {
				 "hidden", Boolean.TRUE,
				 "shortDescription", "connectsToServerScript"
			 }
			),
			createPropertyDescriptor(
			 "hostName",
			 new Object[] {
				 "shortDescription",
				 "Specify the name of the host computer."
			 }
			),
			createPropertyDescriptor(
			 "isServer",
			 new Object[] {
				 "shortDescription",
				 "Set to true if socket acts as a server. " +
				 "Set to false if socket acts as a client connection."
			 }
			),
			createPropertyDescriptor(
			 "maxMessageSize",
			 new Object[] {
				 "shortDescription",
				 "Specify the maximum message size for Datagram packets. " +
				 "Used for Datagram and Multicast socket styles."
			 }
			),
			createPropertyDescriptor(
				"portNumber",
				new Object[] {
					"shortDescription",
					"The port number for the connection."
				}
			),
			createPropertyDescriptor(
				"sendAndReceiveLines",
				new Object[] {
					"shortDescription",
					"Set to true if messages are strings with an End of Line " +
					"(EOL) character. Set to false if strings without EOL "+
					"character."
				}
			),
			createPropertyDescriptor(
			 "socketStyle",
			 new Object[] {
				 "enumerationValues", socketStyles,
				 "activityHidden", Boolean.TRUE,
				 "shortDescription",
				 "Select the type of socket the control manages."
			 }
			),
			createPropertyDescriptor(
			 "soLinger",
			 new Object[] {
				 "shortDescription",
				 "Set true to activate SO_LINGER functionality "+
			 	 "of the communication socket."
			 }
			),
			createPropertyDescriptor(
			 "soLingerSeconds",
			 new Object[] {
				 "shortDescription", "Number of seconds to linger"
			 }
			),
		};
	}

 	public Image getIcon(int iconKind)
 	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				// Tries the SocketControl2 image first; a null result triggers the shared
				// CComponent image on the next line.
				Image icon = loadImage("images/SocketControl2.gif");
				return icon != null ? icon : loadImage("images/CComponent.gif");
			}
 			default:
				// Kinds other than 16x16 color get whatever the parent returns.
				return super.getIcon(iconKind);
		}
 	}
}
