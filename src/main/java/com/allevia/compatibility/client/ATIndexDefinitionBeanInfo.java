/*
 * Supplies JavaBeans metadata for ATIndexDefinition: a bean descriptor marked preferred and not a
 * container, and descriptors for the name, description and unique properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class provides standard beaninfo for an ATIndexDefinition object with
 * properties.
 */
public class ATIndexDefinitionBeanInfo extends AbstractClientBeanInfo
{
    /**
     * Gives the class that getBeanDescriptor describes.
     */
    protected Class getType()
    {
        return com.allevia.compatibility.client.ATIndexDefinition.class;
    }

    public BeanDescriptor getBeanDescriptor() 
    {
        // The flags come as name and value pairs, with isContainer false meaning the bean holds no
        // child beans.
        return createBeanDescriptor(getType(),
            new Object[]{"preferred", Boolean.TRUE,
                         "isContainer", Boolean.FALSE,
                         "shortDescription", "ATIndexDefinition."});
    }

    /**
     * By bean naming, unique maps to isUnique/setUnique, which treat constraint type 1 as unique
     * and 0 otherwise, and name goes through setName, which throws IllegalArgumentException for
     * invalid names.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
                   createPropertyDescriptor(
                       "name",
                       new Object[]{
                           "shortDescription", "The name property."
                       }),                   
                   createPropertyDescriptor(
                       "description",
                       new Object[]{
                           "shortDescription", "The description property."
                       }),
                   createPropertyDescriptor(
                       "unique",
                       new Object[]{
                           "shortDescription", "The unique constraint type property."
                       })
               };
    }
}
