/*
 * Describes TaskGroup to JavaBeans introspection. getType ties both descriptor builders to
 * TaskGroup. getBeanDescriptor names TaskGroupCustomizer as the editor and marks the bean
 * preferred and not a container. getPropertyDescriptors publishes a short fixed list of properties
 * with their descriptions.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the TaskGroup class.
 *
 * @see TaskGroup
 */
public class TaskGroupBeanInfo extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return TaskGroup.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// The array alternates attribute names and values, so entries must stay in pairs;
		// customizerClass is what sends bean editors to TaskGroupCustomizer.
		return createBeanDescriptor(getType(),
					    new Object[] {  "customizerClass", TaskGroupCustomizer.class,
                         "preferred", Boolean.TRUE,
                         "isContainer", Boolean.FALSE,
                         "shortDescription", "TaskGroup."});
	}

		public PropertyDescriptor[] getPropertyDescriptors()
    	{
        		// Only these six properties are in the array, with description kept but hidden;
        		// image, message pack and start task properties are not listed here.
        		return new PropertyDescriptor[]{

				 	 createPropertyDescriptor( "name",
							 	new Object[] {  "shortDescription", "The name of the object." } ),

				 	 createPropertyDescriptor( "category",
							 	new Object[] {  "shortDescription", "The category of the object." } ),

                     createPropertyDescriptor("jumpPage",
                             new Object[] { "shortDescription", "Flag that determines if this TaskGroup uses a Jump Page."}),

                     createPropertyDescriptor( "shortDescription",
                             new Object[] {  "shortDescription", "A short description of the object." } ),

                     createPropertyDescriptor( "toolTip",
                             new Object[] {  "shortDescription", "The tooltip to use for this object." } ),

                     createPropertyDescriptor( "description",
                             new Object[] { "hidden", Boolean.TRUE })
    			};
    	}


}
