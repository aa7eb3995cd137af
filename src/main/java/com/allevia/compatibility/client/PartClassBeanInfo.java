/*
 * Describes PartClass as a bean. The bean descriptor names PartClassCustomizer and marks it
 * preferred and not a container, and only one property, name, is exposed, with a description
 * stating a 64-character limit.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class PartClassBeanInfo extends CategoricalBeanInfo
{
  public PartClassBeanInfo()
  {
    super();
  }

  protected Class getType()
  {
    return PartClass.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd =
      createBeanDescriptor(
        getType(),
        new Object[] {
          "customizerClass",
          PartClassCustomizer.class,
          "preferred", Boolean.TRUE,
          "isContainer", Boolean.FALSE,
          "shortDescription", "PartClass." });
    return bd;
  }


  public PropertyDescriptor [] getPropertyDescriptors()
  {
    // Unlike the Part descriptors, nothing here is hidden.
    PropertyDescriptor [] pdFinal = {
      createPropertyDescriptor("name",           new Object[] {              "shortDescription", "The name of the PartClass. Maximum 64 characters." }),
    };
    
    return pdFinal;
  }

}
