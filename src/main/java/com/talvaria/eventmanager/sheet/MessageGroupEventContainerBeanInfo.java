/*
 * Describes the editable properties of MessageGroupEventContainer for a JavaBeans property sheet:
 * a preferred bean descriptor, descriptors for the group type and protocol drawn from fixed choice
 * tables, host and port settings, a hidden-by-default enabled flag, and a property edited through
 * JGroupConfigEditor. getPropertyDescriptors builds a fresh list on each call through the private
 * helper, which always binds to the same class. getIcon supplies a 16x16 image with a fallback and
 * defers other sizes to DBaseBeanInfo.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.ui.JGroupConfigEditor;
import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class MessageGroupEventContainerBeanInfo extends DBaseBeanInfo
{

    /**
     * Passed into every createBeanDescriptor and createPropertyDescriptor call in this class.
     */
    private static final Class classMessageGroupEventContainer = MessageGroupEventContainer.class;

    /**
     * <p>
     * This method provides the bean descriptor.
     * </p>
     */
    public BeanDescriptor getBeanDescriptor() {
        // The key/value array sets preferred to true and gives a short description ending with a
        // period.
        return createBeanDescriptor(classMessageGroupEventContainer,
                new Object[] { "preferred", Boolean.TRUE,
                               "shortDescription", "MessageGroupEventContainer."}
        );
    }


    /**
     * <p>
     * This method creates each individual property descriptors.
     * It is typically used to create properties using alternate Property Editors.
     * </p>
     *
     *
     * @param propName The property name
     * @param desc The named descriptor used to create the property with.
     * <p>
     * @return PropertyDescriptor the new property descriptor.
     */
  	private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
      	// Narrows the inherited three-argument factory to this bean's class, so each call below
      	// names only the property and its attribute pairs.
      	return super.createPropertyDescriptor(classMessageGroupEventContainer, propName, desc);
  	}


   	/**
     * <p>
     * This method adds property customizations.
     * </p>
     */
    public PropertyDescriptor [] getPropertyDescriptors() {
        // A new list is built on each call, so callers never share descriptor objects between
        // calls.
        ArrayList pds = new ArrayList();

        // Enumeration entries: display name, value, initializer string
        Object types[] = { "MESSAGE",	new Integer(1),	"com.talvaria.messaging.MessageGroup.TYPE_MESSAGE",
        				   	"HASHTABLE",	new Integer(2),	"com.talvaria.messaging.MessageGroup.TYPE_HASHTABLE",
        				   	"QUEUE",	new Integer(3),	"com.talvaria.messaging.MessageGroup.TYPE_QUEUE" };

        // The types table holds 3 entries of 3 elements each, 9 in all; the values 1, 2 and 3 are
        // Integer literals written here and are not read from the constants named in the third
        // column.
        pds.add(createPropertyDescriptor("messageGroupType",
                new Object[] {  "enumerationValues", types, "shortDescription", "Specifies the type of this message group."}));

        pds.add(createPropertyDescriptor("groupName",
                new Object[] {  "shortDescription", "The group name is used to \"cluster\" members for sharing messages and a hashtable" }));

        // host1, host2 and host3 share one description text, so changing the wording means editing
        // all three.
        pds.add(createPropertyDescriptor("host1",
                new Object[] {  "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required" }));
                
        pds.add(createPropertyDescriptor("host2",
                new Object[] {  "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required" }));
                
        pds.add(createPropertyDescriptor("host3",
                new Object[] {  "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required" }));
                
        pds.add(createPropertyDescriptor("tcpHostPort",
                new Object[] {  "shortDescription", "The port to use for TCP-PING"}));
                
        pds.add(createPropertyDescriptor("udpAddr",
                new Object[] {  "shortDescription", "This value determines the IP address to use to configure the channel when the UDP protocol has been selected"}));
                
        pds.add(createPropertyDescriptor("udpPort",
                new Object[] {  "shortDescription", "This value determines the port to use to configure the channel when the UDP protocol has been selected"}));
                
        // The name, like the rest, is an attribute pair on the descriptor; the slash rule is only
        // stated in the text, and nothing here checks it.
        pds.add(createPropertyDescriptor("name",
                new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." }));
               
        pds.add(createPropertyDescriptor("sendLocal",
                new Object[] { "shortDescription", "If true, then you receive all messages you send" }));      

        // Second choice table, for the protocol: 2 entries, 6 elements, with Integer values 1 for
        // UDP and 2 for TCP.
        Object ctypes[] = { "UDP",	new Integer(1),	"com.talvaria.messaging.MessageGroup.PROTOCOL_UDP",
       				   	    "TCP",	new Integer(2),	"com.talvaria.messaging.MessageGroup.PROTOCOL_TCP"};
        
        pds.add(createPropertyDescriptor("protocolType",
                new Object[] {  "enumerationValues", ctypes, "shortDescription", "Determines if messaging uses UDP (multicast) or TCP."}));

                
        // enabled is marked expert, the only property here with that flag.
        pds.add(createPropertyDescriptor("enabled",
                new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." }));

        // Unlike the other properties, this one names its own editor class, so the sheet edits it
        // through JGroupConfigEditor rather than a default editor.
        pds.add(createPropertyDescriptor("configDsListName",
                new Object[] { "propertyEditorClass", JGroupConfigEditor.class, "shortDescription", "DsList object contains JGroup XML-form configuration" }));
                

        // The array keeps the order in which the descriptors were added: messageGroupType first,
        // configDsListName last.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

   /**
	 * <p>
	 * This method returns the icons for the event container.
	 * </p>
	 *
     * @param iconKind Either 16x16 or 32x32.
	 * <p>
	 * @return Image The image of the icon.
	 */
	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   {
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// A null image from loadImage is treated as not found.
			Image myImage = loadImage("images/MessageGroupEvent.gif");

			// Falls back to the generic EventDefinition image, which is returned even if it is
			// also null.
			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   // Reached for every icon kind except ICON_COLOR_16x16.
	   return super.getIcon(iconKind);
	}



}
