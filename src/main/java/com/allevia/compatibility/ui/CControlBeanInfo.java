/*
 * Describes CControl's design-time properties to a bean builder. It provides a bean descriptor
 * marking the class as preferred, plus property descriptors built through the DBaseBeanInfo helper
 * from attribute name/value pairs. The anchor and dock properties are offered as enumerations
 * whose entries come in triples: display name, stored integer and Java initialisation string.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CControlBeanInfo
	extends DBaseBeanInfo
{

/**
 * A single class reference, so every descriptor here resolves its property against CControl.
 */
private static final Class classCControl = CControl.class;

public BeanDescriptor getBeanDescriptor()
{
	return createBeanDescriptor(classCControl, new Object[] 
	{
			"preferred",		Boolean.TRUE,
			"shortDescription", "CControl"
	});
}

/**
 * Fixes the bean class, so each call needs only the property name and its attributes.
 */
private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
{
	return super.createPropertyDescriptor(classCControl, propertyName, attributes);
}

public PropertyDescriptor[] getPropertyDescriptors()
{
	// A flat array in groups of three: the label shown in the editor, the integer passed to
	// setAnchor, and the expression written for it in generated code. The integers must be
	// accepted by ControlAnchor.checkValid, which setAnchor calls before storing.
	Object controlAnchorValues[] =
	{
		"ALL",				new Integer(15), "ControlAnchor.ALL",
		"BOTTOM LEFT",		new Integer(6), "ControlAnchor.BOTTOMLEFT",
		"BOTTOM LEFT RIGHT",new Integer(14), "ControlAnchor.BOTTOMLEFTRIGHT",
		"BOTTOM RIGHT",		new Integer(10), "ControlAnchor.BOTTOMRIGHT",
		"LEFT RIGHT",		new Integer(12), "ControlAnchor.LEFTRIGHT",
		"NONE",				new Integer(0), "ControlAnchor.NONE",
		"TOP BOTTOM",		new Integer(3), "ControlAnchor.TOPBOTTOM",
		"TOP BOTTOM LEFT",	new Integer(7), "ControlAnchor.TOPBOTTOMLEFT",
		"TOP BOTTOM RIGHT",	new Integer(11), "ControlAnchor.TOPBOTTOMRIGHT",
		"TOP LEFT",			new Integer(5), "ControlAnchor.TOPLEFT",
		"TOP LEFT RIGHT",	new Integer(13), "ControlAnchor.TOPLEFTRIGHT",
		"TOP RIGHT",		new Integer(9), "ControlAnchor.TOPRIGHT"
	};

	// Same triple layout for dock. setDock validates these values through ControlDock.checkValid,
	// and any non-zero entry also clears the anchor.
	Object controlDockValues[] =
	{
			"NONE",		new Integer(0), "ControlDock.NONE",
			"TOP",		new Integer(1), "ControlDock.TOP",
			"BOTTOM",	new Integer(2), "ControlDock.BOTTOM",
			"LEFT",		new Integer(3), "ControlDock.LEFT",
			"RIGHT",	new Integer(4), "ControlDock.RIGHT",
			"FILL",		new Integer(5), "ControlDock.FILL"
	};

	// Only the properties listed here get descriptors from this class. Flags such as expert and
	// activityHidden are passed as further name/value pairs for the base class to interpret.
	PropertyDescriptor propertyDescriptors[] =
	{
        createPropertyDescriptor("anchor",
				new Object[] 
				{
					"enumerationValues", controlAnchorValues,
					"shortDescription", "Select the container edge this control is anchored to."
				}),

		createPropertyDescriptor("dock",
				new Object[] 
				{
					"enumerationValues", controlDockValues,
					"shortDescription", "Select the docking location for the control."
				}),

        createPropertyDescriptor("enabled",
				new Object[] 
				{
					"expert",			Boolean.TRUE,
					"activityHidden",		Boolean.TRUE,
					"shortDescription",	"Set to true to enable the component. Disabled components are "
								+ "visible, but grayed out and cannot be selected by operators."
				}),

		createPropertyDescriptor("messages",
				new Object[] 
				{
					"shortDescription", "The name of the DsMessages object that contains localization information for this control"
				}),

		createPropertyDescriptor("preferredSize",
				new Object[] 
				{
					"expert",			Boolean.TRUE,
					"shortDescription",	"The preferred size of the component. Enter the width and height in pixels."
				}),

		createPropertyDescriptor("tabIndex",
				new Object[] 
				{
					"shortDescription", 
						"Define the position in the tab order for this control when "
						+ "an operator tabs between controls on the form."
				}),

		createPropertyDescriptor("tabStop",
				new Object[] 
				{
					"shortDescription",
						"Set to true to allow operators to use the Tab key to give "
						+ "focus to the control."
				}),

		createPropertyDescriptor("toolTipId",
				new Object[] 
				{
					"shortDescription", "If the messages property has been set, "
						+ "then select the message id used for localized "
						+ "tool tips."
				}),

		createPropertyDescriptor("toolTipText",
				new Object[] 
				{
					"shortDescription", "The text to display in a tool tip."
				}),

		createPropertyDescriptor("visible",
				new Object[] 
				{
					"expert",			Boolean.TRUE,
					"activityHidden",		Boolean.TRUE,
					"shortDescription",	"Set to true to make the component visible."
				})
	};

	return propertyDescriptors;
}

/**
 * Defers entirely to the base class, so CControl supplies no icon of its own.
 */
public Image getIcon(int iconKind)
{
	return super.getIcon(iconKind);
}

}
