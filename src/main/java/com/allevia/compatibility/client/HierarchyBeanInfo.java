/*
 * Supplies JavaBeans metadata for Hierarchy: getType names the bean class, and the two descriptor
 * methods build bean and property descriptors from arrays that alternate attribute names and
 * values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IHierarchyNodeTypes;
import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/** Hierarchy Bean Info. */
public class HierarchyBeanInfo extends KeyedBeanInfo
{
	protected Class getType()
	{
		return com.allevia.compatibility.client.Hierarchy.class;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		// The bean is edited through AbstractCustomizer and is flagged preferred and not a
		// container.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",	AbstractCustomizer.class,
			"preferred", 		Boolean.TRUE,
			"isContainer",		Boolean.FALSE,
			"shortDescription",	"Hierarchy."
		});
	}

	/**
	 * The name and type entries give canSetName and canSetType as their editability test; both
	 * return isNew(), so these fields lock once the hierarchy is saved, which matches the
	 * IllegalStateException their setters throw after that.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    // level is the hidden String[] view from getLevel/setLevel, while levels shows the same
	    // data as a Vector; setLevels converts it back to an array.
	    PropertyDescriptor[] props =
	    {
			createPropertyDescriptor("category", new Object[] {
				"propertyEditorClass", 	ListPropertyEditor.class,
				"enumerationList",		"Category",
				"shortDescription", 	"The category for this object. Maximum 50 characters."
                }),

  			createPropertyDescriptor("children", new Object[] {
				"shortDescription",		"The Children property."
            }),

		    createPropertyDescriptor("description", new Object[] {
				"shortDescription", 	"The description for this object. Maximum 255 characters."
				}),
			
			createPropertyDescriptor("level", new Object[] {
				"hidden",		 		Boolean.TRUE,
				"shortDescription",		"The Level property."
	            }),

	        createPropertyDescriptor("levelCount", new Object[] {
				"shortDescription",		"The LevelCount property."
	            }),

			createPropertyDescriptor("levels", new Object[] {
				"shortDescription",		"Click the ellipses button to add, delete, and name levels to define the nodes and roots."
	            }),

			createPropertyDescriptor("name", new Object[] {
				"isEditable",			"canSetName",
				"shortDescription",		"The name of the hierarchy. Maximum 64 characters."
	            }),

			createPropertyDescriptor("type", new Object[] {
				"isEditable",			"canSetType",
				"enumerationValues",	getEnumValues(IHierarchyNodeTypes.class),
				"shortDescription",		"Select the hierachy type. You cannot change the type once the hierarchy is saved."
		    })
	    };    	
		return props;
	}
}
