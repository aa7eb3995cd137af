/*
 * Describes ProductionLine to JavaBeans tooling: getType names the described class,
 * getBeanDescriptor attaches a customizer and flags to it, and getPropertyDescriptors lists each
 * exposed property. Both descriptor methods pass flat arrays of attribute names and values to the
 * inherited createBeanDescriptor and createPropertyDescriptor helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The ProductionLineBeanInfo class.
 */
public class ProductionLineBeanInfo
extends AccessResourceBeanInfo
{
	// definition class methods
	protected Class getType()
	{
		// getBeanDescriptor reads the described class from here.
		return ProductionLine.class;
	}

    // Bean Descriptor
	public BeanDescriptor getBeanDescriptor()
	{
		// Entries come in name-then-value pairs, so any new attribute needs both its name and its
		// value added together, next to each other.
		Object[] args =
		{
		"customizerClass", com.allevia.compatibility.client.ProductionLineCustomizer.class,
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE,
		"shortDescription","ProductionLine."
		};
		// Going through getType rather than naming ProductionLine.class directly means a subclass
		// that overrides getType gets a bean descriptor for its own type.
		return createBeanDescriptor(getType(), args);
	}

    // Property Descriptors
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only booleanLst[0], which is Boolean.TRUE, is used below; it switches on the hidden or
		// debugExtra attribute for the properties that carry one.
		Object[] booleanLst = new Object[]
		{Boolean.TRUE, Boolean.FALSE};

		// Nineteen properties are described. Four of them (boxes, lots, productionLineHistory and
		// units) are marked hidden, and four others (location, locationKey, productionQueues and
		// resourceRoute) are flagged debugExtra. The rest carry only a shortDescription, so a new
		// property needs its own entry here with at least that attribute.
		return new PropertyDescriptor[]
		{
        	createPropertyDescriptor("boxes",   new Object[]
	    		{
	      			"hidden", booleanLst[0],
	      			"shortDescription", "The Boxes property."
	    		}),
        	createPropertyDescriptor("currentResourceConditionName",   new Object[]
 	    		{
 	      			"shortDescription", "The currentResourceConditionName property."
 	    		}),	
        	createPropertyDescriptor("currentStatus",   new Object[]
 	    		{
 	      			"shortDescription", "The currentStatus property."
 	    		}),  
        	createPropertyDescriptor("location",   new Object[]
    		{
    			"debugExtra", booleanLst[0],
      			"shortDescription", "The Location property."
    		}), 
        	createPropertyDescriptor("locationKey",   new Object[]
    		{
    			"debugExtra", booleanLst[0],
      			"shortDescription", "The locationKey property."
    		}),                    	
    		createPropertyDescriptor("lots",   new Object[]
    		{
      			"hidden", booleanLst[0],
      			"shortDescription", "The Lots property."
    		}),    		
        	createPropertyDescriptor("name",   new Object[]
   		{
      			"shortDescription", "The name of the production line. Maximum 64 characters."
    		}),                    	
            createPropertyDescriptor("pauseTime",
            new Object[] {
               "shortDescription", "The pauseTime property."
            }),
            createPropertyDescriptor("previousState",
            new Object[] {
               "shortDescription", "The previousState property."
            }),
            createPropertyDescriptor("previousStatus",
            new Object[] {
               "shortDescription", "The previousStatus property."
            }),                
           createPropertyDescriptor("productionLineHistory",   new Object[]
    		{
      			"hidden", booleanLst[0],
       			"shortDescription", "The ProductionLineHistory property."
    		}),                    	
        	createPropertyDescriptor("productionLineKey",   new Object[]
    		{
       			"shortDescription", "The ProductionLineKey property."
    		}),                    		
        	createPropertyDescriptor("productionQueues",   new Object[]
		{
  			"debugExtra", booleanLst[0],
   			"shortDescription", "The ProductionQueues property."
		}),                    		
        	createPropertyDescriptor("resourceRoute",   new Object[]
   		{
        		"debugExtra", booleanLst[0],
      			"shortDescription", "The ResourceRoute property."
    		}),                    		
        	createPropertyDescriptor("resourceRouteName",   new Object[]
    		{
       			"shortDescription", "The resourceRouteName property."
    		}),    
        	createPropertyDescriptor("resourceStepStartTime",   new Object[]
        		{
      	 			"shortDescription", "The resourceStepStartTime property."
        		}),
        	createPropertyDescriptor("resourceStepCompletedTime",   new Object[]
        		{
      	 			"shortDescription", "The resourceStepCompletedTime property."
        		}),        		
        	createPropertyDescriptor("trxState",   new Object[]
   		{
      			"shortDescription", "The trxState property."
    		}), 
        	createPropertyDescriptor("units",   new Object[]
 	    		{
 	      			"hidden", booleanLst[0],
 	      			"shortDescription", "The Units property."
 	    		})
		};
	}
}
