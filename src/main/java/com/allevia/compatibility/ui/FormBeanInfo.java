/*
 * Publishes the Form bean to a visual builder through three things: a bean descriptor that names
 * FormCustomizer and marks the form as a container, a long list of property descriptors, and a
 * palette icon. Four local arrays of enumeration triples supply the choices for layout style, flow
 * alignment, border style and fill, and each array is attached to exactly one descriptor. Anchor,
 * dock and tab properties and all event script properties are hidden, and many appearance and
 * context-menu properties are expert-only. Every descriptor is created through the inherited
 * DBaseBeanInfo helper with Form as the target class.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Holds no state beyond the static target class, so instances are interchangeable.
 */
public class FormBeanInfo extends DBaseBeanInfo
{
	
	 /**
	  * Target class for the bean descriptor and for every property descriptor built below.
	  */
	 private static final Class classForm = Form.class;

	/**
	 * Nothing to set up; all data is either static or built on each call.
	 */
	public FormBeanInfo()
	{
		
	}

	public BeanDescriptor getBeanDescriptor()
	{
   	// customizerClass names FormCustomizer as the customizer for the bean, and isContainer marks
   	// the form as able to hold child components in the builder. preferred flags the bean for
   	// prominent display.
   	return createBeanDescriptor(classForm, new Object[]
   	{ 
   		"customizerClass",
   		FormCustomizer.class,
			"preferred", 
			Boolean.TRUE,		
			"isContainer",
			Boolean.TRUE,
			"shortDescription",
			"Form."});
	}
		
