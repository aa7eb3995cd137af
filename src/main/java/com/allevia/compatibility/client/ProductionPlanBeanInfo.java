/*
 * Describes ProductionPlan to JavaBeans introspection: getType names the bean class,
 * getBeanDescriptor links ProductionPlanCustomizer as its editor, and getPropertyDescriptors
 * exposes the four amount and unit properties. Both descriptor methods pass flat name/value arrays
 * to helpers inherited from KeyedBeanInfo.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Implements BeanInfo support for the ProductionPlan object.
 */
public class ProductionPlanBeanInfo extends KeyedBeanInfo 
{
    /**
     * Gets the bean class described by this BeanInfo.
     * 
     * @return Class
     */
    protected Class getType() 
    {
        return ProductionPlan.class;
    }
    
    
	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute names and their values, so entries must be added in
		// pairs; "customizerClass" is what ties the bean to ProductionPlanCustomizer.
		return createBeanDescriptor(getType(),
		    new Object[]{
                "customizerClass", ProductionPlanCustomizer.class, 
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ProductionPlan."});
	}

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The step is not listed here; the customizer's References tab edits it instead.
		// unitOfMeasure gets a ListPropertyEditor fed by the "UnitOfMeasure" enumeration list.
		return new PropertyDescriptor[]{
            createPropertyDescriptor("lowerAmount",
                new Object[]{
                    "shortDescription", "The lowerAmount property."}),
            createPropertyDescriptor("targetAmount",				
                new Object[]{
                    "shortDescription", "The targetAmount property."}),
            createPropertyDescriptor("unitOfMeasure",
                new Object[]{
                    "propertyEditorClass", ListPropertyEditor.class,
                    "enumerationList", "UnitOfMeasure",
                    "shortDescription", "The lowest common denominator unit of measure for the production plan. Use scripting to enforce."}),
			createPropertyDescriptor("upperAmount",
			   new Object[]{
                    "shortDescription", "The upperAmount property."}),
		};
	}

}
