/*
 * Describes MasterRecipe to the JavaBeans introspector, naming MasterRecipeCustomizer as its
 * customizer and exposing five properties: name, effectivity start and end, extended revision and
 * revision.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MasterRecipeBeanInfo
	extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return MasterRecipe.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass",
				MasterRecipeCustomizer.class,
				"preferred",
				Boolean.TRUE,
				"isContainer",
				Boolean.FALSE,
				"shortDescription",
				"MasterRecipe." });
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Unlike MFCBeanInfo, these descriptors are not in alphabetical order, and none carries an
		// editability or enumeration hint; the index comments track each one's array position.
		return new PropertyDescriptor[] {
			/* 0 */ createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the object. Maximum 64 characters." }),
			/* 1 */ createPropertyDescriptor("effectivityStart", new Object[] { "shortDescription", "The beginning date for using this revision." }),
			/* 2 */ createPropertyDescriptor("effectivityEnd", new Object[] { "shortDescription", "The ending date for using this revision." }),
			/* 3 */ createPropertyDescriptor("extendedRevision", new Object[] { "shortDescription", "Version Extension" }),
			/* 4 */ createPropertyDescriptor("revision", new Object[] { "shortDescription", "revision" }) };
	}
}
