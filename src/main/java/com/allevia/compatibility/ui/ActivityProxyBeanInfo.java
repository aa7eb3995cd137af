/*
 * Describes ActivityProxy to bean tools. It follows the ActivityControl BeanInfo but leaves out
 * the container flag. The descriptor names ActivityCustomizer as its editor, two properties are
 * exposed, and a 16x16 color icon is supplied with a fallback. Attributes reach the base class as
 * alternating name and value pairs.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for ActivityProxy.
 */
public class ActivityProxyBeanInfo  extends DBaseBeanInfo {
	
	private static final Class classActivityProxy = ActivityProxy.class;
	
	/**
	 * Returns the bean descriptor for ActivityProxy.
	 */
	public BeanDescriptor	getBeanDescriptor()
	{

		return createBeanDescriptor(classActivityProxy, new Object[] {
				"customizerClass", ActivityCustomizer.class,
				"preferred", Boolean. TRUE, 
				"shortDescription", "ActivityProxy." });
	}
	
	
	/**
	 * Fixes the bean class to ActivityProxy, so each descriptor below needs only a name and its
	 * attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object [] info) {
		return super.createPropertyDescriptor( classActivityProxy, propertyName, info);
	}


	/**
	 * Returns the property descriptors to present to the property editor. 
     * @return the enabled and configuration properties.
     */
	public PropertyDescriptor[]	getPropertyDescriptors() {
		// The enabled property carries the activityHidden key, while configuration carries the
		// hidden key. Both attribute lists are passed to the base class unchanged.
		PropertyDescriptor[] propertyDescriptors = {
			createPropertyDescriptor( "enabled", new Object[] {
				"activityHidden", Boolean.TRUE, 
				"shortDescription", "Set to true to enable the activity proxy. If you select false, then the activity proxy event will not trigger."
			}),
			createPropertyDescriptor( "configuration", new Object[] {
				"hidden", Boolean.TRUE, 
				"shortDescription", "configuration items." 
			})
		};		
		return propertyDescriptors;
	}
	
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			// Returns Activity.gif when it loads and CComponent.gif otherwise. Any other icon kind
			// is left to the base class.
			Image image = loadImage("images/Activity.gif");
			if ( image != null )
				return image;
			else
				return loadImage("images/CComponent.gif");
		}
		return super.getIcon(iconKind);
	}

	
}
