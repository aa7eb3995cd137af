/*
 * Describes the PictureBox component to a JavaBeans builder through a bean descriptor marked
 * preferred, five property descriptors with tooltips, and a 16x16 color icon. The base class
 * builds each descriptor from a flat array of alternating attribute names and values. The private
 * overload below fixes the bean class, so each entry gives only a property name and its
 * attributes.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PictureBoxBeanInfo extends DBaseBeanInfo
{
	private static final Class classPictureBox = PictureBox.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classPictureBox, new Object[]
			{"preferred", Boolean.TRUE,
			"shortDescription", "PictureBox."});
	}
	private PropertyDescriptor createPropertyDescriptor(String parameter,
		Object[] values)
	{
		return super.createPropertyDescriptor(classPictureBox, parameter, values);
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Entries come in threes: display name, stored Integer and the Java source text a builder
		// writes for it, which is the layout the enumerationValues attribute expects; choosing
		// FIXED 3D stores 2.
		Object[] borderStyles =
		{
			"NONE", new Integer(0),
			"BorderStyle.NONE",
			"FIXED SINGLE", new Integer(1),
			"BorderStyle.FIXED_SINGLE",
			"FIXED 3D", new Integer(2),
			"BorderStyle.FIXED_3D",
			"RAISED 3D", new Integer(3),
			"BorderStyle.RAISED_3D"
		};

		Object[] sizeModes =
		{
			"NORMAL", new Integer(0),
			"PictureBoxSizeMode.NORMAL",
			"STRETCH_IMAGE", new Integer(1),
			"PictureBoxSizeMode.STRETCH_IMAGE",
			"AUTO_SIZE", new Integer(2),
			"PictureBoxSizeMode.AUTO_SIZE",
			"CENTER_IMAGE", new Integer(3),
			"PictureBoxSizeMode.CENTER_IMAGE"
		};

		// clickScript is flagged hidden. The other four carry tooltips, and borderStyle and
		// sizeMode also carry the value tables above.
		return new PropertyDescriptor[]
			{
			createPropertyDescriptor("location",
				new Object[]
				{
					"shortDescription",
					"Define left and top edge positions of component " +
					"relative to its container. In pixels. Left edge: X. " +
					"Right edge: Y. Origin is upper left corner of container."
				}),
				createPropertyDescriptor("borderStyle",
				new Object[]
				{
					"enumerationValues", borderStyles,
					"shortDescription",
					"Select the type of border around the component."
				}),
				createPropertyDescriptor("imageHolder",
				new Object[]
				{
					"shortDescription",
					"Select the image to display in the control. " +
						"To set, check the checkbox."
				}),
				createPropertyDescriptor("sizeMode",
				new Object[]
				{
					"enumerationValues", sizeModes,
					"shortDescription",
					"Select how the PictureBox handles image placement and " +
						"sizing. See online help for details."
				}),
				createPropertyDescriptor("clickScript",
				new Object[]
				{
					"hidden", Boolean.TRUE,
					"shortDescription", "clickScript"
				}),
		};

	}
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				Image image = loadImage("images/PictureBox.gif");
				// If the PictureBox image does not load, the generic component icon is tried
				// instead; every other icon kind goes to the base class.
				return image != null ? image : loadImage("images/CComponent.gif");
			}
		}
		return super.getIcon(iconKind);
	}

}
