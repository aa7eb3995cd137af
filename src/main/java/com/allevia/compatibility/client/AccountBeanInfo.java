/*
 * Supplies JavaBeans metadata for Account: the bean descriptor points tools at AccountCustomizer,
 * and the property list names the account fields with short descriptions.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AccountBeanInfo
	extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return Account.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Marks Account as a preferred, non-container bean and names AccountCustomizer as its
		// customizer.
		return createBeanDescriptor( getType(), new Object[]
		{
			"customizerClass", AccountCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "Account."
		});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each name follows a get/set pair on Account, so accountId resolves to getAccountId and
		// setAccountId. sicCode is edited with ListPropertyEditor, fed by the enumeration list
		// named SICCode, and status carries the hidden flag.
		return new PropertyDescriptor[] {
					createPropertyDescriptor( "accountId", new Object[] { "shortDescription", "An ID for this account." } ),
					createPropertyDescriptor( "lastYearRevenue", new Object[] { "shortDescription", "The revenue from this account last year." } ),
					createPropertyDescriptor( "name", new Object[] { "shortDescription", "The name of the account. Maximum 64 characters." } ),
					createPropertyDescriptor( "numberOfEmployees", new Object[] { "shortDescription", "The number of employees for this account." } ),
					createPropertyDescriptor( "sicCode", new Object[] { "propertyEditorClass", ListPropertyEditor.class, "enumerationList", "SICCode", "shortDescription", "Standard Industrial Classifications. If a SICCode list object has been defined, it will populate this property." } ),
					createPropertyDescriptor( "status", new Object[] { "hidden", Boolean.TRUE, "shortDescription" , "The Status property." } )
		};
	}

}
