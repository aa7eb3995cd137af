/*
 * Describes ActivitySetContainerControl to bean tools. It gives a preferred bean descriptor with
 * no customizerClass entry, three properties and a 16x16 color icon. Unlike the ActivityControl
 * and ActivityProxy BeanInfos, no property here carries the hidden key. Descriptors come from the
 * base class, which is fed alternating attribute names and values.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivitySetContainerControlBeanInfo  extends DBaseBeanInfo {

	private static final Class classActivitySetContainerControl = ActivitySetContainerControl.class;
	
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor( classActivitySetContainerControl, new Object[] {
				"preferred", Boolean.TRUE,  
				"shortDescription", "ActivitySetContainerControl." });
	}
	
	/**
	 * Supplies the fixed bean class, so the array below lists only property names and their
	 * attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] info) {
		return super.createPropertyDescriptor( classActivitySetContainerControl, propertyName, info);
	}
	
	public PropertyDescriptor[]	getPropertyDescriptors() {
		// The returned array holds autoRun, activitySetSelected and enabled, in that order. Only
		// enabled carries the extra activityHidden key.
		PropertyDescriptor[] propertyDescriptors = {

			createPropertyDescriptor( "autoRun", new Object[] {
					"shortDescription", "Set to true to make the activity set to run automatically."
			}),
			createPropertyDescriptor( "activitySetSelected", new Object[] {
					"shortDescription", "The name of the activity set object that needed for this control"
			}),
			createPropertyDescriptor( "enabled", new Object[] {
					"activityHidden", Boolean.TRUE,
					"shortDescription", "Set to true to enable the activity set. If you select false, then the activity set event will not trigger."
			})
		};
		
		return propertyDescriptors;
	}
	
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			// Falls back to CComponent.gif when this image comes back null. Any other icon kind,
			// such as 32x32 or monochrome, goes to the base class.
			Image image = loadImage("images/ActivitySetContainerControl.gif");
			if ( image != null )
				return image;
			else
				return loadImage("images/CComponent.gif");
		}
		return super.getIcon(iconKind);
	}
	
}
