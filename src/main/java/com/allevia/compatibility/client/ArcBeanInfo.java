/*
 * Gives JavaBeans metadata for Arc. It returns a bean descriptor naming ArcCustomizer, plus five
 * property descriptors (from, mainPath, name, to, valid), each built by the inherited create
 * helpers from alternating key and value pairs.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ArcBeanInfo extends DependentBeanInfo
{
	protected Class getType()
	{
		return Arc.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(),
									new Object[] {
										"customizerClass", ArcCustomizer.class,
										"preferred", Boolean.TRUE,
										"isContainer", Boolean.FALSE,
										"shortDescription", "Arc."
									});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each property carries a short description, and valid also carries a debugExtra flag set
		// to true.
		return new PropertyDescriptor[] {
					   createPropertyDescriptor("from", new Object[] {
												"shortDescription", "The From property."}),
					   createPropertyDescriptor("mainPath", new Object[] {
												"shortDescription", "Set to true if the arc is a main path. Applies to arcs exiting branching steps."}),
					   createPropertyDescriptor("name", new Object[] {
												"shortDescription", "The name of the arc. Maximum 64 characters."}),
					   createPropertyDescriptor("to", new Object[] {
												"shortDescription", "The To property."}),
					   createPropertyDescriptor("valid", new Object[] {
												"debugExtra", Boolean.TRUE,
												"shortDescription", "The Valid property."})
				   };
	}
}
