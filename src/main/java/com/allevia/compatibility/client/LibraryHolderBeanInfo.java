package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * User defined attributes for Library Holder are not exposed
 * at this point.
 */
public class LibraryHolderBeanInfo extends CategoricalBeanInfo
{
   protected Class getType()
   {
      return LibraryHolder.class;
   }
   


    /**
     * Get the Bean Descriptor.
     *
     * @return The BeanDescriptor.
     * @see java.beans.BeanDescriptor
     * @see java.beans.BeanInfo#getBeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Marked preferred and not a container in bean tooling.
        BeanDescriptor bd = createBeanDescriptor( getType(),
            new Object[]
            {
              "preferred",   Boolean.TRUE,
              "isContainer",  Boolean.FALSE,
              "shortDescription", "LibraryHolder"
            } );
        return bd;
    }

    /**
     * Gets the PropertyDescriptors for the bean class.
     * @return An array with the property descriptors.
     * @see java.beans.PropertyDescriptor
     * @see java.beans.BeanInfo#getPropertyDescriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Only name and userVersion are exposed; UDAs and the other accessors are not listed.
        PropertyDescriptor properties[] =
        {
            createPropertyDescriptor( "name", new Object[]
                { "shortDescription",
                  "The name of the object. Maximum 64 characters." } ),
            createPropertyDescriptor( "userVersion", new Object[]
                { "shortDescription",
                  "The user version of the object." } ),

        };

        return properties;
    }
}
