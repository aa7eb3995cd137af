/*
 * Describes AccessResource to JavaBeans tooling, listing only its workInstructions property and
 * flagging it hidden so property sheets do not show it.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class AccessResourceBeanInfo extends AbstractResourceBeanInfo{
	protected Class getType() { return AccessResource.class; }
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[ ] {
			createPropertyDescriptor( "workInstructions", new Object[] { "hidden", Boolean.TRUE, "shortDescription" , "The WorkInstructions property." } )
		};
	}
}
