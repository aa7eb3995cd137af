/*
 * Describes MFC to the JavaBeans introspector: the bean descriptor names MFCCustomizer as its
 * customizer, and the property descriptors list ten MFC properties, in alphabetical order, with
 * display hints.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MFCBeanInfo
	extends DependentBeanInfo
{
	/**
	 * Gives the base class helpers the bean class they describe.
	 */
	protected Class getType()
	{
		return MFC.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			getType(),
			new Object[] { "customizerClass", MFCCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "MFC." });
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Flat triples of display name, value and Java initialization string, as the JavaBeans
		// enumerationValues attribute expects; 110 is shown as BOMITEM and 21 as PART, the only
		// two values MFC.setReferenceType accepts.
		Object[] referenceTypes = {
			"BOMITEM", new Short((short) 110), "BOMITEM", "PART",
			new Short((short) 21), "PART"
			};

		// The isEditable entries name MFC methods as strings, canSetCarrierClass and
		// canSetSuccessor, so renaming either method means changing its string here too.
		return new PropertyDescriptor[] {
			/*0*/createPropertyDescriptor("carrierClass",
				new Object[] { "debugExtra", Boolean.TRUE, "isEditable", "canSetCarrierClass", "shortDescription", "The carrierClass property." }),
			/*1*/createPropertyDescriptor("category",
				new Object[] { "propertyEditorClass", ListPropertyEditor.class, "enumerationList", "Category", "shortDescription", "The category for this object. Maximum 50 characters." }),
			/*2*/createPropertyDescriptor("description",
				new Object[] { "shortDescription", "The description for this object. Maximum 255 characters." }),
			/*3*/createPropertyDescriptor("inStep",
				new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The in step property." }),
			/*4*/createPropertyDescriptor("name",
				new Object[] { "shortDescription", "The name of the object. Maximum 64 characters." }),
			/*5*/createPropertyDescriptor("outStep",
				new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The out step property." }),
			/*6*/createPropertyDescriptor("part",
				new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The Part property." }),
			/*7*/createPropertyDescriptor("processBomItem",
				new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The Process Bom Item property." }),
			/*8*/createPropertyDescriptor("referenceType",
				new Object[] { "debugExtra", Boolean.TRUE, "enumerationValues", referenceTypes, "shortDescription", "The reference type property." }),
			/*9*/createPropertyDescriptor("successor",
				new Object[] { "debugExtra", Boolean.TRUE, "isEditable", "canSetSuccessor", "shortDescription", "The successor property." })
		};
	}
}
