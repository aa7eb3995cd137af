/*
 * Describes Site to bean introspection. The bean descriptor links SiteCustomizer, and two property
 * descriptors cover name and TimeZone.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Specifies the bean descriptor and property descriptors
 * for the Site bean.
 */
public class SiteBeanInfo extends CategoricalBeanInfo {
    protected Class getType() {
        return Site.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "customizerClass",  SiteCustomizer.class,
                        "preferred",        Boolean.TRUE,
                        "isContainer",      Boolean.FALSE,
                        "shortDescription", "Site.",
                });
    }

    /**
     * TimeZone takes its allowed values from getEnumValues applied to
     * AreaBeanInfo.GetTimeZoneTypes, so a site offers the same set that class supplies. name only
     * carries a description.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                        new Object[] {
                                "shortDescription", "The name of the site. Maximum 64 characters.",
                        }),
                createPropertyDescriptor("TimeZone",
                        new Object[] {
                                "enumerationValues", getEnumValues(AreaBeanInfo.GetTimeZoneTypes.class),
                                "shortDescription", "The timeZone of the area. Maximum 64 characters.",
                        }),
        };
    }

}
