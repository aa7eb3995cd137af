/*
 * Bean metadata for CComponent used by visual builders: a bean descriptor marked preferred,
 * property descriptors for the name, internal activity name, current script event and the two
 * property-changed scripts, and a 16x16 colour icon. Descriptors and icons are built through
 * DBaseBeanInfo helpers, always bound to the CComponent class.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class CComponentBeanInfo extends DBaseBeanInfo {

    private final static Class classCComponent = CComponent.class;

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(classCComponent,new Object[] { "preferred", Boolean.TRUE, "shortDescription", "CComponent" });
    }

    /**
     * Binds each descriptor to CComponent so callers pass only the property name and attribute
     * pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object[] args) {
        return super.createPropertyDescriptor(classCComponent,name,args);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Attribute arrays are flat name/value pairs; only "name" stays visible, flagged
        // activityHidden, and the two script properties resolve to the
        // get/set...PropertyChangedScript accessors by bean naming.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "activityHidden", Boolean.TRUE,
                "shortDescription", "The name of the component. Cannot contain forward or backward slash." }),
            createPropertyDescriptor("activityName", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", "internal component name" }),
            createPropertyDescriptor("currentEvent", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", "currentEvent script" }),
            createPropertyDescriptor(CComponent.FORM_PROPERTY_CHANGED+"Script", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", CComponent.FORM_PROPERTY_CHANGED+"Script" }),
            createPropertyDescriptor(CComponent.GLOBAL_PROPERTY_CHANGED+"Script", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", CComponent.GLOBAL_PROPERTY_CHANGED+"Script" })
        };
    }

    /**
     * Only the 16x16 colour icon is loaded from images/CComponent.gif; every other type, and
     * unknown types, falls back to the superclass icon.
     */
    public Image getIcon(int type) {
        Image image = null;
        switch (type) {
            case BeanInfo.ICON_COLOR_16x16:
                image = loadImage("images/CComponent.gif");
                if (image == null) {
                    image = loadImage("images/CComponent.gif");
                }
                break;
            case BeanInfo.ICON_MONO_16x16:
            case BeanInfo.ICON_COLOR_32x32:
            case BeanInfo.ICON_MONO_32x32:
            default:
                image = super.getIcon(type);
                break;
        }
        return image;
    }

}
