/*
 * Describes SplitPane to a visual builder: a preferred bean descriptor, twelve property
 * descriptors and a palette icon. Descriptors are built by DBaseBeanInfo helpers from
 * classSplitPane and flat key/value attribute arrays. Every property descriptor is flagged expert.
 * The orientation choices take their stored numbers from Swing's JSplitPane constants instead of
 * literals.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import javax.swing.JSplitPane;

public class SplitPaneBeanInfo extends DBaseBeanInfo
{
	/**
	 * Class every descriptor refers to; the private overload passes it on each property call.
	 */
	private static final Class classSplitPane = SplitPane.class;

	public SplitPaneBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			classSplitPane,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "SplitPane."
			}
		);
	}

	/**
	 * Fixes the bean class, so each entry states just the name and its attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(
		String name, Object[] fields)
	{
		return super.createPropertyDescriptor(classSplitPane, name, fields);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Two triples of label, stored Integer and expression text. Their numbers are
		// JSplitPane.HORIZONTAL_SPLIT and JSplitPane.VERTICAL_SPLIT, so the stored values follow
		// Swing's constants.
		Object[] orientations = {
			"Horizontal", new Integer(JSplitPane.HORIZONTAL_SPLIT), "SplitPane.HORIZONTAL_SPLIT",
			"Vertical", new Integer(JSplitPane.VERTICAL_SPLIT), "SplitPane.VERTICAL_SPLIT"
		};
		// Each call creates new arrays, and all twelve entries set "expert" to Boolean.TRUE. The
		// five divider properties carry a description but no choice list.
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
			 "dividerLocation",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The divider location."
			 }
			),
			createPropertyDescriptor(
			 "dividerSize",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The divider size."
			 }
			),
			createPropertyDescriptor(
			 "lastDividerLocation",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The last divider location."
			 }
			),
			createPropertyDescriptor(
			 "maximumDividerLocation",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The maximum divider location."
			 }
			),
			createPropertyDescriptor(
			 "minimumDividerLocation",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The minimum divider location."
			 }
			),
			createPropertyDescriptor(
			 "orientation",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "enumerationValues", orientations,
				 "shortDescription",
				 "The orientation."
			 }
			),
			createPropertyDescriptor(
			 "resizeWeight",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The resize weight."
			 }
			),
			createPropertyDescriptor(
			 "oneTouchExpandable",
			 new Object[] {
				 "expert", Boolean.TRUE,
				 "shortDescription",
				 "The one touch expandable property."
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
				Image icon = loadImage("images/SplitPane.gif");
				// Uses the shared CComponent image only when the SplitPane image comes back null.
				return icon != null ? icon : loadImage("images/CComponent.gif");
			}
 			default:
				// The parent answers every other icon kind.
				return super.getIcon(iconKind);
		}
 	}
}
