/*
 * Supplies JavaBeans metadata for ResourceArc. getType names the bean class, and getBeanDescriptor
 * builds its descriptor from alternating keys and values that name ResourceArcCustomizer as the
 * customizer and mark the bean as preferred and not a container. getPropertyDescriptors lists six
 * properties with short descriptions, whose names correspond to getters on ResourceArc such as
 * getFrom, isMainPath and getResourceArcKey.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceArcBeanInfo extends DependentBeanInfo {

	protected Class getType() {
		return ResourceArc.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", ResourceArcCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "ResourceArc." });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] { createPropertyDescriptor("from", new Object[] { "shortDescription", "The From property." }), createPropertyDescriptor("mainPath", new Object[] { "shortDescription", "Set to true if the resource arc is a main path. Applies to arcs exiting branching resource steps." }), createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the resource arc. Maximum 64 characters." }), createPropertyDescriptor("resourceArcKey", new Object[] { "shortDescription", "The ResourceArcKey property." }),
				createPropertyDescriptor("rules", new Object[] { "shortDescription", "The Rules property." }), createPropertyDescriptor("to", new Object[] { "shortDescription", "The To property." }) };
	}
}
