/*
 * Describes Station as a JavaBean for builder tools. It names Station as the described class,
 * attaches StationCustomizer as its editor and marks the bean preferred and not a container. It
 * then lists four properties with short descriptions, hiding location and workInstructions.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides a bean descriptor and property set for the <code>Station</code> class.
 */
public class StationBeanInfo extends CategoricalBeanInfo
{
  /*
   * Gets the object type
   */
  protected Class getType()
  {
    // Both descriptor builders below pass this class, so it decides which bean the info applies
    // to.
    return Station.class;
  }

  /*
   * Gets the bean descriptor
   */
  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(getType(), new Object[]
    {
        "customizerClass", StationCustomizer.class,
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "Station."
    });
  }

  /*
   * Gets the property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each inner array alternates attribute names and values. workCenter is flagged debugExtra
    // rather than hidden, so of the four only name and workCenter stay visible.
    PropertyDescriptor[] descriptors = new PropertyDescriptor[]
    {
        createPropertyDescriptor("location", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The Location property."}),
        createPropertyDescriptor("name", new Object[] {"shortDescription", "The name of the station. Maximum 64 characters."}),
        createPropertyDescriptor("workCenter", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The WorkCenter property."}),
        createPropertyDescriptor("workInstructions", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property."})
    };
    
    return descriptors;
  }
}
