/*
 * Describes MessageGroupControl to a JavaBeans builder through a preferred bean descriptor, twelve
 * property descriptors with their tooltips, and an icon. Every descriptor is built through the
 * DBaseBeanInfo helpers against the same target class, passing attribute arrays that alternate an
 * attribute name with its value. The two enumeration tables give each choice a display name, a
 * stored value and a Java initializer string, so messageGroupType and protocolType are offered as
 * fixed choices.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MessageGroupControlBeanInfo extends DBaseBeanInfo
{
    /**
     * Target class for every descriptor built here, kept in one constant so the bean and property
     * descriptors always describe the same class.
     */
    private static final Class CLASS_MESSAGEGROUPCONTROL = MessageGroupControl.class;
	
    public MessageGroupControlBeanInfo()
    {
      
    }
  
    public BeanDescriptor getBeanDescriptor()
    {
        // preferred marks the bean for builders that show only preferred features, and
        // shortDescription becomes its tooltip.
        return createBeanDescriptor(CLASS_MESSAGEGROUPCONTROL, new Object[] { "preferred", Boolean.TRUE, "shortDescription", "MessageGroupControl."});
    }
  
    /**
     * Narrows the inherited helper to MessageGroupControl, so each call below names only the
     * property and its attributes.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object values[])
    {
        return super.createPropertyDescriptor(CLASS_MESSAGEGROUPCONTROL, name, values);
    }
  
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each choice takes three slots: the display name, the Integer stored in the property, and
        // the Java expression a builder writes into generated code; MESSAGE is stored as 1 and
        // QUEUE as 3.
        Object groupTypeValues[] = { "MESSAGE", new Integer(1), "com.talvaria.messaging.MessageGroup.TYPE_MESSAGE", 
        				      		"HASHTABLE", new Integer(2), "com.talvaria.messaging.MessageGroup.TYPE_HASHTABLE", 
        							"QUEUE", new Integer(3), "com.talvaria.messaging.MessageGroup.TYPE_QUEUE" };
        
        // Same three-slot layout for the transport choice: UDP is stored as 1 and TCP as 2.
        Object protocolValues[] = {"UDP", new Integer(1), "com.talvaria.messaging.MessageGroup.PROTOCOL_UDP",
        						"TCP", new Integer(2), "com.talvaria.messaging.MessageGroup.PROTOCOL_TCP"};
      
        // The script property is hidden from the property sheet, and configDsListName is edited
        // through JGroupConfigEditor rather than a plain text field.
        PropertyDescriptor props[] = {	
			            createPropertyDescriptor("messageGroupType", new Object[] {	"enumerationValues", groupTypeValues, 
			            															"shortDescription", "Specifies the type of this message group."}),
			            createPropertyDescriptor("groupName", new Object[] {"shortDescription", "The group name is used to \"cluster\" members for sharing messages, a hashtable, or a queue"}),	
			            createPropertyDescriptor("host1", new Object[] {"shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required" }),
			            createPropertyDescriptor("host2", new Object[] {"shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required"}),
			            createPropertyDescriptor("host3", new Object[] {"shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required"}),	
			            createPropertyDescriptor("tcpHostPort", new Object[] {"shortDescription", "The port to use for TCP-PING"}),
			            createPropertyDescriptor("udpAddr", new Object[] {"shortDescription", "This value determines the IP address to use to configure the channel when the UDP protocol has been selected"}),
			            createPropertyDescriptor("udpPort", new Object[] {"shortDescription", "This value determines the port to use to configure the channel when the UDP protocol has been selected"}),
            			createPropertyDescriptor("messageGroupEventScript", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "messageGroupEventScript"}),
				        createPropertyDescriptor("sendLocal", new Object[] {"shortDescription", "If true, then you receive all messages you send"}),
				        createPropertyDescriptor("protocolType", new Object [] {"enumerationValues", protocolValues, "shortDescription", "Determines if the message group will uses UDP (multicast) or TCP."}),
			            createPropertyDescriptor("configDsListName", new Object [] {"propertyEditorClass", JGroupConfigEditor.class, "shortDescription", "DsList object contains JGroup XML-form configuration"})
		};
        
        
        return props;
    }
	
    public Image getIcon(int type)
    {
        // Type 1 is BeanInfo.ICON_COLOR_16x16 and is the only size with a custom image; it falls
        // back to the generic component image when MessageGroup.gif cannot be loaded, and any
        // other type goes to the superclass.
        switch(type){
        case 1:
        	Image image = loadImage("images/MessageGroup.gif");
            return image != null ? image : loadImage("images/CComponent.gif");
		}
	    return super.getIcon(type);
    }	  
}
