/*
 * Describes Equipment to JavaBeans tools: a bean descriptor naming its customizer, and the list of
 * exposed properties with their features. Both are built through createBeanDescriptor and
 * createPropertyDescriptor, inherited from AccessResourceBeanInfo, each taking a flat array of
 * alternating feature names and values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extends the access-resource bean info, so getType decides which class the inherited helpers
 * describe.
 */
public class EquipmentBeanInfo extends AccessResourceBeanInfo
{
	
	
	
	/**
	 * Needs no state: everything is built on each call to the getters.
	 */
	public EquipmentBeanInfo()
	{
	}

	/**
	 * Used by getBeanDescriptor and the inherited helpers as the class whose properties are
	 * described.
	 */
	protected Class getType()
	{
		return Equipment.class;
	}

    public BeanDescriptor getBeanDescriptor()
    {
        // Features are alternating name/value pairs, such as "preferred" followed by Boolean.TRUE.
        return createBeanDescriptor(getType(),
            new Object[] {
                "customizerClass", EquipmentCustomizer.class,
                "preferred",          Boolean.TRUE,
                "isContainer",        Boolean.FALSE,
                "shortDescription",   "Equipment."
        });
    }	

	/**
	 * Built new on each call, so callers may change the returned array.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each entry pairs a property name with its feature pairs. equipmentHistory is hidden, and
		// the object-valued properties carry debugExtra. The tool entry's isEditable names
		// canSetTool, the same check setTool enforces.
		return new PropertyDescriptor[]
		{
            //PROPERTY NAME, FEATURES ARRAY
			createPropertyDescriptor("capacity", new Object[] {
                "propertyEditorClass",      MeasuredValuePropertyEditor.class,
                "shortDescription",			"The capacity of the equipment.",
			}),
			createPropertyDescriptor("currentResourceConditionName", new Object[] {
                "shortDescription",			"The currentResourceConditionName property.",
			}),
			createPropertyDescriptor("currentStatus", new Object[] {
                "shortDescription",			"The currentStatus property.",
			}),
			createPropertyDescriptor("equipmentHistory", new Object[] {
                "hidden",					Boolean.TRUE,
                "shortDescription",			"The EquipmentHistory property.",
			}),
			createPropertyDescriptor("equipmentKey", new Object[] {
                "shortDescription",			"The equipmentKey property.",
			}),
			createPropertyDescriptor("location", new Object[] {
                "debugExtra",				Boolean.TRUE,
                "shortDescription",			"The Location property.",
			}),
			createPropertyDescriptor("locationKey", new Object[] {
                "shortDescription",			"The LocationKey property.",
			}),
			createPropertyDescriptor("name", new Object[] {
				"shortDescription",			"The name of the equipment. Maximum 64 characters.",
			}),
			createPropertyDescriptor("pauseTime", new Object[] {
                "shortDescription",			"The pauseTime property.",
			}),
			createPropertyDescriptor("previousState", new Object[] {
                "shortDescription",			"The previousState property.",
			}),
			createPropertyDescriptor("previousStatus", new Object[] {
                "shortDescription",			"The previousStatus property.",
			}),
			createPropertyDescriptor("productionLine", new Object[] {
                "debugExtra",				Boolean.TRUE,
                "shortDescription",			"The ProductionLine property.",
			}),
			createPropertyDescriptor("resourceRoute", new Object[] {
                "debugExtra",				Boolean.TRUE,
                "shortDescription",			"The ResourceRoute property.",
			}),
			createPropertyDescriptor("resourceRouteName", new Object[] {
                "shortDescription",			"The resourceRouteName property.",
			}),
			createPropertyDescriptor("resourceStepStartTime", new Object[] {
                "shortDescription",			"The resourceStepStartTime property.",
			}),
			createPropertyDescriptor("resourceStepCompletedTime", new Object[] {
                "shortDescription",			"The resourceStepCompletedTime property.",
			}),
			createPropertyDescriptor("trxState", new Object[] {
                "shortDescription",			"The trxState property.",
			}),
			createPropertyDescriptor("workCenter", new Object[] {
                "debugExtra",				Boolean.TRUE,
                "shortDescription",			"The WorkCenter property.",
			}),
			createPropertyDescriptor("workCenterKey", new Object[] {
                "shortDescription",			"The workCenterKey property.",
			}),
			createPropertyDescriptor("workCenterName", new Object[] {
                "shortDescription",			"The workCenterName property.",
			}),
			createPropertyDescriptor("tool", new Object[] {
                "isEditable",				"canSetTool",
                "shortDescription",			"Set to true if the equipment is a tool.",
			}),
		};
	}

}
