/*
 * Supplies JavaBeans introspection metadata for EditorSupportControl. getBeanDescriptor marks the
 * bean preferred with a short description, and getPropertyDescriptors exposes one property,
 * editorClass, also marked preferred. Both go through DBaseBeanInfo helpers that take alternating
 * attribute name/value arrays. The private createPropertyDescriptor fixes the bean class, so each
 * call names only the property. getIcon is not overridden here, so icon lookup is left to the base
 * class.
 */
package com.talvaria.smartedit;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Named as the bean class plus BeanInfo in the same package, which is how the JavaBeans
 * Introspector finds this metadata for EditorSupportControl.
 */
public class EditorSupportControlBeanInfo extends DBaseBeanInfo {

     /**
      * Class passed to every base factory call here, so every descriptor this class builds
      * describes EditorSupportControl.
      */
     private final static Class editorSupportControl = EditorSupportControl.class;

    /**
     * Keys and values alternate in the array and must stay paired; 'preferred' takes Boolean.TRUE
     * and 'shortDescription' takes a String.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(editorSupportControl,
          new Object[] {
            "preferred",   Boolean.TRUE,
            "shortDescription", "An editor support control" });
    }

    /**
     * Two-argument overload that supplies the bean class itself and reaches the base
     * three-argument version through super.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object[] arr) {
        return super.createPropertyDescriptor(editorSupportControl, name, arr);
    }

    /**
     * A new descriptor array is built on each call; adding a property means adding another entry
     * to the descriptors initializer.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Rows are triples of label, stored value and written expression. Unlike the SmartEdit
        // table, the labels are simple class names, the stored values are fully qualified names
        // held as plain Strings, and there is no 'Other' row.
        final Object[] editorSupportClassValues = {
            "ArrayPropertyEditor", "com.allevia.plantops.property.editor.ArrayPropertyEditor", "com.allevia.plantops.property.editor.ArrayPropertyEditor",
            "BigDecimalPropertyEditor", "com.allevia.plantops.property.editor.BigDecimalPropertyEditor", "com.allevia.plantops.property.editor.BigDecimalPropertyEditor",
            "BooleanPropertyEditor", "com.allevia.plantops.property.editor.BooleanPropertyEditor", "com.allevia.plantops.property.editor.BooleanPropertyEditor",
            "CalendarPropertyEditor", "com.allevia.plantops.property.editor.CalendarPropertyEditor", "com.allevia.plantops.property.editor.CalendarPropertyEditor",
            "ColorPropertyEditor", "com.allevia.plantops.property.editor.ColorPropertyEditor", "com.allevia.plantops.property.editor.ColorPropertyEditor",
            "CronPropertyEditor", "com.allevia.plantops.property.editor.CronPropertyEditor", "com.allevia.plantops.property.editor.CronPropertyEditor",
            "DatePropertyEditor", "com.allevia.plantops.property.editor.DatePropertyEditor", "com.allevia.plantops.property.editor.DatePropertyEditor",
            "DateTimePropertyEditor", "com.allevia.plantops.property.editor.DateTimePropertyEditor", "com.allevia.plantops.property.editor.DateTimePropertyEditor",
            "DimensionPropertyEditor", "com.allevia.plantops.property.editor.DimensionPropertyEditor", "com.allevia.plantops.property.editor.DimensionPropertyEditor",
            "EnumPropertyEditor", "com.allevia.plantops.property.editor.EnumPropertyEditor", "com.allevia.plantops.property.editor.EnumPropertyEditor",
            "FileChoosePropertyEditor", "com.allevia.plantops.property.editor.FileChoosePropertyEditor", "com.allevia.plantops.property.editor.FileChoosePropertyEditor",
            "FontPropertyEditor", "com.allevia.plantops.property.editor.FontPropertyEditor", "com.allevia.plantops.property.editor.FontPropertyEditor",
            "ImageHolderPropertyEditor", "com.allevia.plantops.property.editor.ImageHolderPropertyEditor", "com.allevia.plantops.property.editor.ImageHolderPropertyEditor",
            "InsetsPropertyEditor", "com.allevia.plantops.property.editor.InsetsPropertyEditor", "com.allevia.plantops.property.editor.InsetsPropertyEditor",
            "IntegerPropertyEditor", "com.allevia.plantops.property.editor.IntegerPropertyEditor", "com.allevia.plantops.property.editor.IntegerPropertyEditor",
            "IntPropertyEditor", "com.allevia.plantops.property.editor.IntPropertyEditor", "com.allevia.plantops.property.editor.IntPropertyEditor",
            "LocalePropertyEditor", "com.allevia.plantops.property.editor.LocalePropertyEditor", "com.allevia.plantops.property.editor.LocalePropertyEditor",
            "LongPropertyEditor", "com.allevia.plantops.property.editor.LongPropertyEditor", "com.allevia.plantops.property.editor.LongPropertyEditor",
            "MaskedStringPropertyEditor", "com.allevia.plantops.property.editor.MaskedStringPropertyEditor", "com.allevia.plantops.property.editor.MaskedStringPropertyEditor",
            "NumberPropertyEditor", "com.allevia.plantops.property.editor.NumberPropertyEditor", "com.allevia.plantops.property.editor.NumberPropertyEditor",
            "PasswordPropertyEditor", "com.allevia.plantops.property.editor.PasswordPropertyEditor", "com.allevia.plantops.property.editor.PasswordPropertyEditor",
            "PointPropertyEditor", "com.allevia.plantops.property.editor.PointPropertyEditor", "com.allevia.plantops.property.editor.PointPropertyEditor",
            "StringPropertyEditor", "com.allevia.plantops.property.editor.StringPropertyEditor", "com.allevia.plantops.property.editor.StringPropertyEditor",
            "TimePropertyEditor", "com.allevia.plantops.property.editor.TimePropertyEditor", "com.allevia.plantops.property.editor.TimePropertyEditor",
            "VectorPropertyEditor", "com.allevia.plantops.property.editor.VectorPropertyEditor", "com.allevia.plantops.property.editor.VectorPropertyEditor"
         };


        // editorClass is given only the 'preferred' flag and a shortDescription; the trailing
        // comma after the single entry adds no element.
        PropertyDescriptor[] descriptors = {
            createPropertyDescriptor("editorClass",
                new Object[] { "preferred", Boolean.TRUE,
                "shortDescription", "Specify the name of the support editor class."

            }),
        };
        // Returns the one-element array to the introspecting caller.
        return descriptors;
    }
}
