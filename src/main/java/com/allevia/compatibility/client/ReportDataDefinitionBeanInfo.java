/*
 * Describes ReportDataDefinition to JavaBeans introspection through the CategoricalBeanInfo
 * helpers: the bean descriptor points at ReportDataDefinitionCustomizer, and the property list
 * hides the combined name while exposing the separate name and revision.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the report data source.
 */
public class ReportDataDefinitionBeanInfo extends com.allevia.compatibility.client.CategoricalBeanInfo {
     /**
      * Both descriptor builders below take the bean class from here.
      */
     protected Class getType() { return ReportDataDefinition.class; }

	public BeanDescriptor getBeanDescriptor() {
	return createBeanDescriptor(getType(),
				new Object[] {
				"customizerClass", ReportDataDefinitionCustomizer.class,
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "ReportDataDefinition.",
                } );
	}

	/**
	 * Name and revision carry an isEditable attribute naming insertMode, the ReportDataDefinition
	 * method that returns true only while the object is new.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor( "name", 
				new Object[] {
			    "hidden", Boolean.TRUE,
 				"shortDescription", "The complete name (with revision) of the report data source. Maximum 64 characters.",
 				} ),
			createPropertyDescriptor( "reportDataDefinitionName", 
				new Object[] {
                "isEditable", "insertMode", 
 				"shortDescription", "The real name (without revision) of the ReportDataDefinition. Maximum 64 characters.",
				"displayName", "name",
				} ),
			createPropertyDescriptor( "reportDataDefinitionRevision", 
				new Object[] {
                "isEditable", "insertMode", 
 				"shortDescription", "The revision of the ReportDataDefinition. Maximum 64 characters.",
 				"displayName", "revision",
				} ),
		};
	}
}
