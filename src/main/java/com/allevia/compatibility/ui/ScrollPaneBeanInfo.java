/*
 * Publishes builder metadata for ScrollPane: a preferred descriptor, seven property descriptors
 * and a small palette icon. Every descriptor is created from classScrollPane and an array of
 * alternating attribute keys and values by DBaseBeanInfo helpers. The two scroll bar policy
 * properties also carry triple-based choice lists. All seven property descriptors are flagged
 * expert.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ScrollPaneBeanInfo extends DBaseBeanInfo
{
	/**
	 * Class passed to every descriptor call, through the private overload for properties.
	 */
	private static final Class classScrollPane = ScrollPane.class;

	public ScrollPaneBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			classScrollPane,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "ScrollPane."
			}
		);
	}

	/**
	 * Fixes the bean class so the entries in getPropertyDescriptors pass only the name and their
	 * key/value pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(
		String name, Object[] fields)
	{
		return super.createPropertyDescriptor(classScrollPane, name, fields);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Triples of label, stored Integer and expression text. The stored numbers do not follow
		// the listing order: "ALWAYS" comes first but stores 32, while "AS_NEEDED" stores 30 and
		// "NEVER" 31.
		Object[] horizontalPolicies = {
			"HORIZONTAL_SCROLLBAR_ALWAYS",    new Integer(32), "ScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS",
			"HORIZONTAL_SCROLLBAR_AS_NEEDED", new Integer(30), "ScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED",
			"HORIZONTAL_SCROLLBAR_NEVER",     new Integer(31), "ScrollPane.HORIZONTAL_SCROLLBAR_NEVER"
		};
		// The vertical set uses 20 to 22 in the same pattern, so ALWAYS stores 22, AS_NEEDED 20
		// and NEVER 21; none of its values overlap the horizontal set.
		Object[] verticalPolicies = {
			"VERTICAL_SCROLLBAR_ALWAYS",      new Integer(22), "ScrollPane.VERTICAL_SCROLLBAR_ALWAYS",
			"VERTICAL_SCROLLBAR_AS_NEEDED",   new Integer(20), "ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED",
			"VERTICAL_SCROLLBAR_NEVER",       new Integer(21), "ScrollPane.VERTICAL_SCROLLBAR_NEVER"
		};
		// Each call builds new arrays, and every entry sets "expert" to Boolean.TRUE alongside its
		// description.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
			 "backColor",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The background color of the component."
			 }
			),
			createPropertyDescriptor(
			 "font",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The font, size, and style used to display text associated with the component."
			 }
			),
			createPropertyDescriptor(
			 "foreColor",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The foreground color of the component."
			 }
			),
			createPropertyDescriptor(
			 "location",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			 }
			),
			createPropertyDescriptor(
			 "horizontalScrollBarPolicy",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "enumerationValues", horizontalPolicies,
				 "shortDescription",
				 "The horizontal scroll bar policy."
			 }
			),
			createPropertyDescriptor(
			 "verticalScrollBarPolicy",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "enumerationValues", verticalPolicies,
				 "shortDescription",
				 "The vertical scroll bar policy."
			 }
			),
			createPropertyDescriptor(
			 "wheelScrollingEnabled",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "Set to true to enable wheel scrolling."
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
				Image icon = loadImage("images/ScrollPane.gif");
				// The generic CComponent image is used only when the ScrollPane image comes back
				// null.
				return icon != null ? icon : loadImage("images/CComponent.gif");
			}
 			default:
				// Every other icon kind is left to the parent class.
				return super.getIcon(iconKind);
		}
 	}
}
