package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
* <code>EventSheetHolderBeanInfo</code> is bean info for <code>EventSheetHolder</code>.
*/
public class EventSheetHolderBeanInfo extends CategoricalBeanInfo {

	/**
	* Return the class descriptor of the bean object
	*
	* @return Class the descriptor of the class
	*/
	protected Class getType(){
		return EventSheetHolder.class;
	}
	/**
	* Return the bean descriptor of the bean object
	*
	* @return BeanDescriptor the descriptor of the bean
	*/
	public BeanDescriptor getBeanDescriptor() {

		// The entries are key/value pairs. Each key must be followed by exactly one value.
		return createBeanDescriptor(
			 getType(),
			 new Object[] {
				  "preferred",		Boolean.TRUE,
				  "isContainer",	Boolean.FALSE,
				  "shortDescription",
					"EventSheetHolder."
	 			});
	}

	/**
	 * Return the descriptors of the fields of the bean object
	 *
	 * @return ProperyDescriptor[] the descriptors of the properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		// Only "name" is described. The 64-character limit is descriptive text, and setName checks
		// only for "/".
		PropertyDescriptor[] pds = new PropertyDescriptor[1];

		pds[0] = createPropertyDescriptor("name",
										  new Object[] {
										  "shortDescription",
										  "The name of the object. Maximum 64 characters." });
		return pds;
	}

}
