/*
 * Describes State to JavaBeans introspection with a bean descriptor and three properties, name,
 * messagePack and messageId, each built from key/value attribute pairs.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.FSMMessageIDEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class StateBeanInfo extends DependentBeanInfo
{
	protected Class getType()
	{
		return com.allevia.compatibility.client.State.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		Object args[] = { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "State." };
		return createBeanDescriptor(getType(), args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The name and messagePack entries give isEditable a method name: isNameEditable, which
		// returns true on State, and isEditable, which returns false. messageId is given
		// FSMMessageIDEditor as its property editor.
		PropertyDescriptor props[] = {
										createPropertyDescriptor( "name", new Object[]
										{ "isEditable", "isNameEditable", "shortDescription", "The name of the object." } ),
										createPropertyDescriptor( "messagePack", new Object[]
										{ "isEditable", "isEditable", "readMethod", "getMessagePack", "shortDescription", "Message Pack Name." } ),
										createPropertyDescriptor( "messageId", new Object[]
										{ "writeMethod", "setMessageId", "readMethod", "getMessageId", "propertyEditorClass", FSMMessageIDEditor.class, "shortDescription", "Localization Message ID." } ), };
		return props;
	}
}
