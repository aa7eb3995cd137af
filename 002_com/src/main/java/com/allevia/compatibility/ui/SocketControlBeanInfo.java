/*
 * Describes the SocketControl bean to JavaBeans introspection and builder tools. It supplies a
 * bean descriptor marked preferred, descriptors for eight properties, and a 16x16 colour icon.
 * Each descriptor is built by passing the shared class constant and a flat array of alternating
 * attribute names and values to the inherited DBaseBeanInfo factory methods. No state changes
 * between calls, so the methods can be called in any order.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

//*******************************************************************
//
//  BeanInfo class for SocketControl.
//
//*******************************************************************

public class SocketControlBeanInfo extends DBaseBeanInfo
{

// member data

    private static final Class classSocketControl = SocketControl.class;

//---------------------------------------------------------
public BeanDescriptor getBeanDescriptor()
{
    // The array alternates attribute name and value. "preferred" set to true asks builder tools to
    // favour this bean in their palettes.
    return createBeanDescriptor( classSocketControl, new Object[]
    {
        "preferred", Boolean.TRUE,
        "shortDescription", "A control for managing a TCP/IP socket.",
    } );
}

//---------------------------------------------------------
private PropertyDescriptor createPropertyDescriptor( String attributeName, Object[] values )
{
    // Binds the SocketControl class once, so each entry in getPropertyDescriptors only names the
    // property and its attributes.
    return super.createPropertyDescriptor( classSocketControl, attributeName, values );
}

//---------------------------------------------------------
public PropertyDescriptor[] getPropertyDescriptors()
{
    // Each row is a triple of display name, stored integer value and the Java initializer string a
    // code generator writes out. For example, choosing "Multicast" stores 4 and emits
    // SocketControl.MULTICAST. The values 1, 2 and 4 are distinct powers of two.
    final Object[] socketStyleValues = new Object[]
    {
        "TCP/IP", new Integer( 1 ), "SocketControl.TCPIP",
        "Datagram", new Integer( 2 ), "SocketControl.DATAGRAM",
        "Multicast", new Integer( 4 ), "SocketControl.MULTICAST",
    };

    // The two script properties are flagged hidden, so property sheets leave them out. socketStyle
    // alone carries the enumeration and the activityHidden flag.
    return new PropertyDescriptor[]
    {
        createPropertyDescriptor( "connectionClosedScript", new Object[]
        {
            "hidden", Boolean.TRUE,
            "shortDescription", "connectionClosedScript",
        } ),
        createPropertyDescriptor( "dataReceivedScript", new Object[]
        {
            "hidden", Boolean.TRUE,
            "shortDescription", "dataReceivedScript",
        } ),
        createPropertyDescriptor( "hostName", new Object[]
        {
            "shortDescription", "Specify the name of the host computer.",
        } ),
        createPropertyDescriptor( "isServer", new Object[]
        {
            "shortDescription", "Set to true if socket acts as a server. Set to false if socket acts as a client connection.",
        } ),
        createPropertyDescriptor( "maxMessageSize", new Object[]
        {
            "shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles.",
        } ),
        createPropertyDescriptor( "portNumber", new Object[]
        {
            "shortDescription", "The port number for the connection.",
        } ),
        createPropertyDescriptor( "sendAndReceiveLines", new Object[]
        {
            "shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character.",
        } ),
        createPropertyDescriptor( "socketStyle", new Object[]
        {
            "enumerationValues", socketStyleValues,
            "activityHidden", Boolean.TRUE,
            "shortDescription", "Select the type of socket the control manages.",
        } ),
    };
}

//---------------------------------------------------------
public java.awt.Image getIcon( int iconKind )
{
    switch( iconKind )
    {
        case BeanInfo.ICON_COLOR_16x16:
        {
            // If the control's own image cannot be loaded, loadImage yields null and the generic
            // component image is used instead.
            Image image = loadImage( "images/SocketControl.gif" );
            return ( ( image != null ) ? image : loadImage( "images/CComponent.gif" ) );
        }

        default:
            // Every other icon kind, such as 32x32 or monochrome, is left to the superclass.
            return super.getIcon( iconKind );
    }
}

//---------------------------------------------------------
}
