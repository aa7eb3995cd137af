/*
 * Describes PlantScheduler to JavaBeans introspection: a bean descriptor marked as preferred with
 * a short description, thirteen property descriptors with attribute flags, and a 16x16 colour
 * icon. Each descriptor is built through the base class helpers, bound to the scheduler class.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PlantSchedulerBeanInfo extends DBaseBeanInfo
{
	/**
	 * Shared by every descriptor so all of them target the scheduler class.
	 */
	private static final Class classPlantScheduler = PlantScheduler.class;

	public BeanDescriptor getBeanDescriptor()
	{
		// Attributes are given as alternating name and value entries.
		return createBeanDescriptor(classPlantScheduler,new Object[] { "preferred",Boolean.TRUE,"shortDescription","A plant scheduler." });
	}

	/**
	 * Binds the base helper to the scheduler class so the entries below need only a property name
	 * and attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name,Object[] attributes)
	{
		return super.createPropertyDescriptor(classPlantScheduler,name,attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Colour properties are flagged expert; the script properties are hidden and use their
		// event name as the description.
		PropertyDescriptor[] pda =
		{
			createPropertyDescriptor("actualFinishedColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used on the Time Bar for jobs and tasks that are finished." }),
			createPropertyDescriptor("actualInProgressColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used on the Time Bar for jobs and tasks that are in progress." }),
			createPropertyDescriptor("backColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The background color of the component." }),
			createPropertyDescriptor("foreColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The foreground color of the component." }),
			createPropertyDescriptor("itemSelectedScript",new Object[] { "hidden",Boolean.TRUE,"shortDescription",PlantScheduler.ITEM_SELECTED }),
			createPropertyDescriptor("lateColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used to display jobs and tasks that are late." }),
			createPropertyDescriptor("location",new Object[] { "shortDescription","Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." }),
			createPropertyDescriptor("normalColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used to display tasks, jobs, and resources that are normal." }),
			createPropertyDescriptor("overloadColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used to display resources that are overloaded and tasks that use those resources." }),
			createPropertyDescriptor("resourceManagerVisible",new Object[] { "shortDescription","Set to true to make Task Information, Resources, and Predecessors groups visible." }),
			createPropertyDescriptor("resourceNormalColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used on the Resources Utilization page to display resources that are normal." }),
			createPropertyDescriptor("resourceOverloadColor",new Object[] { "expert",Boolean.TRUE,"shortDescription","The color used on the Resources Utilization page to display resources that are overloaded." }),
			createPropertyDescriptor("scheduleChangedScript",new Object[] { "hidden",Boolean.TRUE,"shortDescription",PlantScheduler.SCHEDULE_CHANGED })
		};

		return pda;
	}

	public Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
		// Only the small colour icon is served here; every other kind is left to the base class.
		case BeanInfo.ICON_COLOR_16x16:
		{
			Image image = loadImage("images/PlantScheduler.gif");

			// Falls back to the generic component image when the scheduler image cannot be loaded
			// and null is returned.
			return image != null?image:loadImage("../images/CComponent.gif");
		}

		default:
			return super.getIcon(iconKind);
		}
	}
}
