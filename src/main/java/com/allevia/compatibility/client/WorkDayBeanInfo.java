package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for the <code>WorkDay</code> class.<br>
 * 
 * <p>
 * This is a java bean for or <code>WorkDay</code> objects. It is used by the system
 * to help display information about <code>WorkDay</code>s in property editors,
 * object inspectors, etc.
 * </p>
 */
public class WorkDayBeanInfo extends CategoricalBeanInfo {
	///////////////////////////////////////////////////////////////////////////
	//Protected Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the <code>WorkDay</code> class object for this
	 * descriptor.
	 *
	 * @return the <code>WorkDay</code> class object.
	 */
	protected Class getType() {
		// Every descriptor below is resolved against WorkDay, so names must match its accessors.
		return WorkDay.class;
	}

	///////////////////////////////////////////////////////////////////////////
	//Public Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the BeanDescriptor for this Bean.
	 * 
	 * @return the BeanDescriptor for this Bean
	 */
	public BeanDescriptor getBeanDescriptor() {
		// No customizerClass is given, so WorkDay is edited only through its listed properties.
		return createBeanDescriptor(getType(), new Object[] {
			"preferred",        Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "WorkDay."
		});
	}

	/**
	 * Retrieve a list of all properties and their descriptions.
	 *
	 * @return a list of PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only the name is exposed; other WorkDay properties do not appear in the inspector.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name",
	            new Object[] {
					"shortDescription", "The name of the work day. Maximum 64 characters."
				})	
		};
	}	
}
