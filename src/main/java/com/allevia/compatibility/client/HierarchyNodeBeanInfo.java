/*
 * Supplies JavaBeans metadata for HierarchyNode, giving each property only a shortDescription;
 * level, leaf, valid, audit, children and hierarchy have no setter in HierarchyNode and are
 * computed or delegated values.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

/** HierarchyNode Bean Info. */
public class HierarchyNodeBeanInfo extends AbstractClientBeanInfo
{
	protected Class getType()
	{
		return com.allevia.compatibility.client.HierarchyNode.class;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    // level is counted by walking parent links, so a root is 0; leaf compares it with the
	    // hierarchy's level count minus one, and valid requires every childless descendant to sit
	    // on that last level, e.g. with three levels each leaf must be at level 2.
	    PropertyDescriptor[] props =
	    {
			createPropertyDescriptor("children", new Object[] {
				"shortDescription",		"The Children property."
            }),

			
			createPropertyDescriptor("hierarchy", new Object[] {
				"shortDescription",		"The Hierarchy property."
            }),

			createPropertyDescriptor("key", new Object[] {
				"shortDescription",		"The Key property."
            }),

			createPropertyDescriptor("level", new Object[] {
				"shortDescription",		"The Level property."
            }),

			createPropertyDescriptor("name", new Object[] {
				"shortDescription",		"The Name property."
            }),

			createPropertyDescriptor("parentNode", new Object[] {
				"shortDescription",		"The ParentNode property."
            }),

			createPropertyDescriptor("audit", new Object[] {
				"shortDescription",		"The Audit property."
            }),

			createPropertyDescriptor("leaf", new Object[] {
				"shortDescription",		"The Leaf property."
            }),

			createPropertyDescriptor("valid", new Object[] {
				"shortDescription",		"The Valid property."
	        })
	    };    	
		return props;
	}
}
