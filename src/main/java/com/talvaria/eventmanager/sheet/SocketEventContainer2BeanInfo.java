/*
 * Describes the socket settings of SocketEventContainer2 for a JavaBeans property sheet: a bean
 * descriptor marked preferred, ten property descriptors (one using a three-choice socket style
 * table) and a 16x16 color icon with a generic fallback. Every descriptor is created through the
 * private helper, which binds to SocketEventContainer2, and the list is rebuilt on each call.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class SocketEventContainer2BeanInfo extends DBaseBeanInfo
{

    /**
     * Shared by the bean descriptor call and every property descriptor call.
     */
    private static final Class classSocketEventContainer2 = SocketEventContainer2.class;

    public BeanDescriptor getBeanDescriptor() {
        // preferred is set to true and the short description is the class name, given as
        // alternating key/value pairs.
        return createBeanDescriptor(classSocketEventContainer2,
                new Object[] { "preferred", Boolean.TRUE, 
                        "shortDescription", "SocketEventContainer2"}
        );
    }

    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
        return super.createPropertyDescriptor(classSocketEventContainer2, propName, desc);
    }

    public PropertyDescriptor [] getPropertyDescriptors() {
        // The style table that follows has 3 entries, 9 elements, with Integer values 1, 2 and 4
        // as literals; no constant is read to produce them.
        ArrayList pds = new ArrayList();


       	// Enumeration entries: display name, value, initializer string
       	Object[] values = { 	"TCP/IP",	new Integer(1),		"SocketEventContainer2.TCPIP",
       						"Datagram",	new Integer(2),	"SocketEventContainer2.DATAGRAM",
       						"Multicast",new Integer(4),	"SocketEventContainer2.MULTICAST"};
        
        
        pds.add(createPropertyDescriptor("name",
                new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." }));
        pds.add(createPropertyDescriptor("hostName",
                new Object[] { "shortDescription", "Specify the name of the host computer." }));
        pds.add(createPropertyDescriptor("isServer",
                new Object[] { "shortDescription", "Set to true if socket acts as a server. Set to false if socket acts as a client connection." }));
       	// According to its description, maxMessageSize applies only to the Datagram and Multicast
       	// styles, but nothing here ties it to socketStyle; both are plain descriptors.
       	pds.add(createPropertyDescriptor("maxMessageSize",
       	    	new Object[] { "shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles." }));
       	pds.add(createPropertyDescriptor("portNumber",
       	    	new Object[] { "shortDescription", "The port number for the connection." }));
       	pds.add(createPropertyDescriptor("sendAndReceiveLines",
       	    	new Object[] { "shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character." }));
		// socketStyle is the only property here with enumerationValues, so it is offered as a
		// fixed set of three choices.
		pds.add(createPropertyDescriptor("socketStyle",
                new Object[] { "enumerationValues", values, "shortDescription", "Select the type of socket the control manages."}));
       	pds.add(createPropertyDescriptor("soLinger",
       	    	new Object[] { "shortDescription", "Set true to activate SO_LINGER functionality of the communication socket." }));
       	// Paired with soLinger above, which switches the linger behavior on; the two are separate
       	// descriptors with no link between them.
       	pds.add(createPropertyDescriptor("soLingerSeconds",
       	    	new Object[] { "shortDescription", "Number of seconds to linger" }));
       	// enabled is flagged expert and added last.
       	pds.add(createPropertyDescriptor("enabled",
       	    	new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." }));

        // The descriptors come back in the order added, name first and enabled last.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   { 
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// A null image is taken to mean the socket image is missing.
			Image myImage = loadImage("images/Socket2Event.gif");

			// The generic EventDefinition image is then returned, even if it is null.
			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   // Every icon kind other than ICON_COLOR_16x16 ends here.
	   return super.getIcon(iconKind);
	}



}
