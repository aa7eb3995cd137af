/*
 * Describes Panel to JavaBeans-aware design tools through three things: a bean descriptor marking
 * it as a preferred container, property descriptors with display attributes and enumeration
 * choices, and a palette icon. Every descriptor is built through DBaseBeanInfo's helpers from
 * Panel's class and an array of alternating attribute names and values.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for Bean Panel
 */
public class PanelBeanInfo extends DBaseBeanInfo {

	/**
	 * Shared by every descriptor so each one is built against Panel.
	 */
	private final static Class classPanel = Panel.class;

	public PanelBeanInfo() {
		super();
	} // PanelBeanInfo()

	public BeanDescriptor getBeanDescriptor() {
		// Holds three attribute pairs, each name followed by its value: preferred and isContainer
		// set to true, plus a short description.
		Object[] values = new Object[6];
		values[0] = new String( "preferred" );
		values[1] = Boolean.TRUE;
		values[2] = new String( "isContainer" );
		values[3] = Boolean.TRUE;
		values[4] = new String( "shortDescription" );
		values[5] = new String( "Panel." );
		return createBeanDescriptor( classPanel, values );
	} // BeanDescriptor getBeanDescriptor()

    /**
     * Fixes the bean class to Panel so each property entry below names only the property and its
     * attributes.
     */
    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] values) {
        return super.createPropertyDescriptor(classPanel, propName, values);
    }
    
	public PropertyDescriptor[] getPropertyDescriptors() {
        
        // Each entry is a triple in the JavaBeans enumerationValues form: the name shown in an
        // editor, the integer stored in the property, and the Java expression written into
        // generated code. The integers 0 to 3 line up with what Panel.getBorderStyle returns for
        // empty, line, lowered and raised borders.
        Object[] borderStyleValues = new Object[] {
                "NONE", new Integer(0), "BorderStyle.NONE",
                "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
                "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
                "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"
        };
        
        // These integers are passed to Panel.setLayoutStyle, which validates them before
        // installing a layout manager.
        Object[] layoutStyleValues = new Object[] {
                "Dock and Anchor", new Integer(0), "LayoutStyle.DOCK_AND_ANCHOR",
                "Grid", new Integer(1), "LayoutStyle.GRID",
                "Grid2", new Integer(2), "LayoutStyle.GRID2",
                "Flow", new Integer(3), "LayoutStyle.FLOW"
        };
        
        // The values are not consecutive; they reach the flow layout manager unchanged through
        // setFlowAlignment.
        Object[] flowAlignmentValues = new Object[] {
                "Left", new Integer (0), "MultiFlowLayout.LEFT",
                "Center", new Integer (1), "MultiFlowLayout.CENTER",
                "Right", new Integer (2), "MultiFlowLayout.RIGHT",
                "Top", new Integer (32), "MultiFlowLayout.TOP",
                "Center Vertical", new Integer (16), "MultiFlowLayout.CENTER_VERTICAL",
                "Bottom", new Integer (8), "MultiFlowLayout.BOTTOM"
        };

		// Property names follow bean naming, so "hgap" pairs with getHgap and setHgap on Panel,
		// and renaming an accessor means renaming its entry here. The "expert" and "hidden" keys
		// share their names with the standard FeatureDescriptor flags.
		PropertyDescriptor[] values = new PropertyDescriptor[] {
				createPropertyDescriptor( "backColor",	new Object[]{ "expert", Boolean.TRUE, "shortDescription", "The background color of the component." } ),
				createPropertyDescriptor( "font",		new Object[]{ "expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component." } ),
				createPropertyDescriptor( "foreColor",	new Object[]{ "expert", Boolean.TRUE, "shortDescription", "The foreground color of the component." } ),
				createPropertyDescriptor( "location",	new Object[]{ "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." } ),
				createPropertyDescriptor( "borderStyle",	new Object[]{ "enumerationValues", borderStyleValues, "shortDescription", "Select the type of border around the component.", } ),
				createPropertyDescriptor( "enterScript",	new Object[]{ "hidden", Boolean.TRUE, "shortDescription", "enterScript" } ),
				createPropertyDescriptor( "leaveScript",	new Object[]{ "hidden", Boolean.TRUE, "shortDescription", "leaveScript" } ),
				createPropertyDescriptor( "layoutStyle",	new Object[]{ "enumerationValues", layoutStyleValues, "shortDescription", "The style of layout to use for this component." } ),
				createPropertyDescriptor( "hgap",	new Object[]{ "expert", Boolean.TRUE, "shortDescription", "The horizontal gap used for grid and flow layouts." } ),
				createPropertyDescriptor( "vgap",	new Object[]{ "expert", Boolean.TRUE, "shortDescription", "The vertical gap used for grid and flow layouts." } ),
				createPropertyDescriptor( "gridLayoutRows",	new Object[]{ "shortDescription", "The number of rows used for a grid layout." } ),
				createPropertyDescriptor( "gridLayoutColumns",	new Object[]{ "shortDescription", "The number of columns used for a grid layout." } ),
				createPropertyDescriptor( "flowAlignment",	new Object[]{ "enumerationValues", flowAlignmentValues, "shortDescription", "The style of alignment to use for a flow layout." } ) 
		};
		return values;
    }

	/**
	 * Only the 16x16 color icon is specific to this bean; every other kind is left to the
	 * superclass.
	 */
	public Image getIcon( int iconKind ) {
		switch ( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16:
				Image image = loadImage( "images/Panel.gif" );
				if ( image != null )
					return image;
				else	// Fall back to the generic component icon.
					return loadImage( "images/CComponent.gif" );
			default:
				return super.getIcon( iconKind );
		}
	} // Image getIcon(int iconKind)

} // class PanelBeanInfo
