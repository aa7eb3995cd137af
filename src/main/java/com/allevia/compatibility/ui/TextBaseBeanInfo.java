/*
 * Describes the TextBase bean to builder tools: a preferred bean descriptor and three sizing
 * properties, built through the inherited DBaseBeanInfo factories with the shared class constant.
 * No getIcon override appears here, so icon requests are answered by the superclass.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TextBaseBeanInfo extends DBaseBeanInfo
{
    private static final Class classTextBase = TextBase.class;

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor( classTextBase, new Object[]
        {
            "preferred", Boolean.TRUE,
            "shortDescription", "TextBase",
        } );
    }

    private PropertyDescriptor createPropertyDescriptor( String attributeName, Object[] values )
    {
        return super.createPropertyDescriptor( classTextBase, attributeName, values );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // All three properties are flagged expert, so they show only in a builder's advanced view.
        // The size entries take a width and a height in pixels.
        return new PropertyDescriptor[]
        {
            createPropertyDescriptor( "maximumSize", new Object[]
            {
                "expert", Boolean.TRUE,
                "shortDescription", "The maximum size of the component. Enter the width and height in pixels.",
            } ),
            createPropertyDescriptor( "minimumSize", new Object[]
            {
                "expert", Boolean.TRUE,
                "shortDescription", "The minimum size of the component. Enter the width and height in pixels.",
            } ),
            createPropertyDescriptor( "autoResize", new Object[]
            {
                "expert", Boolean.TRUE,
                "shortDescription", "Set to true to enable automatically resizing the text component.",
            } ),
        };    
    }

}
