/*
 * Supplies the JavaBeans metadata for the Edit control: a bean descriptor, the property
 * descriptors a property sheet shows and a 16x16 color icon. Each descriptor is built by a helper
 * inherited from DBaseBeanInfo from an Object array that alternates a key, such as "expert",
 * "hidden" or "enumerationValues", with its value. The property list binds every name to the Edit
 * class through a private overload, so the names given must match that class's properties.
 * Fixed-choice properties get flat lookup tables that are passed in under "enumerationValues".
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Holds no per-instance state; each call to getPropertyDescriptors builds new tables and new
 * descriptors, so nothing is cached between introspection requests.
 */
public class EditBeanInfo extends DBaseBeanInfo {

	// class this BeanInfo describes
	private static final Class classEdit = Edit.class;

	/**
	 * Constructor does nothing special just calls super
	 */
	public EditBeanInfo() {
	}

	/**
	 * Supply bean-level BeanDescriptor information.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The pairs array must keep an even length, key then value; dropping one element would
		// shift every later key onto a value.
		return createBeanDescriptor(
			classEdit, new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "A control used to edit text." });
	}

	/**
	 * Try to avoid use, use the super one.
	 */
	private PropertyDescriptor createPropertyDescriptor(String strPropertyName, Object[] rgoNameValuePairs) {
		// Just call super
		return super.createPropertyDescriptor(classEdit, strPropertyName, rgoNameValuePairs);
	}

	/**
	 * Property descriptors shown in the property sheet.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		// Each entry is three consecutive elements: display name, stored integer, constant name.
		// For example, "FIXED 3D" stores 2 and shows as "BorderStyle.FIXED_3D", so the array
		// length must stay a multiple of three.
		final Object[] BORDER_VALUES = {

			// Triples of name, integer value, constant name
			"NONE", new Integer(0), "BorderStyle.NONE",
			"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
			"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
			"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"

		};

		// RIGHT is 1 and CENTER is 2, so the stored integer follows this table's order, not the
		// visual left-center-right order.
		final Object[] TEXTALIGN_VALUES = {

			// Triples of name, integer value, constant name
			"LEFT", new Integer(0), "HorizontalAlignment.LEFT",
			"RIGHT", new Integer(1), "HorizontalAlignment.RIGHT",
			"CENTER", new Integer(2), "HorizontalAlignment.CENTER"
		};

		// NORMAL, UPPER and LOWER store 0, 1 and 2, in the same triple layout as the tables above.
		final Object[] CHARCASE_VALUES = {

			// Triples of name, integer value, constant name
			"NORMAL", new Integer(0), "CharacterCasing.NORMAL",
			"UPPER", new Integer(1), "CharacterCasing.UPPER",
			"LOWER", new Integer(2), "CharacterCasing.LOWER"
		};

		// Five choices stored as 0 to 4, with AUTO last; the description below notes that scroll
		// bars need multiline set to true.
		final Object[] SCROLLBARS_VALUES = {

			// Triples of name, integer value, constant name
			"NONE", new Integer(0), "ScrollBars.NONE",
			"HORIZONTAL", new Integer(1), "ScrollBars.HORIZONTAL",
			"VERTICAL", new Integer(2), "ScrollBars.VERTICAL",
			"BOTH", new Integer(3), "ScrollBars.BOTH",
			"AUTO", new Integer(4), "ScrollBars.AUTO"
		};


		// Every entry goes through the private createPropertyDescriptor, which supplies
		// Edit.class. The borderColor entry passes the String "canSetBorderColor" under
		// "isEditable" rather than a Boolean. The five script properties at the end are marked
		// hidden.
		return new PropertyDescriptor[]{
			createPropertyDescriptor("backColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component." }),
			createPropertyDescriptor("borderColor", new Object[] {
				"isEditable", "canSetBorderColor",
				"shortDescription", "The border color of the edit control. It is editable"+
									" when the border style is FIXED SINGLE." }),
			createPropertyDescriptor("font", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size and style used to display text associated with the component." }),
			createPropertyDescriptor("foreColor", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component." }),
			createPropertyDescriptor("location", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top"+
									" edge positions of component relative to its container."+
									" In pixels. Left edge: X. Right edge: Y. Origin is"+
									" upper left corner of container." }),
			createPropertyDescriptor("acceptsReturn", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Set to true to allow return characters"+
					" as input. The multiline property must be set to true." }),

			createPropertyDescriptor("borderStyle", new Object[] {
				"enumerationValues", BORDER_VALUES,
				"shortDescription", "Select the type of border around the component." }),

			createPropertyDescriptor("characterCasing", new Object[] {
				"expert", Boolean.TRUE,
				"enumerationValues", CHARCASE_VALUES,
				"shortDescription", "Set to NORMAL to display text as entered by the user."+
						" Set to UPPER to convert text to uppercase. Set to LOWER to convert text to"+
						" lower case." }),

			createPropertyDescriptor("maxLength", new Object[] {
				"shortDescription", "Set the maximum number of characters accepted by the"+
						" control, set to 0 to allow any number of characters." }),

			createPropertyDescriptor("multiline", new Object[] {
				"shortDescription", "Set to true if you want the user to be able to"+
						" enter multiple lines of text." }),

			createPropertyDescriptor("hideSelection", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Set to true to hide sub-selected text when the"+
						" control loses focus." }),

			createPropertyDescriptor("passwordChar", new Object[] {
				"shortDescription", "The character to display in place of text entered by"+
						" user. For example, use to hide text for password entry." }),

			createPropertyDescriptor("readOnly", new Object[] {
				"shortDescription", "Set to true to make text in edit control read-only."+
						" The text can be selected, but not changed." }),

			createPropertyDescriptor("scrollBars", new Object[] {
				"expert", Boolean.TRUE,
				"enumerationValues", SCROLLBARS_VALUES,
				"shortDescription", "Select the scrollbar type. The multiline property"+
						" must be set to true." }),

			createPropertyDescriptor("text", new Object[] {
				"shortDescription", "Enter default text to appear in the edit box." }),

			createPropertyDescriptor("textAlign", new Object[] {
				"enumerationValues", TEXTALIGN_VALUES,
				"shortDescription", "Select the alignment for text entered in the edit control." }),

			createPropertyDescriptor("textId", new Object[] {
				"shortDescription", "The messageId used for localized text" }),

			createPropertyDescriptor("wordWrap", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Set to true to automatically wrap lines. The multiline"+
						" property must be set to true." }),

			// hidden scripts
			createPropertyDescriptor("doubleClickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "doubleClickScript" }),
			createPropertyDescriptor("enterScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "enterScript" }),
			createPropertyDescriptor("leaveScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "leaveScript" }),
			createPropertyDescriptor("returnPressedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "returnPressedScript" }),
			createPropertyDescriptor("textChangedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "textChangedScript" })
		};
	}


	/**
	 * Icons. Falls back to the generic component icon if the edit icon is missing.
	 */
	public Image getIcon(int iIconKind) {

		// Only the 16x16 color kind is answered here; every other icon kind is delegated to the
		// parent class.
		switch (iIconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				Image iconColor16 = loadImage("images/Edit.gif");
				// If Edit.gif loads as null, the generic CComponent.gif is loaded instead; that
				// second load may also return null, and then null is returned.
				return iconColor16 != null ? iconColor16 : loadImage("images/CComponent.gif");

			default:
				// Covers the 32x32 and monochrome kinds, leaving them to whatever the parent class
				// provides.
				return super.getIcon(iIconKind);
		}
	}


}
