/*
 * Describes the User bean to an introspecting editor. It supplies the bean class, a bean
 * descriptor that names UserCustomizer as its customizer, and one property descriptor per exposed
 * User property. Both descriptor kinds are built by the inherited createBeanDescriptor and
 * createPropertyDescriptor helpers, which take an Object array of alternating attribute keys and
 * values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IUserStatusConstants;
import com.allevia.plantops.property.editor.PasswordPropertyEditor;
import com.allevia.plantops.property.editor.SecurityMaskPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserBeanInfo extends CategoricalBeanInfo
{
	/**
	 * The bean descriptor is created from this class, so a subclass that overrides getType changes
	 * the class that descriptor describes.
	 */
	protected Class getType()
	{
		return User.class;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		// The array is read as key/value pairs and must keep that alternation. "preferred" is set
		// to true, "isContainer" is false so the bean is not flagged as a container, and
		// "customizerClass" ties the descriptor to the panel built in UserCustomizer.
		return createBeanDescriptor(getType(),
			new Object[] {"customizerClass", UserCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "User." });
	}

	/**
	 * The four entries flagged "hidden" (failedLoginAttemptCount, privilege, statusChangeTime and
	 * valid) stay in the returned set but carry the hidden flag. password and securityMask also
	 * name their own property editor classes. status takes its choices from getEnumValues applied
	 * to IUserStatusConstants.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each "isEditable" entry names a User method, such as isAlleviaSecurity or
		// canSetPassword, rather than a boolean, so editability is decided per object at run time.
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("firstName",
				new Object[] {"shortDescription", "The first name of the user. Maximum 64 characters." }),
			createPropertyDescriptor("lastName",
				new Object[] {"shortDescription", "The last name of the user. Maximum 64 characters." }),
			createPropertyDescriptor("email",
				new Object[] {"shortDescription", "The email address of the user. Maximum 255 characters." }),
			createPropertyDescriptor("failedLoginAttemptCount",
				new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The failedLoginAttemptCount property." }),
			createPropertyDescriptor("loginCount",
				new Object[] {"shortDescription", "The loginCount property." }),
			createPropertyDescriptor("name",
				new Object[] {"isEditable", "isAlleviaSecurity", "shortDescription", "The logon name of the user. Maximum 64 characters." }),
			createPropertyDescriptor("note",
				new Object[] {"shortDescription", "A note regarding the user. Maximum 64 characters." }),
			createPropertyDescriptor("password",
				new Object[] {"isEditable", "canSetPassword", "propertyEditorClass", PasswordPropertyEditor.class, "shortDescription",
					"The password for the user. Maximum 32 characters." }),
			createPropertyDescriptor("passwordDuration",
				new Object[] {"isEditable", "isAlleviaSecurity", "shortDescription",
					"The number of days before the user must set a new password. If negative, the password never expires." }),
			createPropertyDescriptor("passwordExpiration",
				new Object[] {"isEditable", "isAlleviaSecurity", "shortDescription", "If set to current day or previous day, the user must set a new password at next logon." }),
			createPropertyDescriptor("passwordModifiable",
				new Object[] {"isEditable", "isAlleviaSecurity", "shortDescription", "Set to true if you want the user to be able to modify their password." }),
			createPropertyDescriptor("privilege",
				new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The privilege property." }),
			createPropertyDescriptor("securityMask",
				new Object[] {"isEditable", "canSetSecurityMask", "propertyEditorClass", SecurityMaskPropertyEditor.class, "shortDescription",
					"The securityMask property." }),
			createPropertyDescriptor("status",
				new Object[] {"isEditable", "isAlleviaSecurity", "enumerationValues", getEnumValues(IUserStatusConstants.class), "shortDescription",
					"The current status of the user. Set to _DISABLED to lock out the user." }),
			createPropertyDescriptor("userExpiration",
				new Object[] {"isEditable", "isAlleviaSecurity", "shortDescription", "The date the user account will expire." }),
			createPropertyDescriptor("statusChangeTime",
				new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The statusChangeTime property." }),
			createPropertyDescriptor("valid",
				new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The valid property." }), };
	}
}
