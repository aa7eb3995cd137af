/*
 * Describes AlternateBomItem to JavaBeans tooling as a preferred, non-container bean edited
 * through AlternateBomItemCustomizer. It has four plain properties that carry only short
 * descriptions.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AlternateBomItemBeanInfo extends KeyedBeanInfo {

	protected Class getType() {
		return (AlternateBomItem.class);
	}

	public BeanDescriptor getBeanDescriptor() {
		return (createBeanDescriptor(getType(), new Object[] {
				"customizerClass", AlternateBomItemCustomizer.class,
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
				"shortDescription",
				"AlternateBomItem.", }));
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The four descriptors cover the ratio and replacement limit plus the part number and
		// revision, which decide the part that gets looked up.
		return (new PropertyDescriptor[] { createPropertyDescriptor(
							"maxReplacementPercent", new Object[] { "shortDescription",
											"The maxReplacementPercent property.", }),
			createPropertyDescriptor("partNumber", new Object[] {
					"shortDescription", "The partNumber property.", }),
					createPropertyDescriptor("partRevision", new Object[] {
								"shortDescription", "The partRevision property.", }),
								createPropertyDescriptor("ratio", new Object[] {
											"shortDescription", "The ratio property.", }), });
	}
}
