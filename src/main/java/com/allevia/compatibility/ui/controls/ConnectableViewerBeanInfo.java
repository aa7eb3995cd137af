package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for ConnectableViewer, built through the DBaseBeanInfo helpers; every descriptor
 * is bound to the ConnectableViewer class.
 */
public class ConnectableViewerBeanInfo extends DBaseBeanInfo {
	private static final Class classConnectableViewer = ConnectableViewer.class;
	
	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The "preferred" flag marks the bean as one to list first in a builder.
		return createBeanDescriptor(classConnectableViewer, new Object[] {
			"preferred",
			Boolean.TRUE,
			"shortDescription",
			"ConnectableViewer." });
	}
	

	/**
	 * Creates property descriptor, setting appropriate attributes for the properties of
	 * the component.
	 */	
	private PropertyDescriptor createPropertyDescriptor(
		String propertyName,
		Object[] attributes) 
	{
		// Every descriptor here is for ConnectableViewer, so the class argument is fixed.
		return super.createPropertyDescriptor(classConnectableViewer,
			propertyName,
			attributes);	
	}
	
	
	/** 
	 * Gets property descriptors for the bean properties and default editors.
	 * @return PropertyDescriptor[] - properties and editors descriptor objects 
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {	
	    // Only the properties listed here are described; "hidden" keeps elementSelectedScript out
	    // of the property sheet, and "expert" flags location and showGrid as advanced.
	    return new PropertyDescriptor[] {
	        // hide the 'elementSelectedScript' property
			createPropertyDescriptor("elementSelectedScript", new Object[] {
				"hidden",  
				Boolean.TRUE,
				"shortDescription",
				"elementSelectedScript"}),
			createPropertyDescriptor("backColor", new Object[] {
				"shortDescription",
				"The background color of the component."}),			
			createPropertyDescriptor("font", new Object[] {
				"shortDescription",
				"The font for the component."}),
			createPropertyDescriptor("foreColor", new Object[] {
				"shortDescription",
				"The foreground color of the component."}),
			createPropertyDescriptor("location", new Object[] {
				"expert", 
				Boolean.TRUE,
				"shortDescription",
				"Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
			createPropertyDescriptor("showGrid", new Object[] {
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"Show/Hide grid line."})
	    };	    
	}
	
	
	/**
	 * Get the image for this component.
	 * 
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int iconType) {
		// Only the 16x16 color icon is supplied here; every other size and mode goes to the base
		// class.
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16 : {
				// A null result means the specific image could not be loaded, so the generic
				// component icon is tried next.
				Image img = loadImage("images/ConnectableViewer.gif");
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
