/*
 * JavaBeans metadata for Dependent objects: getType names Dependent as the described class, and
 * getPropertyDescriptors publishes exactly one property, parent, with a short description, built
 * by the inherited createPropertyDescriptor helper.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public abstract class DependentBeanInfo extends KeyedBeanInfo
{

	/**
	 * Method getType
	 * @see com.allevia.compatibility.client.KeyedBeanInfo#getType()
	 */
	protected Class getType (){
		return Dependent.class;
	}// : getType

	/**
	 * Method getPropertyDescriptors
	 * @see com.allevia.compatibility.client.KeyedBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors (){
		List list =new ArrayList();

		PropertyDescriptor pd = createPropertyDescriptor("parent",
			new Object[]{
				"shortDescription","The Parent property."
			});
		list.add(pd);

		// A presized array lets toArray fill it in place and keeps the runtime type
		// PropertyDescriptor[], so the cast succeeds.
		PropertyDescriptor[] result = new PropertyDescriptor[ list.size() ];
		result = (PropertyDescriptor[])list.toArray(result);
		return result;
	}// : getPropertyDescriptors

}
