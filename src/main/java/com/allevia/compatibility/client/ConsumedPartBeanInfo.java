/*
 * Describes ConsumedPart to JavaBeans tooling: one bean descriptor plus a fixed array of property
 * descriptors, each named after a ConsumedPart getter such as getPartNumber or
 * getPrecisePartQuantity. Each descriptor is built from an Object array of alternating attribute
 * names and values. The inherited helpers createBeanDescriptor and createPropertyDescriptor
 * receive these arrays. Only billOfMaterials and unit carry "hidden" set to TRUE; both of their
 * getters run a server lookup and can return null. Every property gets a shortDescription of the
 * form "The " + name + " property.", so "partNumber" yields "The partNumber property.".
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Supplies the ConsumedPart-specific type and descriptor lists for the inherited KeyedBeanInfo
 * helpers. The property names here must stay in step with ConsumedPart's getters when a getter is
 * added or renamed.
 */
public class ConsumedPartBeanInfo extends KeyedBeanInfo
{
	/**
	 * returns type of bean info
	 * @return Class
	 */
	protected Class getType()
	{
		// getBeanDescriptor passes this class to createBeanDescriptor, so it must name the bean
		// class that this info describes.
		return ConsumedPart.class;
	}

	/**
	 * Returns the bean's "default" descriptor 
	 * (i.e. the descriptor used when no specific descriptor is provided).
	 * @return BeanDescriptor 
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// get distinctive attributes
		Object aoValues[] = { 
			"preferred",		Boolean.TRUE,
			"isContainer",		Boolean.FALSE,
			// bean attributes
			"shortDescription", "ConsumedPart."
		};

		// use utility to create and return bean descriptor
		return createBeanDescriptor(getType(), aoValues);
	}

	// provide explicit bean property descriptors
	/**
	 * Returns all the property descriptors.
	 * @return array of property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// declare aliases
		final String THE = "The ", PROPERTY = " property.";

		// format the property descriptors
		PropertyDescriptor aPropertyDescriptor[] = {
			// BillOfMaterials
			createPropertyDescriptor("billOfMaterials",	
				new Object[] { 
				"hidden",			Boolean.TRUE,	
				"shortDescription", THE + "BillOfMaterials" + PROPERTY }),

			createPropertyDescriptor("consumedPartKey",		
				new Object[] { 
				"shortDescription", THE + "consumedPartKey" + PROPERTY }),

			// ConsumptionStatus
			createPropertyDescriptor("consumptionStatus",	
				new Object[] { 
				"shortDescription", THE + "ConsumptionStatus" + PROPERTY }),

			// CreatorName
			createPropertyDescriptor("creatorName",	
				new Object[] { 
				"shortDescription", THE + "CreatorName" + PROPERTY }),

			// ExpirationTime
			createPropertyDescriptor("expirationTime",	
				new Object[] { 
				"shortDescription", THE + "ExpirationTime" + PROPERTY }),

			// LastComment
			createPropertyDescriptor("lastComment",	
				new Object[] { 
				"shortDescription", THE + "LastComment" + PROPERTY }),

			// LastModifierName
			createPropertyDescriptor("lastModifierName",	
				new Object[] { 
				"shortDescription", THE + "LastModifierName" + PROPERTY }),

			// OperationName
			createPropertyDescriptor("operationName",	
				new Object[] { 
				"shortDescription", THE + "OperationName" + PROPERTY }),

			// PartInvoice
			createPropertyDescriptor("partInvoice",	
				new Object[] { 
				"shortDescription", THE + "partInvoice" + PROPERTY }),

			// PartBatch
			createPropertyDescriptor("partBatch",	
				new Object[] { 
				"shortDescription", THE + "partBatch" + PROPERTY }),

			// PartNumber
			createPropertyDescriptor("partNumber",	
				new Object[] { 
				"shortDescription", THE + "partNumber" + PROPERTY }),

			// PartQuantity
			createPropertyDescriptor("partQuantity",	
				new Object[] { 
				"shortDescription", THE + "partQuantity" + PROPERTY }),

			// PartRevision
			createPropertyDescriptor("partRevision",	
				new Object[] { 
				"shortDescription", THE + "partRevision" + PROPERTY }),

			// PartSerial
			createPropertyDescriptor("partSerial",	
				new Object[] { 
				"shortDescription", THE + "partSerial" + PROPERTY }),

			// PartTBomKey
			createPropertyDescriptor("partTBomKey",	
				new Object[] { 
				"shortDescription", THE + "partTBomKey" + PROPERTY }),

			// PartTrackedObjectKey
			createPropertyDescriptor("partTrackedObjectKey",	
				new Object[] { 
				"shortDescription", THE + "partTrackedObjectKey" + PROPERTY }),

			// PartTrackedObjectSiteNumber
			createPropertyDescriptor("partTrackedObjectSiteNumber",	
				new Object[] { 
				"shortDescription", THE + "PartTrackedObjectSiteNumber" + PROPERTY }),

			// PartTrackedObjectType
			createPropertyDescriptor("partTrackedObjectType",	
				new Object[] { 
				"shortDescription", THE + "partTrackedObjectType" + PROPERTY }),

			// Placement
			createPropertyDescriptor("placement",	
				new Object[] { 
				"shortDescription", THE + "placement" + PROPERTY }),

			// PrecisePartQuantity
			createPropertyDescriptor("precisePartQuantity",	
				new Object[] { 
				"shortDescription", THE + "precisePartQuantity" + PROPERTY }),

			// ProductionLineName
			createPropertyDescriptor("productionLineName",	
				new Object[] { 
				"shortDescription", THE + "ProductionLineName" + PROPERTY }),

			// RouteName
			createPropertyDescriptor("routeName",	
				new Object[] { 
				"shortDescription", THE + "RouteName" + PROPERTY }),

			// RouteStepName
			createPropertyDescriptor("routeStepName",	
				new Object[] { 
				"shortDescription", THE + "RouteStepName" + PROPERTY }),

			// TrackedObjectKey
			createPropertyDescriptor("trackedObjectKey",	
				new Object[] { 
				"shortDescription", THE + "trackedObjectKey" + PROPERTY }),

			// TrackedObjectType
			createPropertyDescriptor("trackedObjectType",	
				new Object[] { 
				"shortDescription", THE + "trackedObjectType" + PROPERTY }),

			// Unit
			createPropertyDescriptor("unit",	
				new Object[] { 
				"hidden", Boolean.TRUE, 
				"shortDescription", THE + "Unit" + PROPERTY }),

			// WorkCenterName
			createPropertyDescriptor("workCenterName",	
				new Object[] { 
				"shortDescription", THE + "WorkCenterName" + PROPERTY }),
		};
		
		// done
		return aPropertyDescriptor;
	}
}
