/*
 * Describes the DsChart bean to JavaBeans tools: its descriptor, sixteen properties and a 16x16
 * color icon. Each property is built from name/value attribute pairs through the base class. Ten
 * are marked expert, the item-selected script is hidden, and the chart style offers a fixed list
 * of choices. A missing chart image falls back to a generic component image, and other icon types
 * go to the base class.
 */
package com.allevia.compatibility.ui.chart;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class DsChartBeanInfo extends DBaseBeanInfo
{
	private static final Class classDsChart = DsChart.class;

	//-------------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		return this.createBeanDescriptor( classDsChart, new Object[]
		{
			"preferred", Boolean.TRUE,
			"shortDescription", "A charting component."
		} );
	}

	//-------------------------------------------------------------------------
	private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] attributeValues )
	{
		// Fixes the bean class to DsChart, so each entry below gives only a property name and its
		// attribute pairs.
		return super.createPropertyDescriptor( classDsChart, propertyName, attributeValues );
	}

	//-------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
        // Flat list of triples for the enumerationValues attribute: the name shown in the editor,
        // the Integer stored in the property, and a string form of the value for tools that write
        // code. For example, choosing Bar Chart stores 2 with the text DsDataset.BAR_MODE. A new
        // style must be added as a full triple, since a missing member shifts every later name and
        // value.
        Object[] chartStyles = new Object[] {"Line Chart", new Integer(1), "DsDataset.POINT_MODE",
                                            "Bar Chart", new Integer(2), "DsDataset.BAR_MODE",
                                            "Stacked Bar Chart", new Integer(3), "DsDataset.STACKBAR_MODE",
                                            "Pie Chart", new Integer(4), "DsDataset.PIE_MODE",
                                            "Box and Whiskers Chart", new Integer(5), "DsDataset.BOX_WHISKER_MODE"};

		// Entries without an expert or hidden flag, here chartStyle and the four axis-label
		// entries, appear in a tool's normal view. Names with two leading capitals, such as
		// XAxisLabel, keep them, as the JavaBeans naming rule does not lowercase such names.
		return new PropertyDescriptor[]
		{
			this.createPropertyDescriptor( "backColor", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "The background color of the component."
			} ),
			this.createPropertyDescriptor( "font", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used to display text associated with the component."
			} ),
			this.createPropertyDescriptor( "foreColor", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "The foreground color of the component."
			} ),
			this.createPropertyDescriptor( "location", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			} ),
			this.createPropertyDescriptor( "itemSelectedScript", new Object[]
			{
				"hidden", Boolean.TRUE,
				"shortDescription", "itemSelectedScript"
			} ),
			this.createPropertyDescriptor( "chartStyle", new Object[]
			{
                "enumerationValues", chartStyles,
				"shortDescription", "Select the style of the chart."
			} ),
			this.createPropertyDescriptor( "labelColor", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The color of the axis labels."
			} ),
			this.createPropertyDescriptor( "labelFont", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the axis labels."
			} ),
			this.createPropertyDescriptor( "legendColor", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The color of the chart legend."
			} ),
			this.createPropertyDescriptor( "legendFont", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the chart legend."
			} ),
			this.createPropertyDescriptor( "tickColor", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The color of the axis tick labels."
			} ),
			this.createPropertyDescriptor( "tickFont", new Object[]
			{
                "expert", Boolean.TRUE,
				"shortDescription", "The font, size, and style used for the axis tick labels."
			} ),
			this.createPropertyDescriptor( "XAxisLabel", new Object[]
			{
				"shortDescription", "The x-axis label."
			} ),
			this.createPropertyDescriptor( "XAxisLabelId", new Object[]
			{
				"shortDescription", "The message id used for localized x axis label"
			} ),
			this.createPropertyDescriptor( "YAxisLabel", new Object[]
			{
				"shortDescription", "The y-axis label."
			} ),
			this.createPropertyDescriptor( "YAxisLabelId", new Object[]
			{
				"shortDescription", "The message id used for localized y axis label"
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
					Image icon = this.loadImage( "images/DsChart.gif" );
					// A null result from loading the chart image falls back to the generic
					// component image; only the 16x16 color type is handled here, and others go to
					// the base class.
					return icon != null ? icon : this.loadImage( "../images/CComponent.gif" );
				}
		}
		return super.getIcon( type );
	}
}