	/**
	 * Fixes the bean class so each descriptor entry below only names the property and its
	 * attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attrs)
	{
		return super.createPropertyDescriptor(classForm, name, attrs);
	}
		
	/**
	 * All four enumeration arrays and every descriptor are created anew on each call, so each call
	 * returns a fresh array.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		
		// Border choices use the values 0 to 3 in list order, each paired with its BorderStyle
		// initializer string.
		Object[] borderValues = {
			"NONE", new Integer(0), "BorderStyle.NONE",
			"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
			"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
			"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"
		};

		// Values 0 to 3 select the layout style. The trailing comma after the last triple is legal
		// in a Java array initializer and adds no element.
		Object[] layoutStyles = {
			"Dock and Anchor", new Integer(0), "LayoutStyle.DOCK_AND_ANCHOR",
			"Grid", new Integer(1), "LayoutStyle.GRID",
			"Grid2", new Integer(2), "LayoutStyle.GRID2",
			"Flow", new Integer(3), "LayoutStyle.FLOW",
		};
		
		// The horizontal choices are 0, 1 and 2, and the vertical ones are listed as 32, 16 and 8.
		// The values are therefore not contiguous, and the vertical entries run in descending
		// numeric order.
		Object[] alignmentValues = {
			"Left", new Integer( 0 ), "MultiFlowLayout.LEFT",
			"Center", new Integer( 1 ), "MultiFlowLayout.CENTER",
			"Right", new Integer( 2 ), "MultiFlowLayout.RIGHT",
			"Top", new Integer( 32 ), "MultiFlowLayout.TOP",
			"Center Vertical", new Integer( 16 ), "MultiFlowLayout.CENTER_VERTICAL",
			"Bottom", new Integer( 8 ), "MultiFlowLayout.BOTTOM"			
		};

		// Fill choices run from 0 to 3 in list order, each with its FillStyle initializer string.
		Object[] fillValues = {
			"FORM FILL", new Integer(0), "FillStyle.FORM_FILL",
			"FORM FIXED", new Integer(1), "FillStyle.FORM_FIXED",
			"WINDOW FIXED", new Integer(2), "FillStyle.WINDOW_FIXED",
			"WINDOW FILL", new Integer(3), "FillStyle.WINDOW_FILL"			
		};


		// Descriptors with enumerationValues show named choices instead of numbers, and only
		// category uses ListPropertyEditor, with an enumerationList attribute of Category.
		// Context-menu text exists for F2 through F9, F11 and F12, and the f-key scripts follow
		// the same set. Every script descriptor from functionsScript to backgroundScript is hidden
		// and uses its own property name as its short description. The limits of 50 and 255
		// characters appear only in description text; nothing here enforces them.
		return new PropertyDescriptor[] {

			createPropertyDescriptor("anchor", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"Select the container edge this control is anchored to."
			}),

			createPropertyDescriptor("closeBox", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"Set to true if you want the user to be able to close the form with " +
				"the close box in the upper right hand corner."
			}), 

			createPropertyDescriptor("refresh", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"Specifies the maximum number of seconds that can elapse before an HTML form is refreshed."
			}),
			
			createPropertyDescriptor("dock", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"Select the docking location for the control."
			}),

			createPropertyDescriptor("tabIndex", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"Define the position in the tab order for this control when an operator "
				 + "tabs between controls on the form."
			}),

			createPropertyDescriptor("tabStop", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"Set to true to allow operators to use the Tab key to give focus to the control."
			}),

			createPropertyDescriptor("backColor", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The background color of the component."
			}),

			createPropertyDescriptor("font", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The font, size, and style used to display text associated with the component."
			}),

			createPropertyDescriptor("foreColor", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The foreground color of the component."
			}),

			createPropertyDescriptor("layoutStyle", new Object[]
			{
				"enumerationValues",
				layoutStyles,
				"shortDescription",
				"The style of layout to use for this component."
			}),

			createPropertyDescriptor("hgap", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The horizontal gap used for grid and flow layouts."
			}),

			createPropertyDescriptor("vgap", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The vertical gap used for grid and flow layouts."
			}),

			createPropertyDescriptor("gridLayoutRows", new Object[]
			{
				"shortDescription",
				"The number of rows used for a grid layout."
			}),

			createPropertyDescriptor("gridLayoutColumns", new Object[]
			{
				"shortDescription",
				"The number of columns used for a grid layout."
			}),

			createPropertyDescriptor("flowAlignment", new Object[]
			{
				"enumerationValues",
				alignmentValues,
				"shortDescription",
				"The style of alignment to use for a flow layout."
			}),

			createPropertyDescriptor("borderStyle", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"enumerationValues",
				borderValues,
				"shortDescription",
				"The style of the border."
			}),

			createPropertyDescriptor("category", new Object[]
			{
				"propertyEditorClass",
				ListPropertyEditor.class,
				"enumerationList",
				"Category",
				"shortDescription",
				"The category for this object. Maximum 50 characters."
			}),

			createPropertyDescriptor("contextNameF2", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F2 context menu."
			}),

			createPropertyDescriptor("contextNameF3", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F3 context menu."
			}),

			createPropertyDescriptor("contextNameF4", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F4 context menu."
			}),

			createPropertyDescriptor("contextNameF5", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F5 context menu."
			}),

			createPropertyDescriptor("contextNameF6", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F6 context menu."
			}),

			createPropertyDescriptor("contextNameF7", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F7 context menu."
			}),

			createPropertyDescriptor("contextNameF8", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F8 context menu."
			}),

			createPropertyDescriptor("contextNameF9", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F9 context menu."
			}),

			createPropertyDescriptor("contextNameF11", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text to display in the F11 context menu."
			}),

			createPropertyDescriptor("contextNameF12", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The text used for the F12 context menu."
			}),

			createPropertyDescriptor("description", new Object[]
			{
				"expert",
				Boolean.TRUE,
				"shortDescription",
				"The description for this object. Maximum 255 characters."
			}),

			createPropertyDescriptor("fill", new Object[]
			{
				"enumerationValues",
				fillValues,
				"shortDescription",
				"Defines the relationship of the form to the display window it opens in."
			}), 

			createPropertyDescriptor("text", new Object[]
			{
				"shortDescription",
				"Text associated with the component. Depending on component, may " +
				"appear on or beside component or in title bar of form."
			}),

			createPropertyDescriptor("textId", new Object[]
			{
				"shortDescription",
				"If the messages property has been set, then select the messageId "+
				"used for localized text."
			}),

			// ************* Events *********************

			createPropertyDescriptor("functionsScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"functionsScript"
			}),

			createPropertyDescriptor("activateScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"activateScript"
			}),

			createPropertyDescriptor("clickScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"clickScript"
			}),


			createPropertyDescriptor("closeFormScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"closeFormScript"
			}),


			createPropertyDescriptor("deactivateScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"deactivateScript"
			}),

			createPropertyDescriptor("f2Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f2Script"
			}),


			createPropertyDescriptor("f3Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f3Script"
			}),


			createPropertyDescriptor("f4Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f4Script"
			}),


			createPropertyDescriptor("f5Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f5Script"
			}),


			createPropertyDescriptor("f6Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f6Script"
			}),


			createPropertyDescriptor("f7Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f7Script"
			}),


			createPropertyDescriptor("f8Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f8Script"
			}),


			createPropertyDescriptor("f9Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f9Script"
			}),


			createPropertyDescriptor("f11Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f11Script"
			}),


			createPropertyDescriptor("f12Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"f12Script"
			}),


			createPropertyDescriptor("initFormScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"initFormScript"
			}),


			createPropertyDescriptor("user1Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"user1Script"
			}),


			createPropertyDescriptor("user2Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"user2Script"
			}),


			createPropertyDescriptor("user3Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"user3Script"
			}),


			createPropertyDescriptor("user4Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"user4Script"
			}),


			createPropertyDescriptor("user5Script", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"user5Script"
			}),


			createPropertyDescriptor("userChangedScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"userChangedScript"
			}),

			createPropertyDescriptor("backgroundScript", new Object[]
			{
				"hidden",
				Boolean.TRUE,
				"shortDescription",
				"backgroundScript"
			}),
	};

	}

    /**
     * Supplies only the 16x16 colour palette icon itself and leaves every other icon type to the
     * superclass.
     */
    public Image getIcon(int iconType)
    {
        switch (iconType)
        {
            case BeanInfo.ICON_COLOR_16x16:
				{
					Image img = null;
					// Form.gif is preferred; a null result from loadImage moves on to the generic
					// image.
					img = loadImage("images/Form.gif");			
					if (img != null)
					{
						return img;
					}					
					else
					{
						// The generic CComponent.gif is returned as loaded, so a null result here
						// reaches the caller.
						img = loadImage("images/CComponent.gif");						
						return img;						
					}
		    }
            // Any other requested icon type, such as the 32x32 or monochrome variants, is resolved
            // by DBaseBeanInfo.
            default:
            {
                return super.getIcon(iconType);
            }
        }
    }

}
