/*
 * Supplies JavaBeans metadata for LabelDesign: a bean descriptor that names LabelDesignCustomizer
 * as its customizer, and one property descriptor for each exposed property. Both kinds of
 * descriptor are built from arrays of alternating attribute names and values, passed to factory
 * methods inherited from CategoricalBeanInfo.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LabelDesignBeanInfo extends com.allevia.compatibility.client.CategoricalBeanInfo
{
	/**
	 * The class returned here is passed to createBeanDescriptor in getBeanDescriptor.
	 */
	protected Class getType()
	{
		return LabelDesign.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Entries pair up in order, so each value must directly follow its key. For example,
		// "preferred" is followed by Boolean.TRUE.
		return createBeanDescriptor(getType(), new Object[] {
	    	"customizerClass", LabelDesignCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE, //we're not really a container.
			"shortDescription", "Label design." } );
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each name must match a get/set or is/set pair on LabelDesign, such as getPersistData and
		// setPersistData for "persistData". "name" is hidden because LabelDesign derives it from
		// labelDesignName and labelDesignRevision. For "locked", the "isEditable" value names
		// LabelDesign.returnFalse, which always returns false; LabelDesign.setLocked(false)
		// throws.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
				"hidden", Boolean.TRUE,
	   			"shortDescription", "The name of the object."}),
	
			createPropertyDescriptor("labelDesignName", new Object[] {
	    			"shortDescription", "The name of the label design. Maximum 64 characters."}),
	
			createPropertyDescriptor("labelDesignRevision", new Object[] {
	    			"shortDescription", "The revision number or letter of the label design. Maximum 64 characters." }),
	
			createPropertyDescriptor("width", new Object[] {
	    			"shortDescription", "The width of the label design. Integer" }),
	
			createPropertyDescriptor("height", new Object[] {
	    			"shortDescription", "The height of the label design. Integer" }),
	
			createPropertyDescriptor("printer", new Object[] {
	    			"shortDescription", "The printer for the label design. Maximum 64 characters." }),
	
			createPropertyDescriptor("xresolution", new Object[] {
	    			"shortDescription", "The x-resolution of the label design. Maximum 64 characters." }),
	
			createPropertyDescriptor("yresolution", new Object[] {
	    			"shortDescription", "The y-resolution of the label design. Maximum 64 characters." }),
	
			createPropertyDescriptor("locale", new Object[] {
	    			"shortDescription", "The locale of the label design. Maximum 50 characters." }),
	
			createPropertyDescriptor("persistData", new Object[] {
	    			"shortDescription", "The persistData flag of the label design. Boolean." }),
	
			createPropertyDescriptor("logPreview", new Object[] {
	    			"shortDescription", "The logPreview flag of the label design. Boolean." }),
	
			createPropertyDescriptor("logPrint", new Object[] {
	    			"shortDescription", "The logPrint flag of the label design. Boolean." }),
	
			createPropertyDescriptor("showPreview", new Object[] {
	    			"shortDescription", "The showPreview flag of the label design. Boolean." }),
	
			createPropertyDescriptor("markReprinted", new Object[] {
	    			"shortDescription", "The markReprinted flag of the label design. Boolean." }),
	
			createPropertyDescriptor("locked", new Object[] {
				"isEditable", "returnFalse",
				"shortDescription", "The locked flag of the label design. If set, no data changes could be done. Boolean, write protected."}),
		};
	}
}
