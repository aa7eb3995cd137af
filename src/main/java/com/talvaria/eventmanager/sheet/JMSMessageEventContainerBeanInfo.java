/*
 * Supplies the design-time bean metadata for JMSMessageEventContainer: a bean descriptor marked
 * preferred, one property descriptor per editable JMS and JNDI setting, and an icon. Every
 * descriptor is built by the base class helpers from the same container class, with attributes
 * given as alternating name and value pairs.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.EncryptPasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class (design-time features) for the JMSMessageEventContainer.
 * 
 */
public class JMSMessageEventContainerBeanInfo extends DBaseBeanInfo {
	/**
	 * Every bean and property descriptor in this class is created against this one class
	 * reference.
	 */
	private final static Class classJmsMessageEventContainer = com.talvaria.eventmanager.sheet.JMSMessageEventContainer.class;

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDesc;
		// The attribute array alternates key and value, so it must keep an even length.
		beanDesc = createBeanDescriptor(
				classJmsMessageEventContainer, 
				new Object[] {
						"preferred", Boolean.TRUE,
						"shortDescription","JMSMessageEventContainer."
				}
				);
		return beanDesc;
	}

	/**
	 * Fills in the container class so that each descriptor below needs only the property name and
	 * its attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor (String propertyName, Object[] propertyInfo)
	{
		return super.createPropertyDescriptor(classJmsMessageEventContainer, propertyName, propertyInfo);
	}

	/**
	 * Returns the additional bean info provided by the base class.
	 */
	@Override
	public BeanInfo[] getAdditionalBeanInfo()
	{
		return super.getAdditionalBeanInfo();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Holds a single triple, so "queue" is the only value offered for the destination type.
		final Object[] JMS_DESTINATION_TYPE = {"queue", "queue", null};

		// Each property name must match a bean property of the container. The credentials entry
		// uses the encrypting password editor in place of the default, and "enabled" is flagged
		// expert.
		return new PropertyDescriptor[] {
				createPropertyDescriptor(
						"name", 
						new Object[] {
								"shortDescription","The name of the event. Cannot contain forward or backward slash."
						}
						),
						createPropertyDescriptor(
								"initialContextFactory", 
								new Object[] {
										"shortDescription","Fully quantified Java class name of the initial context factory."
								}
								),
								
						createPropertyDescriptor(
								"jmsConnectionFactoryJndi", 
								new Object[] {
										"shortDescription","JNDI name of the connection factory that can be used to create connections to the JMS provider."
								}
								),
						createPropertyDescriptor(
								"jmsConnectionFactoryJndiPrefix", 
								new Object[] {
										"shortDescription","Prefix prepended to the JNDI name of the connection factory by the JMS provider."
								}
								),
						createPropertyDescriptor(
								"jmsDestinationJndi", 
								new Object[] {
										"shortDescription","JNDI name of the destination on which the MQ server is listening."
								}
								),
								createPropertyDescriptor(
										"jmsDestinationJndiPrefix", 
										new Object[] {
												"shortDescription","Prefix prepended to the JNDI name of the destination by the JMS provider."
										}
								),
								createPropertyDescriptor(
										"jmsDestinationType", 
										new Object[] {
												"enumerationValues", JMS_DESTINATION_TYPE,
												"shortDescription","JMS destination type."
												}
								),
						createPropertyDescriptor(
								"providerUrl", 
								new Object[] {
										"shortDescription","URL to the JNDI provider that stores the JMS administered objects."
								}
										),
										createPropertyDescriptor(
												"receiver", 
												new Object[] {
														"shortDescription","Set true to specify the role of the JMSMessage as receiver, false as sender."
												}
										),
										createPropertyDescriptor(
												"securityPrincipal", 
												new Object[] {
														"shortDescription","User name that can be authenticated with the JNDI or JMS provider when security is enabled."
												}
										),
										createPropertyDescriptor(
												"securityCredentials", 
												new Object[] {
													"propertyEditorClass", EncryptPasswordPropertyEditor.class,
													"shortDescription", "The password for the user. Maximum 32 characters."
												}
										),
						createPropertyDescriptor(
								"enabled", 
								new Object[] {
										"expert", Boolean.TRUE,
										"shortDescription","Set true to enable this event."
								}
						)
		};
	}

	@Override
	public Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
		// Only the 16x16 color icon is specific to this event; other kinds fall through to the
		// base class.
		case BeanInfo.ICON_COLOR_16x16:
			Image result = loadImage("images/JmsMessageEvent.gif");
			// If the event-specific image cannot be loaded, the result is null and the generic
			// event definition image is returned instead.
			return (null != result) ? result : loadImage("images/EventDefinition.gif");
		default:
			return super.getIcon(iconKind);
		}
	}
}
