/*
 * Describes the TabPage bean to builder tools. It gives a preferred container descriptor,
 * descriptors for the tab's caption properties, and a 16x16 icon, all built through the inherited
 * DBaseBeanInfo factories with the shared class constant.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class TabPageBeanInfo extends DBaseBeanInfo
{

// member data

    private static final Class classTabPage = TabPage.class;

//---------------------------------------------------------
public BeanDescriptor getBeanDescriptor()
{
    return createBeanDescriptor( classTabPage, new Object[]
    {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.TRUE,
        "shortDescription", "TabPage.",
    } );
}

//---------------------------------------------------------
private PropertyDescriptor createPropertyDescriptor( String attributeName, Object[] values )
{
    return super.createPropertyDescriptor( classTabPage, attributeName, values );
}

//---------------------------------------------------------
public PropertyDescriptor[] getPropertyDescriptors()
{
    // Both entries appear in a property sheet: text holds the literal caption, and textId holds
    // the message id used to look up localized text.
    return new PropertyDescriptor[]
    {
        createPropertyDescriptor( "text", new Object[]
        {
            "shortDescription", "The text to appear on the tab.",
        } ),
        createPropertyDescriptor( "textId", new Object[]
        {
            "shortDescription", "The messageId used for localized text",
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
            Image image = loadImage( "images/TabPage.gif" );
            // Uses the generic component image when TabPage.gif cannot be loaded, because
            // loadImage signals failure with null.
            return ( ( image != null ) ? image : loadImage( "images/CComponent.gif" ) );
        }

        default:
            // Icon kinds other than 16x16 colour are left to the superclass.
            return super.getIcon( iconKind );
    }
}

//---------------------------------------------------------
}
