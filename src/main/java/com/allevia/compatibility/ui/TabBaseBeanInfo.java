/*
 * Describes the TabBase bean to JavaBeans builder tools. It gives a bean descriptor flagged as a
 * preferred container, plus property descriptors for the inherited look properties and the tab
 * layout settings. Descriptors are built by the inherited DBaseBeanInfo factories from the shared
 * class constant and flat arrays of attribute name and value pairs. Enumerated properties take
 * tables of display name, stored integer and Java initializer string, so a builder can show a
 * drop-down and generate matching source.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TabBaseBeanInfo extends DBaseBeanInfo
{

// member data

    private static final Class classTabBase = TabBase.class;

//---------------------------------------------------------
public BeanDescriptor getBeanDescriptor()
{
    // "isContainer" set to true tells builder tools that other components may be dropped inside
    // this bean.
    return createBeanDescriptor( classTabBase, new Object[]
    {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.TRUE,
        "shortDescription", "TabBase.",
    } );
}

//---------------------------------------------------------
private PropertyDescriptor createPropertyDescriptor( String attributeName, Object[] values )
{
    // Fixes the TabBase class for every property descriptor made below.
    return super.createPropertyDescriptor( classTabBase, attributeName, values );
}

//---------------------------------------------------------
public PropertyDescriptor[] getPropertyDescriptors()
{
    // Tab positions are stored as 0 to 3. For example, picking "LEFT" stores 2 and generates
    // TabAlignment.LEFT.
    final Object[] alignmentValues = new Object[]
    {
        "TOP", new Integer( 0 ), "TabAlignment.TOP",
        "BOTTOM", new Integer( 1 ), "TabAlignment.BOTTOM",
        "LEFT", new Integer( 2 ), "TabAlignment.LEFT",
        "RIGHT", new Integer( 3 ), "TabAlignment.RIGHT",
    };

    final Object[] appearanceValues = new Object[]
    {
        "NORMAL", new Integer( 0 ), "TabAppearance.NORMAL",
        "BUTTONS", new Integer( 1 ), "TabAppearance.BUTTONS",
        "FLAT_BUTTONS", new Integer( 2 ), "TabAppearance.FLAT_BUTTONS",
    };

    // Size modes are stored as 0 to 2, with "FIXED" giving 2 and TabSizeMode.FIXED.
    final Object[] sizeModeValues = new Object[]
    {
        "NORMAL", new Integer( 0 ), "TabSizeMode.NORMAL",
        "FILL_TO_RIGHT", new Integer( 1 ), "TabSizeMode.FILL_TO_RIGHT",
        "FIXED", new Integer( 2 ), "TabSizeMode.FIXED",
    };

    // Properties flagged expert show only in a builder's advanced view. alignment has no expert
    // flag, so it is the one property here that shows in the normal view.
    return new PropertyDescriptor[]
    {
        createPropertyDescriptor( "backColor", new Object[]
        {
            "expert", Boolean.TRUE,
            "shortDescription", "The background color of the component.",
        } ),
        createPropertyDescriptor( "font", new Object[]
        {
            "expert", Boolean.TRUE,
            "shortDescription", "The font, size, and style used to display text associated with the component.",
        } ),
        createPropertyDescriptor( "foreColor", new Object[]
        {
            "expert", Boolean.TRUE,
            "shortDescription", "The foreground color of the component.",
        } ),
        createPropertyDescriptor( "location", new Object[]
        {
            "expert", Boolean.TRUE,
            "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.",
        } ),

        createPropertyDescriptor( "alignment", new Object[]
        {
            "enumerationValues", alignmentValues,
            "shortDescription", "Select where the tabs appear on the control.",
        } ),
        createPropertyDescriptor( "multiline", new Object[]
        {
            "expert", Boolean.TRUE,
            "shortDescription", "Set to true if the text on the tab can span more than one line.",
        } ),
        createPropertyDescriptor( "sizeMode", new Object[]
        {
            "expert", Boolean.TRUE,
            "enumerationValues", sizeModeValues,
            "shortDescription", "Select how tabs are sized. See TabSizeMode in the API for details.",
        } ),
    };
}

//---------------------------------------------------------
public java.awt.Image getIcon( int iconKind )
{
    // No icon kind is handled here; every request goes to the superclass.
    switch( iconKind )
    {
        default:
            return super.getIcon( iconKind );
    }
}

//---------------------------------------------------------
}
