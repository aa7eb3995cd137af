/*
 * Describes ReportViewerControl to JavaBeans tools: a preferred bean descriptor, five properties
 * and a 16x16 colour icon. Each property descriptor goes through a private overload that binds the
 * control class, so each entry only names a property and its attribute pairs.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ReportViewerControlBeanInfo extends DBaseBeanInfo {

    private static final Class classReportViewerControl = ReportViewerControl.class;

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            classReportViewerControl,

            new Object [] {
				"preferred", Boolean.TRUE,
				"shortDescription", "ReportViewerControl."
			});
    }

	/**
	 * Hides the inherited three-argument form so every descriptor here is tied to
	 * ReportViewerControl.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[]) {
		return super.createPropertyDescriptor(classReportViewerControl, propertyName, args);
	}

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// The three appearance properties are flagged expert; the two button properties are not,
		// and their names match the control's get and set methods for the button flags.
		return new PropertyDescriptor [] {
            createPropertyDescriptor("backColor", new Object [] {
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component."
			}),
			createPropertyDescriptor("font", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used to display text associated with the component."
			}),
            createPropertyDescriptor("foreColor", new Object [] {
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component."
			}),
			createPropertyDescriptor("printButtonEnabled", new Object [] {
				"shortDescription", "enable Print button."
				}),
			createPropertyDescriptor("saveButtonEnabled", new Object [] {
				"shortDescription", "enable Save button."
				})
        };
    }

    public Image getIcon(int iconType) {
		switch (iconType) {
			// Only the 16x16 colour request tries the control's own image, falling back to the
			// generic component image when that returns null; other icon types go to the base
			// class.
			case BeanInfo.ICON_COLOR_16x16 :
				Image img;
				img = loadImage("images/ReportViewerControl.gif");
				if (img != null)
					return img;
				else
					return loadImage("../images/CComponent.gif");
			default:
				return super.getIcon(iconType);
		}
    }
}
