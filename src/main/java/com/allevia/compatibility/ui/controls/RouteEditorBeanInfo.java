/*
 * Supplies JavaBeans metadata for RouteEditor: a preferred bean descriptor, five property
 * descriptors and a 16x16 color icon. Each descriptor is built by the DBaseBeanInfo helpers from
 * the RouteEditor class plus an attribute array of alternating name and value entries.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class RouteEditorBeanInfo extends DBaseBeanInfo {

	private static final Class	classRouteEditor= RouteEditor.class;


	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(
			classRouteEditor
			,new Object [] { 
				"preferred",	Boolean.TRUE
				,"shortDescription", "RouteEditor."
			}
		);
	}


	/**
	 * Fixes the bean class to RouteEditor, so each call below passes only the property name and
	 * its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes){
		return super.createPropertyDescriptor(classRouteEditor, propertyName, attributes);
	}
	public PropertyDescriptor[] getPropertyDescriptors() {

		// backColor, font, foreColor and location are marked expert; routeStepSelectedScript is
		// marked hidden.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[]{
			createPropertyDescriptor(
				"backColor",					new Object[] {
"expert"				,	Boolean.TRUE
,"shortDescription"		,	"The background color of the component."
} 
			),
			createPropertyDescriptor(
				"font",					new Object[] {
"expert"				,	Boolean.TRUE
,"shortDescription"		, "The font, size, and style used to display text associated with the component."

} 
			),
			createPropertyDescriptor(
				"foreColor",					new Object[] {
"expert"				,	Boolean.TRUE
 ,"shortDescription"		,	"The foreground color of the component."
}
			),
			createPropertyDescriptor(
				"location",					new Object[] {
"expert"				,	Boolean.TRUE
,"shortDescription"		,	"Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." 
}
			),
			createPropertyDescriptor(
				"routeStepSelectedScript",					new Object[] {
"hidden"				,	Boolean.TRUE
 ,"shortDescription"		,	"routeStepSelectedScript"
}
			),
		};
		
		return propertyDescriptors;
	}
	/**
	* Method to return an image. The image returned is based on the
	* argument to this method.
	*
	* @param iconKind Constant indicating the expected type/size of the image.
	* @return An image object, or null if no image matching the iconKind 
	* 			argument can be found.
	*/
	public Image getIcon(int iconKind) {

		// Only ICON_COLOR_16x16 gets its own image here; every other icon kind falls through to
		// the superclass.
		switch( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16:
			{
				Image returnImage	= null;
				String	imageName	= "images/RouteEditor.gif"; 

				returnImage = loadImage( imageName );
				if( returnImage != null )
					return returnImage;
			
				// Reached when loadImage returns null for the RouteEditor image; this generic
				// image is returned even if it is null too.
				returnImage = loadImage( "../images/CComponent.gif" );
				return returnImage;
			}
		} // switch( iconKind ) .

		return super.getIcon( iconKind );
	}
}
