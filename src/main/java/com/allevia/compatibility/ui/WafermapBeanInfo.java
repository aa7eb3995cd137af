/*
 * Describes the Wafermap to a visual bean builder. getBeanDescriptor marks the bean as preferred
 * and gives it a short description. getPropertyDescriptors lists the properties a property sheet
 * shows, each built from alternating attribute name/value pairs through a private helper that
 * binds the Wafermap class. getIcon supplies a small color image. The property names here line up
 * with Wafermap getter/setter pairs and with the names its setters pass to firePropertyChange, so
 * an edit made in the sheet and a later property-change notice refer to the same key.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Compatibility component
 * Bean info for Wafermap: defines the bean descriptor, the property
 * descriptors and the icon.
 */
public class WafermapBeanInfo extends DBaseBeanInfo
{
	/**
	 * One shared class reference, so the bean descriptor and every property descriptor point at
	 * the same bean class.
	 */
	private static final Class classWafermap = com.allevia.compatibility.ui.Wafermap.class;

	public BeanDescriptor getBeanDescriptor() 
	{
		// Attributes come as name/value pairs; "preferred" set to true asks tools to list the bean
		// prominently.
		return createBeanDescriptor(classWafermap,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "A control that displays a wafermap."});
   	}

	/**
	 * Shortens the many calls below by fixing the bean class for the superclass's three-argument
	 * form.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) 
	{
		return super.createPropertyDescriptor(classWafermap, name, values);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each row is a triple: the label shown in the editor, the Integer stored through
		// setFeatureLocation, and the Java expression a tool can emit into generated code;
		// choosing "Left" calls setFeatureLocation(2).
		final Object[] vWaferOrientationLocationValues =
		{
			"Top", new Integer(1), "JWafermap.FEATURE_TOP",
			"Left", new Integer(2), "JWafermap.FEATURE_LEFT",
			"Right", new Integer(3), "JWafermap.FEATURE_RIGHT",
			"Bottom", new Integer(4), "JWafermap.FEATURE_BOTTOM",
		};

		// Same triple layout for setFeatureType: "Notch" stores 2 and emits
		// JWafermap.FEATURE_NOTCH.
		final Object[] vWaferOrientationFeatureValues =
		{
			"Flat", new Integer(1), "JWafermap.FEATURE_FLAT",
			"Notch", new Integer(2), "JWafermap.FEATURE_NOTCH",
		};

		// The stored Integer is a position in this list, not millimetres; "Size 150mm" passes 5 to
		// setWaferSize.
		final Object[] vWaferSizeValues =
		{
			"Size 50mm", new Integer(1), "JWafermap.WAFER_SIZE_50",
			"Size 80mm", new Integer(2), "JWafermap.WAFER_SIZE_80",
			"Size 100mm", new Integer(3), "JWafermap.WAFER_SIZE_100",
			"Size 125mm", new Integer(4), "JWafermap.WAFER_SIZE_125",
			"Size 150mm", new Integer(5), "JWafermap.WAFER_SIZE_150",
			"Size 200mm", new Integer(6), "JWafermap.WAFER_SIZE_200",
		};

		// A name that matches no getter/setter pair on Wafermap would break descriptor creation,
		// so renaming a Wafermap property needs the same change here. "expert" keeps rarely used
		// properties out of basic views, and "hidden" keeps the raw script text, which
		// setDieSelectedScript stores under the dieSelected key, off the sheet.
		PropertyDescriptor vDescriptors[] =
		{
			createPropertyDescriptor("backColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The background color of the component."}),

			// font
			createPropertyDescriptor("font",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The font, size, and style used to display text associated with the component."}),

			// foreColor
			createPropertyDescriptor("foreColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The foreground color of the component."}),

			// location
			createPropertyDescriptor("location",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),

			// Wafermap properties
			createPropertyDescriptor("dieSelectedScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "dieSelectedScript"}),

			createPropertyDescriptor("borderColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Specify the color of the wafer border display."}),

			createPropertyDescriptor("bottomRowIndex",
				new Object[] {
					"shortDescription",	"Specify the index for the bottom row of the die."}),

			createPropertyDescriptor("drawBorder",
				new Object[] {
					"shortDescription",	"Set to true to display the wafer border."}),

			createPropertyDescriptor("drawDie",
				new Object[] {
					"shortDescription",	"Set to true to display the die including die color."}),

			createPropertyDescriptor("drawGrid",
				new Object[] {
					"shortDescription",	"Set to true to display the die grid."}),

			createPropertyDescriptor("drawText",
				new Object[] {
					"shortDescription",	"Set to true to display text."}),

			createPropertyDescriptor("edgeExclusion",
				new Object[] {
					"shortDescription",	"Specify the edge exclusion in microns. Determines whether those die are visible."}),

			createPropertyDescriptor("featureLocation",
				new Object[] {
					"enumerationValues", vWaferOrientationLocationValues,
					"shortDescription",	"Select where the feature on the wafer is drawn as defined by the SEMI specification."}),

			createPropertyDescriptor("featureType",
				new Object[] {
					"enumerationValues", vWaferOrientationFeatureValues,
					"shortDescription",	"Select the feature type of the wafer."}),

			createPropertyDescriptor("gridColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription",	"The color used to draw the grid."}),

			createPropertyDescriptor("gridOffsetX",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription",	"Specify the amount to offset the die grid along the x axis in microns."}),

			createPropertyDescriptor("gridOffsetY",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription",	"Specify the amount to offset the die grid along the y axis in microns."}),

			createPropertyDescriptor("leftColumnIndex",
				new Object[] {
					"shortDescription",	"Specify the index of the left die column."}),

			createPropertyDescriptor("nameColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription",	"The color used to draw the name."}),

			createPropertyDescriptor("rightColumnIndex",
				new Object[] {
					"shortDescription",	"Specify the index of the right die column."}),

			createPropertyDescriptor("showDieOnBorder",
				new Object[] {
					"shortDescription",	"Set to true if the display includes the die on the wafer border."}),

			createPropertyDescriptor("topRowIndex",
				new Object[] {
					"shortDescription",	"Specify the index of the top die row."}),

			createPropertyDescriptor("waferSize",
				new Object[] {
					"enumerationValues", vWaferSizeValues,
					"shortDescription",	"Select the size of the wafer on display."})
		};

		// The array and its enumeration tables are rebuilt on every call, so a caller that changes
		// the result does not affect later calls.
		return vDescriptors;
	}

	/**
	 * Only the 16x16 color icon is custom; falls back to the generic
	 * component image when the wafermap image is missing.
	 */
	public java.awt.Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
		case ICON_COLOR_16x16:
			Image vImage = loadImage("images/" + "Wafermap" + ".gif");
			return vImage != null ? vImage : loadImage("images/CComponent.gif");
		}
		// Every kind other than ICON_COLOR_16x16, including the 32x32 color icon, takes whatever
		// the superclass supplies.
		return super.getIcon(iconKind);
	}

}
