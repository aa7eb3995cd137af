package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.EncryptPasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the JMSMessageControl class.  This object is in charge of
 * describing how this class has to be used within the DTE or the system.
 */
public class JMSMessageControlBeanInfo extends DBaseBeanInfo {
	/**
	 * This descriptor set is built for JMSMessageControl, not this class.
	 */
	private static final java.lang.Class classJmsMessageControl = JMSMessageControl.class;

	/**
	 * Return a bean descriptor that defines the class as a whole.
	 * @return Bean descriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classJmsMessageControl, new Object[] { "preferred",
			java.lang.Boolean.TRUE, "shortDescription", "JmsMessageControl." });
	}

	/**
	 * Create property descriptor to the class defined.
	 * @param name Name of property
	 * @param options Array of key/value pair options for the descriptor
	 * @return Property descriptor
	 */
	private java.beans.PropertyDescriptor createPropertyDescriptor(String name,
			Object[] options) {
		return super.createPropertyDescriptor(classJmsMessageControl, name, options);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		// enumerationValues is a display-name, value, Java-initializer triple. Here it offers the
		// single choice queue, and the null gives no source-code string.
		Object[] option = new Object[] {"queue" , "queue" , null } ;

		// The listed order decides the order properties appear in the designer.
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("initialContextFactory", new Object[] {"shortDescription", 
   			"Fully quantified Java class name of the initial context factory."}),

   			createPropertyDescriptor("jmsConnectionFactoryJndi", new Object[] {"shortDescription", 
   			"JNDI name of the connection factory that can be used to create connections to the JMS provider."}),

   			createPropertyDescriptor("jmsConnectionFactoryJndiPrefix", new Object[] {"shortDescription", 
   			"Prefix prepended to the JNDI name of the connection factory by the JMS provider."}),

   			createPropertyDescriptor("jmsDestinationJndi", new Object[] {"shortDescription", 
   			"JNDI name of the destination on which the MQ server is listening."}),

            createPropertyDescriptor("jmsDestinationJndiPrefix", new Object[] {"shortDescription", 
            "Prefix prepended to the JNDI name of the destination by the JMS provider."}),

            createPropertyDescriptor("jmsDestinationType", new Object[] {"enumerationValues", 
            option , "shortDescription", 
            "JMS destination type."}),

      		createPropertyDescriptor("providerUrl", new Object[] {"shortDescription", 
            "URL to the JNDI provider that stores the JMS administered objects."}),

            createPropertyDescriptor("receiver", new Object[] {"shortDescription", 
            "Set true to specify the role of the JMSMessage as receiver, false as sender."}),

        	createPropertyDescriptor("securityPrincipal", new Object[] {"shortDescription", 
			"User name that can be authenticated with the JNDI or JMS provider when security is enabled."}),

            createPropertyDescriptor("securityCredentials", new Object[] {"propertyEditorClass" , 
			EncryptPasswordPropertyEditor.class , "shortDescription", 
            "The password for the user. Maximum 32 characters."})

		};
		return aPropertyDescriptor;
	}

	/**
	 * Get an icon to represent the JMSMessageControl.
	 * @param iconKind Enum that indicate what is the type of image.
	 * @return Image that represent the JMSMessageControl component.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			Image image = loadImage("images/JmsMessage.gif");
			// If JmsMessage.gif cannot be loaded, the generic component icon is returned instead.
			return (image != null) ? image : loadImage("images/CComponent.gif");
		default:
			return super.getIcon(iconKind);
		}
	}
}
