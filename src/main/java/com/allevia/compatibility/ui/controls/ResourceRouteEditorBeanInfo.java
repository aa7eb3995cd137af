/*
 * Describes ResourceRouteEditor to JavaBeans tools through three pieces: a bean descriptor that
 * marks it preferred, property descriptors built by a private helper that fixes the bean class,
 * and a 16x16 color icon with a fallback image. Every settings array is laid out as alternating
 * names and values.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceRouteEditorBeanInfo extends DBaseBeanInfo {
    /**
     * The single bean class every descriptor here is built for.
     */
    private static final Class classResourceRouteEditor = ResourceRouteEditor.class;

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            classResourceRouteEditor,
            new Object[] {
                "preferred", Boolean.TRUE,
                "shortDescription", "ResourceRouteEditor."
            });
    }

    /**
     * Keeps the property list short by supplying the bean class, then delegates to the base class
     * overload with the same name and settings.
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] settings) {
        return super.createPropertyDescriptor(classResourceRouteEditor, propertyName, settings);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only these five properties are described. Color, font and location are flagged expert,
        // while resourceStepSelectedScript is flagged hidden.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                "backColor",
                new Object[] {
                    "expert", Boolean.TRUE,
                    "shortDescription", "The background color of the component."
                }),

            createPropertyDescriptor(
                "font",
                new Object[] {
                    "expert", Boolean.TRUE,
                    "shortDescription",
                        "The font, size, and style used to display text associated with the component."
                }),

            createPropertyDescriptor(
                "foreColor",
                new Object[] {
                    "expert", Boolean.TRUE,
                    "shortDescription", "The foreground color of the component."
                }),

            createPropertyDescriptor(
                "location",
                new Object[] {
                    "expert", Boolean.TRUE,
                    "shortDescription",
                        "Define left and top edge positions of component relative to its container. " +
                        "In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
                }),

            createPropertyDescriptor(
                "resourceStepSelectedScript",
                new Object[] {
                    "hidden", Boolean.TRUE,
                    "shortDescription", "resourceStepSelectedScript"
                })
        };
    }

    /** Returns the editor's icon when icon type is BeanInfo.ICON_COLOR_16x16. */
    public java.awt.Image getIcon(int type) {
        switch (type) {
            // The literal 1 is the value of BeanInfo.ICON_COLOR_16x16; every other icon type falls
            // through to the base class.
            case 1/*BeanInfo.ICON_COLOR_16x16*/: {
                String gifName = "images/ResourceRouteEditor.gif";
                java.awt.Image image = loadImage(gifName);
                // When the editor's own image fails to load, a generic component image is tried
                // instead. If that also yields null, null is returned.
                if(image == null) {
                    image = loadImage("../images/CComponent.gif");
                }
                return image;
            }

            default:
                return super.getIcon(type);
        }
    }
}
