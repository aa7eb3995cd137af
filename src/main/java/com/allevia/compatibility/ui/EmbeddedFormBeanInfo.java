/*
 * Describes the EmbeddedForm component to bean tools with three pieces: a bean descriptor marking
 * it preferred, nine property descriptors built from attribute name/value pairs, and a 16x16 color
 * icon with a fallback image. Every descriptor is made through helpers inherited from
 * DBaseBeanInfo. The static class field pins the bean class, so each call site passes only a
 * property name.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * <p>
 * Bean information for the EmbeddedForm class.
 * </p>
 */
public class EmbeddedFormBeanInfo extends DBaseBeanInfo {

    /**
     * Bean class passed to every inherited create call in this file.
     */
    private static final Class classEmbeddedForm = EmbeddedForm.class;

    public BeanDescriptor getBeanDescriptor() {
        // The attribute array alternates names and values, so it must keep an even length; here it
        // carries two pairs.
        return createBeanDescriptor(classEmbeddedForm, new Object[] {
            "preferred",         Boolean.TRUE,
            "shortDescription",  "EmbeddedForm."
        });
    }

    /**
     * Private overload that fixes the bean class, so each entry below needs only the property name
     * and its attribute pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
        return super.createPropertyDescriptor(classEmbeddedForm, name, attributes);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The five script properties are flagged hidden. The colors, location, inheritFunctions
        // and scrollable are flagged expert. formName carries only a description.
        return new PropertyDescriptor[] {
            // style properties
            createPropertyDescriptor("backColor", new Object[] {
                "expert",            Boolean.TRUE,
                "shortDescription",  "The background color of the component."
            }),
            createPropertyDescriptor("foreColor", new Object[] {
                "expert",            Boolean.TRUE,
                "shortDescription",  "The foreground color of the component."
            }),
            createPropertyDescriptor("inheritFunctions", new Object[] {
                "expert",            Boolean.TRUE,
                "shortDescription",  "Set to true if you want the embedded form to inherit functions from its parent form."
            }),
            createPropertyDescriptor("location", new Object[] {
                "expert",            Boolean.TRUE,
                "shortDescription",  "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
            }),

            // scripts
            createPropertyDescriptor("event1Script", new Object[]    {
                "hidden", Boolean.TRUE,
                "shortDescription",  "event1Script"
            }),
            createPropertyDescriptor("event2Script", new Object[]    {
                "hidden", Boolean.TRUE,
                "shortDescription",  "event2Script"
            }),
            createPropertyDescriptor("event3Script", new Object[]    {
                "hidden", Boolean.TRUE,
                "shortDescription",  "event3Script"
            }),
            createPropertyDescriptor("event4Script", new Object[]    {
                "hidden", Boolean.TRUE,
                "shortDescription",  "event4Script"
            }),
            createPropertyDescriptor("event5Script", new Object[]    {
                "hidden", Boolean.TRUE,
                "shortDescription",  "event5Script"
            }),

            // other properties
            createPropertyDescriptor("formName", new Object[] {
                "shortDescription",  "The name of the form to embed."

            }),
            createPropertyDescriptor("scrollable", new Object[] {
                "expert",            Boolean.TRUE,
                "shortDescription",  "Set to true to allow the user to use the scroll bars on the embedded form."
            })
        };
    }

    public Image getIcon(int iconType) {
        // Only the 16x16 color icon has its own image here; every other icon type falls through to
        // the inherited getIcon.
        switch(iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                Image image = loadImage("images/EmbeddedForm.gif");
                // When EmbeddedForm.gif loads as null, the generic CComponent.gif is tried
                // instead. If that also yields null, null is returned from here and the inherited
                // icon is not consulted.
                return (null!=image) ? image : loadImage("images/CComponent.gif");
        }

        return super.getIcon(iconType);
    }
}
