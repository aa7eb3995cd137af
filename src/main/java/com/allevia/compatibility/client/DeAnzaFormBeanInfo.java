/*
 * Supplies JavaBeans metadata for DeAnzaForm, built through helpers inherited from
 * CategoricalBeanInfo: a preferred, non-container bean descriptor and one property descriptor.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DeAnzaFormBeanInfo extends CategoricalBeanInfo {
    protected Class getType() {
        return DeAnzaForm.class;
    }
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            getType(),
            new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "DeAnzaForm."
            });
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only name is listed here, with a 64-character limit stated in its description.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                "name",
                new Object[] {
                    "shortDescription", "The name of the object. Maximum 64 characters."}),
        };
    }
}
