/*
 * Describes the TabControl bean to builder tools. It gives a preferred container descriptor, one
 * hidden script property, and a 16x16 icon, all built through the inherited DBaseBeanInfo
 * factories with the shared class constant.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class TabControlBeanInfo extends DBaseBeanInfo
{

// member data

    private static final Class classTabControl = TabControl.class;

//---------------------------------------------------------
public BeanDescriptor getBeanDescriptor()
{
    return createBeanDescriptor( classTabControl, new Object[]
    {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.TRUE,
        "shortDescription", "TabControl.",
    } );
}

//---------------------------------------------------------
private PropertyDescriptor createPropertyDescriptor( String attributeName, Object[] values )
{
    return super.createPropertyDescriptor( classTabControl, attributeName, values );
}

//---------------------------------------------------------
public PropertyDescriptor[] getPropertyDescriptors()
{
    // Only the selection-change script is listed, and it is hidden, so a property sheet shows no
    // entries from this class.
    return new PropertyDescriptor[]
    {
        createPropertyDescriptor( "selectedIndexChangedScript", new Object[]
        {
            "hidden", Boolean.TRUE,
            "shortDescription", "selectedIndexChangedScript",
        } ),
    };
}

//---------------------------------------------------------
public java.awt.Image getIcon( int iconKind )
{
    switch( iconKind )
    {
        case BeanInfo.ICON_COLOR_16x16:
        {
            Image image = loadImage( "images/TabControl.gif" );
            // Falls back to the generic component image when TabControl.gif cannot be loaded, so a
            // null from loadImage is not returned first.
            return ( ( image != null ) ? image : loadImage( "images/CComponent.gif" ) );
        }

        default:
            // Other icon kinds are answered by the superclass.
            return super.getIcon( iconKind );
    }
}

//---------------------------------------------------------
}
