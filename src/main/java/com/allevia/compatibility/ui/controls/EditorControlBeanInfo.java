package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class EditorControlBeanInfo extends DBaseBeanInfo {
	private static final Class classEditorControl = EditorControl.class;
	
	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classEditorControl, new Object[] {
			"preferred",
			Boolean.TRUE,
			"shortDescription",
			"EditorControl." });
	}
	

	/**
	 * Creates property descriptor, setting appropriate attributes for the properties of
	 * the component.
	 */	
	private PropertyDescriptor createPropertyDescriptor(
		String propertyName,
		Object[] attributes) 
	{
		return super.createPropertyDescriptor(classEditorControl,
			propertyName,
			attributes);	
	}
	
	
	/** 
	 * Gets property descriptors for the bean properties and default editors.
	 * @return PropertyDescriptor[] - properties and editors descriptor objects 
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {	
	    return new PropertyDescriptor[] {
			createPropertyDescriptor("location", new Object[] {
				"expert", 
				Boolean.TRUE,
				"shortDescription",
				"Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
            createPropertyDescriptor("backColor", new Object[] {
                "expert",
                Boolean.TRUE,
                "shortDescription",
                "The background color of the component."}),           
			createPropertyDescriptor("foreColor", new Object[] {
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The foreground color of the component."})
	    };	    
	}
	
	
	/**
	 * Get the image for this component.
	 * 
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int iconType) {
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16 : {
				Image img = loadImage("images/EditorControl.gif");
				if (null != img)
					return img;
				//fall back to the generic component icon
				return loadImage("../images/CComponent.gif");
			} 
			default :
				return super.getIcon(iconType);
		}
	}
}
