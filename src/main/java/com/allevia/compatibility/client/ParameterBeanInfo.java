/*
 * Describes Parameter's properties to bean tools. The class comes from getType, and each property
 * carries a short description as attribute pairs. decimalScale offers the ten choices 0 to 9, the
 * same range setDecimalScale accepts.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ParameterBeanInfo extends CategoricalBeanInfo {

	protected Class getType() {
		return Parameter.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
				"shortDescription", "Parameter." });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Entries come in triples of display name, value and Java initialization string, as the
		// enumerationValues convention expects. For example, "3", 3, "3" is one choice.
		Object[] decimalScale = new Object[] { "0", new Integer(0), "0", "1", new Integer(1), "1", "2",
				new Integer(2), "2", "3", new Integer(3), "3", "4", new Integer(4), "4", "5", new Integer(5), "5",
				"6", new Integer(6), "6", "7", new Integer(7), "7", "8", new Integer(8), "8", "9", new Integer(9),
				"9" };
		// unitOfMeasure is edited through ListPropertyEditor with the list named "UnitOfMeasure".
		// The other properties use the default editor.
		return new PropertyDescriptor[] {
				createPropertyDescriptor("dcsName", new Object[] { "shortDescription", "The dcsName property." }),
				createPropertyDescriptor("decimalScale", new Object[] { "enumerationValues", decimalScale,
						"shortDescription", "The decimal scale property." }),
				createPropertyDescriptor("group", new Object[] { "shortDescription", "The group property." }),
				createPropertyDescriptor("name", new Object[] { "shortDescription",
						"The name of the parameter. Maximum 64 characters." }),

				createPropertyDescriptor("objectType", new Object[] { "shortDescription", "The objectType property." }),
				createPropertyDescriptor("steps", new Object[] { "shortDescription", "The steps property." }),
				createPropertyDescriptor("type", new Object[] { "shortDescription", "The type property." }),
				createPropertyDescriptor("unitOfMeasure", new Object[] { "propertyEditorClass",
						com.allevia.plantops.property.editor.ListPropertyEditor.class, "enumerationList",
						"UnitOfMeasure", "shortDescription", "The unit of measure property." }),
				createPropertyDescriptor("value", new Object[] { "shortDescription", "The value property." }) };
	}
}
