/*
 * Gives a builder tool JavaBeans metadata for LiveDataBrowser: a preferred bean descriptor,
 * descriptors for location, password and userName, and a 16x16 colour icon. Each descriptor is
 * built by DBaseBeanInfo helpers from a flat array of alternating attribute names and values.
 */
package com.allevia.compatibility.ui.livedata;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.PasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class LiveDataBrowserBeanInfo extends DBaseBeanInfo {
	private static final Class classLiveDataBrowser = LiveDataBrowser.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor( classLiveDataBrowser, new Object[] {
			"preferred", Boolean.TRUE,
			"shortDescription", "A browser for browsing OPC."
		} );
	}

	/**
	 * Binds the inherited helper to LiveDataBrowser, so each entry below gives only the property
	 * name and attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
		return super.createPropertyDescriptor( classLiveDataBrowser, name, values );
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only these three properties are listed; password is edited through
		// PasswordPropertyEditor, and location is marked expert.
		return new PropertyDescriptor[] {
			createPropertyDescriptor( "location", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			} ),
			createPropertyDescriptor( "password", new Object[] {
				"propertyEditorClass", PasswordPropertyEditor.class,
				"shortDescription", "Specify the password for LiveData."
			} ),
			createPropertyDescriptor( "userName", new Object[] {
				"shortDescription", "Specify the user name for LiveData."
			} )
		};
	}

	public java.awt.Image getIcon(int kind) {
		switch ( kind ) {
			case BeanInfo.ICON_COLOR_16x16:
				Image image = loadImage( "images/LiveDataBrowser.gif" );
				// Falls back to the generic component icon when the specific image cannot be
				// loaded; other icon kinds go to the superclass.
				if ( image == null ) {
					image = loadImage( "images/CComponent.gif" );
				}
				return image;
			default:
				return super.getIcon( kind );
		}
	}
}
