/*
 * Supplies design-time bean metadata for DateTimePicker: a preferred bean descriptor, property
 * descriptors with short descriptions, a format enumeration and a palette icon. Each descriptor is
 * built by the inherited factory from DateTimePicker.class and a flat array of alternating
 * attribute names and values. Of the listed properties, only font and location are marked expert,
 * and only valueChangedScript is hidden.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DateTimePickerBeanInfo extends DBaseBeanInfo {

	/**
	 * The bean descriptor and every property descriptor here are created against this one class
	 * object.
	 */
	private static final Class classDateTimePicker = DateTimePicker.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classDateTimePicker, new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "A control used to select and display dates or times."
		});
	}

	/**
	 * Fixes the target class, so each entry in getPropertyDescriptors passes only a property name
	 * and its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] values) {
		return super.createPropertyDescriptor(classDateTimePicker, propertyName, values);
	}

public PropertyDescriptor[] getPropertyDescriptors() {
	// Triples of display name, stored integer and Java source expression, following the java.beans
	// enumerationValues convention. The integers 0 to 3 are written out literally rather than read
	// from DateTimePickerFormat.
	final Object formatValues[] = {
	"LONG",		new Integer(0),	"DateTimePickerFormat.LONG",
	"SHORT",	new Integer(1),	"DateTimePickerFormat.SHORT",
	"TIME",		new Integer(2),	"DateTimePickerFormat.TIME",
	"CUSTOM",	new Integer(3),	"DateTimePickerFormat.CUSTOM"
	};
	
	return new PropertyDescriptor[] {
		createPropertyDescriptor("font", new Object[] {
			"expert",	Boolean.TRUE,
			"shortDescription", "The font, size, and style used to display text associated with the component."
		}),
		createPropertyDescriptor("location", new Object[] {
			"expert",	Boolean.TRUE,
			"shortDescription", "Define left and top edge positions of component relative to its container. " +
			"In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
		}),
		createPropertyDescriptor("customFormat", new Object[] {
			"shortDescription", "If you set the format property to CUSTOM, then define the custom format to display date and time information."
		}),
		createPropertyDescriptor("format", new Object[] {
			"enumerationValues",	formatValues,
			"shortDescription", "Select the date and time display type. If you select CUSTOM, then you must define the customFormat property."
		}),
		createPropertyDescriptor("maxDate", new Object[] {
			"shortDescription", "Enter the latest date an operator is allowed to select."
		}),
		createPropertyDescriptor("minDate", new Object[] {
			"shortDescription", "Enter the earliest date an operator is allowed to select."
		}),
		createPropertyDescriptor("showNone", new Object[] {
			"shortDescription", "Set to true if you want the control to include a checkbox users can uncheck to not select a date."
		}),
		createPropertyDescriptor("showUpDown", new Object[] {
			"shortDescription", "Set to true if you want operators to select the date using up and down arrows. Set to false if you want them to select from a dropdown calendar."
		}),
		createPropertyDescriptor("valueChangedScript", new Object[] {
			"hidden", Boolean.TRUE,
			"shortDescription", "valueChangedScript"
		}),
		};
	}

	/**
	 * Only the 16x16 color kind gets its own image, falling back to the generic component image
	 * when loading fails. Every other kind is left to the superclass.
	 */
	public Image getIcon(int iconKind) {
		switch(iconKind) {
			case ICON_COLOR_16x16: {
				Image icon = loadImage( "images/DateTimePicker.gif" );
				if ( icon != null ) {
					return icon;
				} else {
					// Fall back to the generic component icon.
					return loadImage( "images/CComponent.gif" );
				}
			}
		}
		
		return super.getIcon(iconKind);
	}
}
