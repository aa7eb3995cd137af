/*
 * Describes FlatButton to JavaBeans introspection and visual builders. It supplies a bean
 * descriptor flagged preferred, descriptors for five properties, and a 16x16 toolbox icon. Every
 * property descriptor goes through the private wrapper below, which binds it to the FlatButton
 * class. That way each list entry carries only a property name and its alternating attribute keys
 * and values. The imageAlign choices come from a nine-row alignment table that is rebuilt on each
 * call to getPropertyDescriptors.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Customized BeanInfo to provide descriptive information about the Button 
 * component.
 *
 * @see java.beans.BeanInfo
 * @see java.beans.Introspector
 */
public class FlatButtonBeanInfo extends DBaseBeanInfo
{
	/**
	 * Single class object shared by the bean descriptor and every property descriptor, so they all
	 * describe the same bean.
	 */
	private final static Class classFlatButton = FlatButton.class;

public BeanDescriptor getBeanDescriptor()
{
	// The array alternates attribute names and values, here a preferred flag and a short
	// description.
	return createBeanDescriptor(classFlatButton,
		new Object[] { 
			"preferred", Boolean.TRUE,
			"shortDescription", "An implementation of a \"push\" button."
		});
}

/**
 * Private wrapper around the call to base class.
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] args)
{
	return super.createPropertyDescriptor(classFlatButton, name, args);
}

public PropertyDescriptor[] getPropertyDescriptors()
{
	Object alignWest = new Integer(17);
	Object alignCenter = new Integer(18);
	Object alignEast = new Integer(20);
	// Each row is a triple: the label shown in the editor, the Integer stored in the property, and
	// a code string for that value. The middle row reuses the alignWest, alignCenter and alignEast
	// objects.
	Object enumAlignment[] = new Object[] {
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
	// clickScript is hidden, so the script is set through setClickScript rather than a visible
	// editor. rolloverColor is marked expert; FlatButton.setRolloverColor reinstalls the button UI
	// each time it is set.
	return new PropertyDescriptor[] {
	            createPropertyDescriptor("clickScript",
			new Object[] {
		            "hidden", Boolean.TRUE,
		            "shortDescription", "clickScript",
			}),
	            createPropertyDescriptor("iconTextGap",
			new Object[] {
		            "expert", Boolean.TRUE,
		            "shortDescription", "Defines the space between the text and image, if both are defined",
			}),
	            createPropertyDescriptor("imageAlign",
			new Object[] {
		            "enumerationValues", enumAlignment,
		            "shortDescription", "Select the alignment of the image within the control.",
			}),
	            createPropertyDescriptor("imageHolder",
			new Object[] {
		            "shortDescription", "Select the image to display in the control. To set, check the checkbox.",
			}),
			createPropertyDescriptor("rolloverColor",
			new Object[] {
		            "expert", Boolean.TRUE,
		            "shortDescription", "The rollover color of the component. Button style must be SUPERFLAT.",
			})
      };
}

/**
 * Returns an image of the Button control for use in, say, the toolbox.
 *
 * @return A java.awt.Image object containing a small icon representation.
 */
public Image getIcon(int iconKind)
{
	switch (iconKind)
	{

	// Only the 16x16 color icon is custom. Button.gif is tried first, and CComponent.gif is loaded
	// instead when that returns null.
	case BeanInfo.ICON_COLOR_16x16:
	{
		Image img = loadImage ("images/Button.gif");
		if (null != img) return img;
		else return loadImage("images/CComponent.gif");
	}

	default:
		return super.getIcon(iconKind);

	} // switch
}

} // end public class FlatButtonBeanInfo
