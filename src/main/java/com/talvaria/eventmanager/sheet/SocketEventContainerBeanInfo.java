/*
 * Describes SocketEventContainer to bean-aware tools. It supplies a bean descriptor marked
 * preferred, eight property descriptors that each carry a short description, and a 16x16 color
 * icon with a generic fallback. Every property descriptor is built by the base-class helper with
 * the target class fixed. The socketStyle property is limited to a three-choice enumeration.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class SocketEventContainerBeanInfo extends DBaseBeanInfo
{
    /**
     * Every descriptor is built against this one class reference, so each property name listed
     * below must match a bean property of SocketEventContainer.
     */
    private static final Class classSocketEventContainer
        = SocketEventContainer.class;

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(classSocketEventContainer,
        new Object[] {
            "preferred", Boolean.TRUE,
            "shortDescription", "SocketEventContainer"
        });
    }

    /**
     * Binds the base-class helper to the socket container class, so each call below needs only a
     * property name and its attribute pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object args[])
    { return super.createPropertyDescriptor(classSocketEventContainer, name, args);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each choice is a triple of display label, stored integer value and the code text for
        // that choice; for example, picking "Datagram" stores 2.
        Object styles[] =
        {
           "TCP/IP", new Integer(1), "SocketEventContainer.TCPIP",
           "Datagram", new Integer(2), "SocketEventContainer.DATAGRAM",
           "Multicast", new Integer(4), "SocketEventContainer.MULTICAST",
        };

        // Each attribute array alternates key and value; only "enabled" is marked expert.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "shortDescription",
                "The name of the event. Cannot contain forward or backward slash."
            }),
            createPropertyDescriptor("hostName", new Object[]
            {
                "shortDescription",
                "Specify the name of the host computer."
            }),
            createPropertyDescriptor("isServer", new Object[]
            {
                "shortDescription",
                "Set to true if socket acts as a server. " +
                "Set to false if socket acts as a client connection."
            }),
            createPropertyDescriptor("maxMessageSize", new Object[]
            {
                "shortDescription",
                "Specify the maximum message size for Datagram packets. " +
                "Used for Datagram and Multicast socket styles."
            }),
            createPropertyDescriptor("portNumber", new Object[]
            {
                "shortDescription",
                "The port number for the connection."
            }),
            createPropertyDescriptor("sendAndReceiveLines", new Object[]
            {
                "shortDescription",
                "Set to true if messages are strings with an End of Line (EOL) character. " +
                "Set to false if strings without EOL character."
            }),
            createPropertyDescriptor("socketStyle", new Object[]
            {
                "enumerationValues", styles,
                "shortDescription", "Select the type of socket the control manages."
            }),
            createPropertyDescriptor("enabled", new Object[] {
                "expert", Boolean.TRUE,
                "shortDescription", "Set true to enable this event."
            }),
        };
    }

    public Image getIcon(int kind)
    {
        Image image;
        // Only the 16x16 color icon is handled here; every other kind is left to the base class.
        switch (kind)
        {
            // Falls back to the generic event icon when SocketEvent.gif does not load; if neither
            // image loads, null is returned.
            case BeanInfo.ICON_COLOR_16x16:
                // First, attempt to use my specific icon.
                image = loadImage("images/SocketEvent.gif");

                // If not found, then use the generic icon
                if (image == null)
                    image = loadImage("images/EventDefinition.gif");
                return image;

            default:
                return super.getIcon(kind);
        }
    }
}
