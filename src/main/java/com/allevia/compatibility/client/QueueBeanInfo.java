/*
 * Supplies JavaBeans metadata for Queue: getType names the bean class, getBeanDescriptor attaches
 * QueueCustomizer and display flags, and getPropertyDescriptors lists the exposed properties with
 * their display attributes. Each descriptor is built by an inherited helper from an Object array
 * read as alternating attribute name and value.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class QueueBeanInfo extends DependentBeanInfo {
	/**
	 * Both descriptor methods call this, so an override here changes the class that both of them
	 * describe.
	 */
	protected Class getType() {
		return Queue.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// Pairs run name then value: customizerClass is QueueCustomizer, preferred is true and
		// isContainer is false.
		return createBeanDescriptor(getType(), new Object[] { "customizerClass",
				QueueCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
				"Queue." });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name matches a Queue accessor, such as autoStart to getAutoStart and
		// productionQueueAssigned to isProductionQueueAssigned. Boxes, lots, type and units are
		// hidden; the boxes, lots and units getters run a server query filtered by route and queue
		// name on every call.
		return new PropertyDescriptor[] {
				createPropertyDescriptor(
						"autoStart",
						new Object[] { "shortDescription",
								"Set to true if you want units and lots added to the queue automatically started at the route step the queue enters." }),
				createPropertyDescriptor("boxes",
						new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The Boxes property." }),
				createPropertyDescriptor("defaultProductionQueues", new Object[] { "debugExtra", Boolean.TRUE,
						"shortDescription", "The DefaultProductionQueues property." }),
				createPropertyDescriptor("lots",
						new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The Lots property." }),
				createPropertyDescriptor("mainPath", new Object[] { "shortDescription", "The MainPath property." }),
				createPropertyDescriptor("name",
						new Object[] { "shortDescription", "The name of the queue. Maximum 64 characters." }),
				createPropertyDescriptor("outgoingArcs",
						new Object[] { "shortDescription", "The OutgoingArcs property." }),
				createPropertyDescriptor("productionQueues", new Object[] { "debugExtra", Boolean.TRUE,
						"shortDescription", "The ProductionQueues property." }),
				createPropertyDescriptor("queueCapacity", new Object[] { "shortDescription",
						"The maximum number of objects that can be in the queue at one time. Use scripting to enforce." }),
				createPropertyDescriptor("queueDuration", new Object[] { "shortDescription",
						"The anticipated number of minutes an object will sit in the queue before it is started at a route step. Use scripting to enforce." }),
				createPropertyDescriptor("steps", new Object[] { "shortDescription", "The Steps property." }),
				createPropertyDescriptor("type",
						new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The Type property." }),
				createPropertyDescriptor("units",
						new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The Units property." }),
				createPropertyDescriptor("productionQueueAssigned", new Object[] { "shortDescription",
						"The productionQueueAssigned property." }), };
	}

}
