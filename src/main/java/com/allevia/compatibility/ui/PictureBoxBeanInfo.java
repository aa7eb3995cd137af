/*
 * Describes the PictureBox bean to a visual builder through a descriptor marked preferred, seven
 * property descriptors and a palette icon. getBeanDescriptor and getPropertyDescriptors both pass
 * the fixed class in classPictureBox to helpers inherited from DBaseBeanInfo. Extra attributes go
 * in as flat arrays of alternating key and value. Properties with a fixed set of choices also get
 * an array read in threes. getIcon answers only the 16x16 color kind itself and leaves every other
 * kind to the parent.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PictureBoxBeanInfo extends DBaseBeanInfo
{
	/**
	 * The one class every descriptor here is tied to; the private helper reads it so each entry
	 * needs only a property name.
	 */
	private static final Class classPictureBox = PictureBox.class;

	public PictureBoxBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// The attribute array alternates key and value, so "preferred" pairs with Boolean.TRUE and
		// "shortDescription" with the tooltip text; an odd-length array would break that pairing.
		return createBeanDescriptor(
			classPictureBox,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "PictureBox."
			}
		);
	}

	/**
	 * Overload that fixes the bean class to classPictureBox, so each entry below states just the
	 * name and its key/value pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(
		String name, Object[] fields)
	{
		return super.createPropertyDescriptor(classPictureBox, name, fields);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Read in threes of shown label, stored Integer and expression text; choosing "FIXED 3D"
		// stores 2 and matches "BorderStyle.FIXED_3D". There are five options, valued 0 through 4
		// in listing order.
		Object[] borderStyles = {
			"NONE",        new Integer(0), "BorderStyle.NONE",
			"FIXED SINGLE",new Integer(1), "BorderStyle.FIXED_SINGLE",
			"FIXED 3D",    new Integer(2), "BorderStyle.FIXED_3D",
			"RAISED 3D",   new Integer(3), "BorderStyle.RAISED_3D",
			"ROUND",					new Integer(4), "BorderStyle.ROUND"
		};
		// Same triple layout with four options valued 0 to 3; "AUTO_SIZE" stores 2.
		Object[] sizeModes = {
			"NORMAL",        new Integer(0), "PictureBoxSizeMode.NORMAL",
			"STRETCH_IMAGE", new Integer(1), "PictureBoxSizeMode.STRETCH_IMAGE",
			"AUTO_SIZE",     new Integer(2), "PictureBoxSizeMode.AUTO_SIZE",
			"CENTER_IMAGE",  new Integer(3), "PictureBoxSizeMode.CENTER_IMAGE"
		};
		// Builds fresh arrays on every call. clickScript is hidden, and the two round-border
		// entries pair "isEditable" with the string "canRound" rather than with a Boolean.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
				"location",
				new Object[] {
					"shortDescription",
					"Define left and top edge positions of component " +
					"relative to its container. In pixels. Left edge: " +
					"X. Right edge: Y. Origin is upper left corner of " +
					"container."
				}
			),
			createPropertyDescriptor(
			 "borderStyle",
			 new Object[] {
				"enumerationValues", borderStyles,
				"shortDescription",
				"Select the type of border around the component."
			 }
			),
			createPropertyDescriptor(
			 "imageHolder",
			 new Object[] {
				 "shortDescription",
				 "Select the image to display in the control. " +
				 "To set, check the checkbox."
			 }
			),
			createPropertyDescriptor(
			 "sizeMode",
			 new Object[] {
				 "enumerationValues", sizeModes,
				 "shortDescription",
				 "Select how the PictureBox handles image placement and " +
				 "sizing. See online help for details."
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
			 "roundBorderSize",
			 new Object[] {
				 "isEditable", "canRound",
				 "shortDescription",
				 "The arc size of the Round border."
			 }
			),
			createPropertyDescriptor(
			 "roundBorderColor",
			 new Object[] {
				 "isEditable", "canRound",
				 "shortDescription",
				 "The color of the Round border."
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
				Image icon = loadImage("images/PictureBox.gif");
				// When the PictureBox image comes back null, the shared CComponent image is tried
				// next; that result is returned as is, even if it is null too.
				return icon != null ? icon : loadImage("images/CComponent.gif");
			}
 			default:
				// Any other kind, such as ICON_COLOR_32x32, gets whatever the parent returns.
				return super.getIcon(iconKind);
		}
 	}
}
