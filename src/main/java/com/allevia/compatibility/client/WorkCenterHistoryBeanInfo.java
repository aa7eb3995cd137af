/*
 * Describes WorkCenterHistory as a JavaBean: getType names the bean class, and the two descriptor
 * methods hand name/value attribute pairs to the superclass's create helpers to build the bean and
 * property descriptors.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  For the WorkCenterHistory Java Bean.
 */
public class WorkCenterHistoryBeanInfo extends ResourceObjectHistoryBeanInfo {
	protected Class getType() {
		return WorkCenterHistory.class;
	}

	public BeanDescriptor getBeanDescriptor(){
		return createBeanDescriptor(getType(),
			new Object[] { "preferred",        Boolean.TRUE,
				"isContainer",      Boolean.FALSE,
				"shortDescription", "WorkCenterHistory." });
	}
	/**
	 * Lists only the two work-center properties; their names match the getWorkCenter and
	 * getWorkCenterName getters on WorkCenterHistory.
	 */
	public PropertyDescriptor[] getPropertyDescriptors(){
		return new PropertyDescriptor[] {
				createPropertyDescriptor("workCenter",
					new Object[] { "debugExtra",       Boolean.TRUE,
						"shortDescription", "The WorkCenter property." }),
				createPropertyDescriptor("workCenterName",
					new Object[] { "debugExtra",       Boolean.TRUE,
						"shortDescription", "The WorkCenterName property." })
			};
	}
}
