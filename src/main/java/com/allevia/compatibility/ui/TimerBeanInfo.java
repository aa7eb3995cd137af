/*
 * Describes the Timer bean for java.beans introspection through the DBaseBeanInfo helpers. It
 * supplies a bean descriptor marked preferred, descriptors for three Timer properties carrying
 * attribute pairs, and a 16x16 colour icon with a fallback image.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Bean info for Timer: icon, bean descriptor and property descriptors.
 */
public class TimerBeanInfo extends DBaseBeanInfo {
    private static final Class classTimer = Timer.class;

public BeanDescriptor getBeanDescriptor()
{
	return createBeanDescriptor(classTimer,
		new Object[] { 				
			"preferred", Boolean.TRUE,
			"shortDescription", "Timer."
		});
}
/**
 * Binds each descriptor to the Timer class, so the names below must match Timer's properties.
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes)
{
	return super.createPropertyDescriptor(classTimer, name, attributes);
}
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    return new PropertyDescriptor[] {
	createPropertyDescriptor("enabled", new Object[] {
	    "activityHidden", Boolean.TRUE, 
	    "shortDescription", "Set to true to enable the timer. If you select false, then the timer event will not trigger."
	}),
	createPropertyDescriptor("interval", new Object[] {
	    "shortDescription", "The number of milliseconds between timer events."
	}),
	createPropertyDescriptor("firedScript", new Object[] {
	    "hidden", Boolean.TRUE, 
	    "shortDescription", "firedScript"
	})
    };
}
/**
 * Only ICON_COLOR_16x16 is handled here. It loads Timer.gif and falls back to CComponent.gif when
 * loadImage returns null; every other kind goes to the superclass.
 */
public Image getIcon(int iconKind)
{
	switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			{
				Image image = loadImage("images/Timer.gif");
				return image != null ? image : loadImage("images/CComponent.gif");
			}
	}
	return super.getIcon(iconKind);
}
}
