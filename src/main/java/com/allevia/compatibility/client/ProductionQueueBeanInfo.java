/*
 * Describes ProductionQueue to JavaBeans tooling. The bean descriptor names
 * ProductionQueueCustomizer as its editor, and the property list gives seven properties, hiding
 * the collection-valued lots, units and work instructions and flagging location and production
 * line with debugExtra.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProductionQueueBeanInfo extends CategoricalBeanInfo {

	/**
	 * Overrides the type that getBeanDescriptor passes to createBeanDescriptor, so the descriptor
	 * is built for ProductionQueue.
	 */
	protected Class getType() {
		return ProductionQueue.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass", ProductionQueueCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "ProductionQueue."
		});
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// Property names follow ProductionQueue's getters, e.g. lots for getLots and
		// productionLine for getProductionLine, so renaming a getter means renaming its entry
		// here.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("location", new Object[] {
			"debugExtra", Boolean.TRUE,
			"shortDescription", "The Location property."
		}),
			createPropertyDescriptor("lots", new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "The Lots property."
			}),
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the production queue. Maximum 64 characters."
			}),
			createPropertyDescriptor("priority", new Object[] {
				"shortDescription", "The priority of the production queue. Use scripting to enforce."
			}),
			createPropertyDescriptor("productionLine", new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The ProductionLine property."
			}),
			createPropertyDescriptor("units", new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "The Units property."
			}),
			createPropertyDescriptor("workInstructions", new Object[] {
				"hidden", Boolean.TRUE,
				"shortDescription", "The WorkInstructions property."
			}),
		};
	}

}
