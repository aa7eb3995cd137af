package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for the <code>WorkEvent</code> class.<br>
 * 
 * <p>
 * This is a java bean for or <code>WorkEvent</code> objects. It is used by the system
 * to help display information about <code>WorkEvent</code>s in property editors,
 * object inspectors, etc.
 * </p>
 */
public class WorkEventBeanInfo extends CategoricalBeanInfo {
	///////////////////////////////////////////////////////////////////////////
	//Protected Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the <code>WorkEvent</code> class object for this
	 * descriptor.
	 *
	 * @return the <code>WorkEvent</code> class object.
	 */
	protected Class getType() {
		// Every descriptor below is resolved against WorkEvent, so names must match its accessors.
		return WorkEvent.class;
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
		// The customizer supplies the semantic property references, which are not listed as plain
		// properties below.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",  WorkEventCustomizer.class,
			"preferred",        Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "WorkEvent."
		});
	}

	/**
	 * Retrieve a list of all properties and their descriptions.
	 *
	 * @return a list of PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Hour and minute are listed separately; this class imposes no range on either.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("hour",
                new Object[] {
					"shortDescription", "The hour of the work event."
				}),	
			createPropertyDescriptor("minute",
                new Object[] {
					"shortDescription", "The minute of the work event."
				}),
			createPropertyDescriptor("name",
	            new Object[] {
					"shortDescription", "The name of the work event. Maximum 64 characters."
				})
		};
	}	
}
