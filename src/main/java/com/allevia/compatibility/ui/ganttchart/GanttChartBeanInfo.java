/*
 * Describes the GanttChart component to JavaBeans tools. The bean descriptor names
 * GanttChartCustomizer as its editor. The property list marks most styling properties as expert
 * and hides columns and itemSelectedScript. A chart-specific 16x16 colour icon is supplied. Each
 * descriptor is built by helpers of DBaseBeanInfo from the bean class plus an array of alternating
 * attribute names and values.
 */
package com.allevia.compatibility.ui.ganttchart;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class GanttChartBeanInfo extends DBaseBeanInfo {

	/**
	 * Bean class passed to every descriptor helper, so all descriptors built here refer to
	 * GanttChart.
	 */
	private static final Class classGanttChart = GanttChart.class;

/**
 * Returns a Bean descriptor that describes a bean as a whole.
 *
 * @return a description of the bean.
 */
public BeanDescriptor getBeanDescriptor() {
	// The array alternates attribute names and values; customizerClass points tools at
	// GanttChartCustomizer, which edits the chart's column list.
	return createBeanDescriptor(classGanttChart, new Object[] {
		"customizerClass", GanttChartCustomizer.class,
		"preferred", Boolean.TRUE,
		"shortDescription", "A gantt chart component.",
	});
}

/**
 * Binds the bean class once, so each entry below only supplies a property name and its attribute
 * pairs.
 */
private PropertyDescriptor createPropertyDescriptor(String name,
		Object[] attributeAssignments) {
	return super.createPropertyDescriptor(classGanttChart, name, attributeAssignments);
}

/**
 * Returns property descriptors that describe properties of a bean.
 *
 * @return a description of the bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	// Most entries are flagged expert. columns and itemSelectedScript are hidden instead; the
	// column list is changed through the customizer, which calls setColumns.
	return new PropertyDescriptor[] {
		createPropertyDescriptor("alternateRowColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The alternate row color of the component."
		}),
		createPropertyDescriptor("backColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The background color of the component."
		}),
		createPropertyDescriptor("columns", new Object[] {
			"hidden", Boolean.TRUE,
			"shortDescription", "columns.",
		}),
		createPropertyDescriptor("font", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The font, size, and style used to display text associated with the component."
		}),
		createPropertyDescriptor("foreColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The foreground color of the component."
		}),
		createPropertyDescriptor("lineColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The line color of the component."
		}),
		createPropertyDescriptor("headerBackColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The background color of the component's header."
		}),
		createPropertyDescriptor("headerFont", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The font of the component's header."
		}),
		createPropertyDescriptor("headerForeColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The foreground color of the component's header."
		}),
		createPropertyDescriptor("location", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
		}),
		createPropertyDescriptor("itemSelectedScript", new Object[] {
			"hidden", Boolean.TRUE,
			"shortDescription", "itemSelectedScript",
		}),
		createPropertyDescriptor("headerHeight", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The height of the header in pixels."
		}),
		createPropertyDescriptor("rowHeight", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The height of the row in pixels."
		}),
		createPropertyDescriptor("selectedTaskColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The color of the selected task bar."
		}),
		createPropertyDescriptor("selectionBackColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The background color of the component's current selection."
		}),
		createPropertyDescriptor("selectionForeColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The foreground color of the component's current selection."
		}),
		createPropertyDescriptor("taskColor", new Object[] {
			"expert", Boolean.TRUE,
			"shortDescription", "The color of the task bar."
		}),
	};
}

/**
 * Returns an image of the bean.
 *
 * @param iconKind the icon kind (color, monochrome, large or small).
 */
public Image getIcon(int iconKind) {
	// Only the 16x16 colour icon is handled here; every other kind falls through to the
	// superclass.
	switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16: {
			// When the chart image cannot be loaded, loadImage gives null and the generic
			// component image one directory up is returned instead.
			Image img = loadImage("images/GanttChart.gif");
			if (img != null)
				return img;
			return loadImage("../images/CComponent.gif");
		}
	}
	return super.getIcon(iconKind);
}

}
