/*
 * Supplies java.beans descriptors for UnitHistory. getType names the class, getBeanDescriptor
 * marks it preferred and not a container, and getPropertyDescriptors lists the serialNumber,
 * stepMode and unit properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UnitHistoryBeanInfo extends TrackedObjectHistoryBeanInfo {

	protected Class getType() {
		return UnitHistory.class;
	}

	/**
	 * Gets the bean's <code>BeanDescriptor</code>s.
	 * 
	 * @return BeanDescriptor describing this bean.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor result = createBeanDescriptor(
				getType(),
				new Object[]
					{
						"preferred",Boolean.TRUE,
						"isContainer",Boolean.FALSE,
						"shortDescription", "UnitHistory."
					}
		);

		return result;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each Object[] holds alternating attribute names and values. serialNumber and unit carry
		// debugExtra set to TRUE; stepMode carries only a short description.
		return new PropertyDescriptor[]
		                              {
				createPropertyDescriptor
				(
						"serialNumber",
						new Object[]
							{
								"debugExtra",Boolean.TRUE,
								"shortDescription", "The SerialNumber property."
							}				
				),
				createPropertyDescriptor
				(
						"stepMode",
						new Object[]
							{
								"shortDescription", "The stepMode property."
							}				
				),
				createPropertyDescriptor
				(
						"unit",
						new Object[]
							{
								"debugExtra",Boolean.TRUE,
								"shortDescription", "The Unit property."
							}				
				),
		                              };
	}
}
