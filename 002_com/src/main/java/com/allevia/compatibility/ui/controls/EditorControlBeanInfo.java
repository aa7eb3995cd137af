/*
 * Describes EditorControl to JavaBeans tools as a preferred bean whose only listed property is an
 * expert location, with a 16x16 color icon that falls back to a generic image.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class EditorControlBeanInfo extends DBaseBeanInfo {
	private static final Class classEditorControl = EditorControl.class;

	//-------------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classEditorControl, new Object[] {
			"preferred", Boolean.TRUE,
			"shortDescription", "EditorControl."
		});
	}

	//-------------------------------------------------------------------------
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributeValues) {
		// Binds every descriptor made here to EditorControl, so callers pass only the property
		// name and attribute pairs.
		return super.createPropertyDescriptor(classEditorControl, propertyName, attributeValues);
	}

	//-------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor("location", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			})
		};
	}

	//-------------------------------------------------------------------------
	public Image getIcon(int type) {
		switch(type) {
			case BeanInfo.ICON_COLOR_16x16:
				Image icon = loadImage("images/EditorControl.gif");
				// When the control's own image does not load, loadImage returns null and the
				// generic component image is tried instead; other icon types go to the base class.
				return icon != null ? icon : loadImage("../images/CComponent.gif");
		}
		return super.getIcon(type);
	}
}
