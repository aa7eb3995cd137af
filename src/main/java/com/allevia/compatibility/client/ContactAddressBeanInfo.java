/*
 * Describes ContactAddress to java.beans tooling with a bean descriptor, flagged as preferred and
 * not a container, and one property descriptor with a short description for each of its sixteen
 * address and contact fields. The base class supplies the factory methods, and this subclass
 * supplies only the target type and the attribute lists.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The name follows the java.beans convention of adding BeanInfo to the bean's class name, which is
 * how the Introspector finds this class for ContactAddress.
 */
public class ContactAddressBeanInfo
    extends AbstractClientBeanInfo
{
    /**
     * Supplies the bean class that getBeanDescriptor passes on to the base factory.
     */
    protected Class getType()
    {
        return ContactAddress.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The attribute array alternates a name with its value, giving the pairs preferred=TRUE,
        // isContainer=FALSE and shortDescription="ContactAddress.".
        return createBeanDescriptor(getType(),
                                    new Object[] { "preferred",
                                                   Boolean.TRUE,
                                                   "isContainer",
                                                   Boolean.FALSE,
                                                   "shortDescription",
                                                   "ContactAddress." });
    }

    /**
     * A new array is built on each call, so a caller that changes the returned array does not
     * affect later calls.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each name must match a getter and setter pair on ContactAddress; for example,
        // "postalCode" maps to getPostalCode and setPostalCode. Entries are kept in alphabetical
        // order. A new address field needs an entry here, because this explicit list replaces the
        // properties the Introspector would otherwise find by reflection.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("address1",
                                     new Object[] { "shortDescription", "The address1 property." }),
            createPropertyDescriptor("address2",
                                     new Object[] { "shortDescription", "The address2 property." }),
            createPropertyDescriptor("city",
                                     new Object[] { "shortDescription", "The city property." }),
            createPropertyDescriptor("company",
                                     new Object[] { "shortDescription", "The company property." }),
            createPropertyDescriptor("country",
                                     new Object[] { "shortDescription", "The country property." }),
            createPropertyDescriptor("email",
                                     new Object[] { "shortDescription", "The email property." }),
            createPropertyDescriptor("fax",
                                     new Object[] { "shortDescription", "The fax property." }),
            createPropertyDescriptor("name",
                                     new Object[] { "shortDescription", "The name property." }),
            createPropertyDescriptor("phone",
                                     new Object[] { "shortDescription", "The phone property." }),
            createPropertyDescriptor("position",
                                     new Object[] {
                                         "shortDescription",
                                         "The position property."
                                     }),
            createPropertyDescriptor("postalCode",
                                     new Object[] {
                                         "shortDescription",
                                         "The postalCode property."
                                     }),
            createPropertyDescriptor("shipFromMethod",
                                     new Object[] {
                                         "shortDescription",
                                         "The shipFromMethod property."
                                     }),
            createPropertyDescriptor("shipToMethod",
                                     new Object[] {
                                         "shortDescription",
                                         "The shipToMethod property."
                                     }),
            createPropertyDescriptor("state",
                                     new Object[] { "shortDescription", "The state property." }),
            createPropertyDescriptor("timezone",
                                     new Object[] { "shortDescription", "The timezone property." }),
            createPropertyDescriptor("website",
                                     new Object[] { "shortDescription", "The website property." }) };
    }
}
