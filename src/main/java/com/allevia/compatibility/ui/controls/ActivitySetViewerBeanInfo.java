/*
 * Describes ActivitySetViewer to JavaBeans tools as a preferred bean with eight properties and a
 * 16x16 color icon. The element-selected script is hidden and the other seven are marked expert,
 * so tools that hide expert properties show none of them by default. The icon falls back to a
 * generic component image when the viewer's own image does not load.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivitySetViewerBeanInfo extends DBaseBeanInfo
{
	private static final Class classActivitySetViewer = ActivitySetViewer.class;

	//-------------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		return this.createBeanDescriptor( classActivitySetViewer, new Object[]
		{
			"preferred", Boolean.TRUE,
			"shortDescription", "ActivitySetViewer."
		} );
	}

	//-------------------------------------------------------------------------
	private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] attributeValues )
	{
		// Ties every descriptor here to ActivitySetViewer, so the names below must match its
		// accessor pairs, such as gridSize with getGridSize and setGridSize.
		return super.createPropertyDescriptor( classActivitySetViewer, propertyName, attributeValues );
	}

	//-------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Entries are kept in alphabetical order. The hidden script entry corresponds to the value
		// the viewer stores under its elementSelected event name.
		return new PropertyDescriptor[]
		{
			this.createPropertyDescriptor( "elementSelectedScript", new Object[]
			{
				"hidden", Boolean.TRUE,
				"shortDescription", "elementSelectedScript"
			} ),
			this.createPropertyDescriptor( "gridSize", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Grid size."
			} ),
			this.createPropertyDescriptor( "location", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			} ),
			this.createPropertyDescriptor( "showGrid", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Show/Hide grid line."
			} ),
			this.createPropertyDescriptor( "showStepName", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Show/Hide ActivitySetStep name."
			} ),
			this.createPropertyDescriptor( "showTransitionCondition", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Show/Hide ActivitySetTransition condition."
			} ),
			this.createPropertyDescriptor( "showTransitionName", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Show/Hide ActivitySetTransition name."
			} ),
			this.createPropertyDescriptor( "textWidth", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Maximum width (in pixels) for text, default is 0 for no limitation."
			} )
		};
	}

	//-------------------------------------------------------------------------
	public Image getIcon( int type )
	{
		switch( type )
		{
			case BeanInfo.ICON_COLOR_16x16:
				{
					Image icon = this.loadImage( "images/ActivitySetViewer.gif" );
					// A null result for the viewer's image falls back to the generic component
					// image; other icon types go to the base class.
					return icon != null ? icon : this.loadImage( "../images/CComponent.gif" );
				}
		}
		return super.getIcon( type );
	}
}
