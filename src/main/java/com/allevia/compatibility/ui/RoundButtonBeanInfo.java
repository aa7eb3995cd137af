/*
 * Supplies builder metadata for RoundButton: a preferred bean descriptor, five property
 * descriptors and a 16x16 palette icon. Each descriptor is made by a DBaseBeanInfo helper from the
 * class in classRoundButton and a flat key/value array. The image alignment choices are given as
 * triples of label, stored Integer and expression text.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class RoundButtonBeanInfo extends DBaseBeanInfo
{
	/**
	 * Class bound into every descriptor below through the private helper.
	 */
	private static final Class classRoundButton = RoundButton.class;

	public RoundButtonBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			classRoundButton,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription",
				"An implementation of a \"round\" button."
			}
		);
	}

	/**
	 * Overload that fixes the bean class, so each entry names only the property and its attribute
	 * pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(
		String name, Object[] fields)
	{
		return super.createPropertyDescriptor(classRoundButton, name, fields);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Nine choices whose stored numbers are not consecutive, so a value can't be worked out
		// from its place in the list; "MIDDLE CENTER" is fifth but stores 18.
		Object[] imageAlignments = {
			"TOP LEFT",       new Integer(33), "ContentAlignment.TOPLEFT",
			"TOP CENTER",     new Integer(34), "ContentAlignment.TOPCENTER",
			"TOP RIGHT",      new Integer(36), "ContentAlignment.TOPRIGHT",
			"MIDDLE LEFT",    new Integer(17), "ContentAlignment.MIDDLELEFT",
			"MIDDLE CENTER",  new Integer(18), "ContentAlignment.MIDDLECENTER",
			"MIDDLE RIGHT",   new Integer(20), "ContentAlignment.MIDDLERIGHT",
			"BOTTOM LEFT",    new Integer(65), "ContentAlignment.BOTTOMLEFT",
			"BOTTOM CENTER",  new Integer(66), "ContentAlignment.BOTTOMCENTER",
			"BOTTOM RIGHT",   new Integer(68), "ContentAlignment.BOTTOMRIGHT"
		};
		// "style" pairs isEditable with the string "disableStyle", "clickScript" is hidden and
		// "iconTextGap" is flagged expert.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
			 "style",
			 new Object[] {
				 "isEditable", "disableStyle",
				 "shortDescription",
				 "This component not supported style property."
			 }
			),
			createPropertyDescriptor(
			 "clickScript",
			 new Object[] {
				 "hidden", Boolean.TRUE,
				 "shortDescription", "clickScript"
			 }
			),
			createPropertyDescriptor(
			 "iconTextGap",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "Defines the space between the text and image, if both are defined"
			 }
			),
			createPropertyDescriptor(
			 "imageAlign",
			 new Object[] {
				 "enumerationValues", imageAlignments,
				 "shortDescription",
				 "Select the alignment of the image within the control."
			 }
			),
			createPropertyDescriptor(
			 "imageHolder",
			 new Object[] {
				 "shortDescription",
				 "Select the image to display in the control. " +
				 "To set, check the checkbox."
			 }
			)
		};
	}

 	public Image getIcon(int iconKind)
 	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				// Try get specific icon first.
				Image icon = loadImage("images/RButton.gif");
				// Falls back to the shared CComponent image only when the RButton image comes back
				// null.
				return icon != null ? icon : loadImage("images/CComponent.gif");
			}
 			default:
				return super.getIcon(iconKind);
		}
 	}
}
