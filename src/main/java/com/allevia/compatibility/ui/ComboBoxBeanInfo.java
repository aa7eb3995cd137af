/*
 * Supplies design-time bean metadata for ComboBox: a bean descriptor marked preferred, a fixed set
 * of property descriptors with short descriptions and expert or hidden flags, and a palette icon.
 * Each descriptor comes from the inherited factory, which is given ComboBox.class and a flat array
 * of alternating attribute names and values. As a result, all the metadata built here is tied to
 * that one class.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ComboBoxBeanInfo extends DBaseBeanInfo {
	
    // =======================================================================
    //  Constants
    // =======================================================================

    private static final Class classComboBox = ComboBox.class;

    /**
     * The bean is flagged preferred and given a one-line description. Both are passed as name and
     * value pairs to the inherited factory.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(classComboBox, new Object[] {
            "preferred", Boolean.TRUE,
            "shortDescription", "A combination of a text field and a drop-down list."
        });
    }

    /**
     * Fixes the target class for the inherited factory, so each entry in getPropertyDescriptors
     * passes only a property name and its attribute array.
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] values) {
        return super.createPropertyDescriptor(classComboBox, propertyName, values);
    }

    /**
     * A new descriptor array is built on every call, listing the properties in the order written
     * below.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Style choices are triples of display name, stored integer and Java source expression,
        // following the java.beans enumerationValues convention: DROP DOWN maps to 1 and DROP DOWN
        // LIST to 2.
        final Object styleValues[] = {
        	"DROP DOWN", 	new Integer(1), "ComboBoxStyle.DROPDOWN",
        	"DROP DOWN LIST",new Integer(2),	"ComboBoxStyle.DROPDOWNLIST"
        };

		// The three script properties are marked hidden, and the color, font, location,
		// maxDropDownItems and textId entries are marked expert. The sorted, stringVector, style
		// and text entries carry neither flag, and text also gives canSetText under isEditable.
		return new PropertyDescriptor[] {
            createPropertyDescriptor("backColor", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "The background color of the component."
            }),

            createPropertyDescriptor("font", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "The font, size, and style used to display text associated with the component."
            }),

            createPropertyDescriptor("foreColor", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "The foreground color of the component."
            }),

            createPropertyDescriptor("location", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "Define left and top edge positions of component " +
                "relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
            }),


            createPropertyDescriptor("clickScript", new Object[] {
            	"hidden",	Boolean.TRUE,
                "shortDescription", "clickScript"
            }),

            createPropertyDescriptor("selectedIndexChangedScript", new Object[] {
            	"hidden",	Boolean.TRUE,
                "shortDescription", "selectedIndexChangedScript"
            }),
            
            createPropertyDescriptor("textChangedScript", new Object[] {
            	"hidden",	Boolean.TRUE,
                "shortDescription", "textChangedScript"
            }),
            
            createPropertyDescriptor("maxDropDownItems", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "The maximum number of entries to display in the dropdown list. " +
                "A scrollbar appears if the number exceeds the space."
            }),

            createPropertyDescriptor("sorted", new Object[] {
                "shortDescription", "Select true if you want the list items sorted alphabetically."
             }),

            createPropertyDescriptor("stringVector", new Object[] {
                "shortDescription", "Click the ellipses to specify string elements for the combobox."
            }),
            
            createPropertyDescriptor("style", new Object[] {
            	"enumerationValues",	styleValues,
            	"shortDescription",	"Select DROP DOWN LIST to allow selection from list only. " +
            	"Select DROP DOWN to allow selection or text entry."
            }),
            
            createPropertyDescriptor("text", new Object[] {
            	"isEditable",		"canSetText",
                "shortDescription", "Enter default text to appear in the combobox. You can only set if the style property is set to DROP DOWN."
            	}),
            	
            createPropertyDescriptor("textId", new Object[] {
                "expert",	Boolean.TRUE,
                "shortDescription", "If the messages property has been set, then select the " +
                		"messageId used for localized text."
            }),
        };
    }
	
    /**
     * Only the 16x16 color kind gets a ComboBox-specific image. If that resource fails to load,
     * the generic component image is returned instead.
     */
    public Image getIcon(int iconKind) {
		switch(iconKind) {
			case ICON_COLOR_16x16: {
				Image icon = loadImage( "images/ComboBox.gif" );
				if ( icon != null ) {
					return icon;
				} else {
					// Fall back to the generic component icon.
					return loadImage( "images/CComponent.gif" );
				}
			}
		}

		// Every icon kind other than 16x16 color is left to the superclass.
		return super.getIcon(iconKind);
	}
}
