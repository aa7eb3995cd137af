/*
 * Describes the ProgressBar component to a JavaBeans builder through a preferred bean descriptor,
 * twelve property descriptors with tooltips, and a 16x16 color icon. The base class builds each
 * descriptor from a flat array of alternating attribute names and values. The private overload
 * below supplies ProgressBar.class, so each entry in the list names only a property and its
 * attributes.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ProgressBarBeanInfo extends DBaseBeanInfo
{
	private static final Class classProgressBar = ProgressBar.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classProgressBar, new Object[]
			{"preferred", Boolean.TRUE,
			"shortDescription", "ProgressBar."});
	}
	/**
	 * Binds every descriptor to ProgressBar.class and hands the rest to the base class's
	 * three-argument version.
	 */
	private PropertyDescriptor createPropertyDescriptor(String parameter,
		Object[] values)
	{
		return super.createPropertyDescriptor(classProgressBar, parameter, values);
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each group of three is display name, stored Integer and Java initializer text, the
		// enumerationValues layout; choosing RAISED 3D stores 3.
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
		// Only two choices: HORIZONTAL is stored as 0 and VERTICAL as 1 in the orientation
		// property.
		Object[] orientations =
		{
			"HORIZONTAL", new Integer(0),
			"ProgressBar.HORIZONTAL",
			"VERTICAL", new Integer(1),
			"ProgressBar.Vertical"
		};
		// The first four properties, the colors, font and location, are flagged expert. The rest
		// carry only a tooltip or, for borderStyle and orientation, a value table.
		return new PropertyDescriptor[]
			{
			createPropertyDescriptor("backColor",
				new Object[]
				{
					"expert", Boolean.TRUE,
					"shortDescription",
					"The background color of the component."
				}),
				createPropertyDescriptor("font",
				new Object[]
				{
					"expert", Boolean.TRUE,
					"shortDescription",
					"The font, size, and style used to display text " +
					"associated with the component."
				}),
				createPropertyDescriptor("foreColor",
				new Object[]
				{
					"expert", Boolean.TRUE,
					"shortDescription",
					"The foreground color of the component."
				}),
				createPropertyDescriptor("location",
				new Object[]
				{
					"expert", Boolean.TRUE,
					"shortDescription",
					"Define left and top edge positions of component " +
					"relative to its container. In pixels. Left edge: X. " +
					"Right edge: Y. Origin is upper left corner of container."
				}),
				createPropertyDescriptor("borderPainted",
				new Object[]
				{
					"shortDescription",
					"Set to true if the progress bar should paint its border."
				}),
				createPropertyDescriptor("borderStyle",
				new Object[]
				{
					"enumerationValues", borderStyles,
					"shortDescription",
					"Select the type of border around the component."
				}),
				createPropertyDescriptor("indeterminate",
				new Object[]
				{
					"shortDescription",
					"Set to true for indeterminate - unknown task length - " +
					"mode."
				}),
				createPropertyDescriptor("maximum",
				new Object[]
				{
					"shortDescription",
					"Specify the maximum value for the progress bar."
				}),
				createPropertyDescriptor("minimum",
				new Object[]
				{
					"shortDescription",
					"Specify the minimum value for the progress bar."
				}),
				createPropertyDescriptor("stringPainted",
				new Object[]
				{
					"shortDescription",
					"Set to true to also include a string version of the " +
					"progress bar value. Displayed as a percentage."
				}),
				createPropertyDescriptor("orientation",
				new Object[]
				{
					"enumerationValues", orientations,
					"shortDescription",
					"Specify the orientation of the progress bar."
				}),
				createPropertyDescriptor("value",
				new Object[]
				{
					"shortDescription",
					"Specify a current value for the progress bar."
				}),
		};

	}
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				Image image = loadImage("images/ProgressBar.gif");
				// Falls back to the generic component icon when the ProgressBar image does not
				// load; icon kinds other than 16x16 color are left to the base class.
				return image != null ? image : loadImage("images/CComponent.gif");
			}
		}
		return super.getIcon(iconKind);
	}

}
