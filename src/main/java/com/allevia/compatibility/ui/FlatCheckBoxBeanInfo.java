/*
 * Describes FlatCheckBox to JavaBeans introspection: a preferred bean descriptor, three property
 * descriptors and a 16x16 toolbox icon. Property descriptors are bound to the FlatCheckBox class
 * through the private wrapper, so each entry gives only a name and alternating attribute keys and
 * values.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Customized BeanInfo to provide descriptive information about the 
 * CheckBox component.
 *
 * @see java.beans.BeanInfo
 * @see java.beans.Introspector
 */
public class FlatCheckBoxBeanInfo extends DBaseBeanInfo
{
	/**
	 * Class object shared by all descriptors built here.
	 */
	private final static Class classFlatCheckBox = FlatCheckBox.class;

public BeanDescriptor getBeanDescriptor()
{
	return createBeanDescriptor(classFlatCheckBox,
		new Object[] { 
			"preferred", Boolean.TRUE,
			"shortDescription", "An implementation of a checkbox."
	                });
}

/**
 * Private wrapper around the call to base class.
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] args)
{
	return super.createPropertyDescriptor(classFlatCheckBox, name, args);
}

public PropertyDescriptor[] getPropertyDescriptors()
{
	Object alignWest = new Integer(17);
	Object alignCenter = new Integer(18);
	Object alignEast = new Integer(20);
	// Each row is a label, the Integer stored in checkAlign, and a code string. FlatCheckBox's
	// constructor sets checkAlign to 17, which this table lists as MIDDLE LEFT.
	Object enumCheckKind[] = new Object[] {
		"TOP LEFT", new Integer(33), "ContentAlignment.TOPLEFT",
		"TOP CENTER", new Integer(34), "ContentAlignment.TOPCENTER",
		"TOP RIGHT", new Integer(36), "ContentAlignment.TOPRIGHT",
		"MIDDLE LEFT", alignWest, "ContentAlignment.MIDDLELEFT",
		"MIDDLE CENTER", alignCenter, "ContentAlignment.MIDDLECENTER",
		"MIDDLE RIGHT", alignEast, "ContentAlignment.MIDDLERIGHT",
		"BOTTOM LEFT", new Integer(65), "ContentAlignment.BOTTOMLEFT",
		"BOTTOM CENTER", new Integer(66), "ContentAlignment.BOTTOMCENTER",
		"BOTTOM RIGHT", new Integer(68), "ContentAlignment.BOTTOMRIGHT"
		};
	// Both script properties are hidden from ordinary editing. checkAlign is offered only the nine
	// table values in the editor, while setCheckAlign itself stores whatever int it is given.
	return new PropertyDescriptor[] {
		createPropertyDescriptor("checkAlign",
			new Object[] {
		            "enumerationValues", enumCheckKind,
		            "shortDescription", "Select the alignment of the checkmark on the control.",
			}),
            	createPropertyDescriptor("clickScript",
			new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "clickScript"
			}),
            	createPropertyDescriptor("doubleClickScript",
			new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "doubleClickScript"
			})
		};
}

/**
 * Returns an image of the CheckBox control for use in, say, the toolbox.
 *
 * @return A java.awt.Image object containing a small icon representation.
 */
public Image getIcon(int iconKind)
{
	switch (iconKind)
	{

	// CheckBox.gif is the first choice, and CComponent.gif is the fallback when it loads as null.
	// Every other icon kind is left to the base class.
	case BeanInfo.ICON_COLOR_16x16:
	{
		Image img = loadImage ("images/CheckBox.gif");
		if (null != img) return img;
		else return loadImage("images/CComponent.gif");
	}

	default:
		return super.getIcon(iconKind);

	} // switch
}

} // end public class FlatCheckBoxBeanInfo
