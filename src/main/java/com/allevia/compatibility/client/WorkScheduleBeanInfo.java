package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for the <code>WorkSchedule</code> class.<br>
 * 
 * <p>
 * This is a java bean for or <code>WorkSchedule</code> objects. It is used by the system
 * to help display information about <code>WorkSchedule</code>s in property editors,
 * object inspectors, etc.
 * </p>
 */
public class WorkScheduleBeanInfo extends CategoricalBeanInfo {
	///////////////////////////////////////////////////////////////////////////
	//Protected Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the <code>WorkSchedule</code> class object for this
	 * descriptor.
	 *
	 * @return the <code>WorkSchedule</code> class object.
	 */
	protected Class getType() {
		// Every descriptor below is resolved against WorkSchedule, so names must match its
		// accessors.
		return WorkSchedule.class;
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
		// Shifts are edited through the customizer, since they are not in the property list below.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",  WorkScheduleCustomizer.class,
			"preferred",        Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "WorkSchedule."
		});
	}

	/**
	 * Retrieve a list of all properties and their descriptions.
	 *
	 * @return a list of PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// This class puts no bound on numDays or scheduleStartDay; any checking happens elsewhere.
		return new PropertyDescriptor[] {		
			createPropertyDescriptor("name",
                new Object[] {
					"shortDescription", "The name of the work schedule. Maximum 64 characters."
				}),
			createPropertyDescriptor("numDays",
                new Object[] {
					"shortDescription", "The number of days in this work schedule."
				}),
			createPropertyDescriptor("scheduleStartDay",
                new Object[] {
					"shortDescription", "The date this schedule starts."
				})
		};
	}	
}
