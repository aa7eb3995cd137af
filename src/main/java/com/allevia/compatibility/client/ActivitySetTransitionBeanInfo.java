/*
 * Exposes ActivitySetTransition to JavaBeans editors: it names ActivitySetTransitionCustomizer as
 * the bean's customizer and offers a single editable property, name.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ActivitySetTransitionBeanInfo extends CategoricalBeanInfo {

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.CategoricalBeanInfo#getType()
     */
    protected Class getType() {
        return ActivitySetTransition.class;
    }

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.CategoricalBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // Pairs of attribute name and value. The customizer class listed here is the one that adds
        // the UDA tab.
        return createBeanDescriptor(getType(),new Object[]{
                "customizerClass", ActivitySetTransitionCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription","ActivitySetTransition."
        });
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only the name property is listed, so no other transition property appears in the
        // descriptor set.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name", new Object[]{
                        "shortDescription", "The name of the activity set transition. Maximum 64 characters.",
                }),
        };
    }
}
