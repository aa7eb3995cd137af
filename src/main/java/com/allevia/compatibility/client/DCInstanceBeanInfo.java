/*
 * Describes DCInstance for JavaBeans introspection: a bean descriptor marking it preferred and not
 * a container, plus one property descriptor per exposed property. Both are built through helpers
 * inherited from KeyedBeanInfo.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DCInstanceBeanInfo extends KeyedBeanInfo {

  /**
   * Returns the class to describe; getBeanDescriptor passes it on to the inherited helper.
   */
  protected Class getType() {
    return DCInstance.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    // Attributes are given as alternating name and value entries.
    return createBeanDescriptor(
        getType(),
        new Object[] {
          "preferred",
          Boolean.TRUE,

          "isContainer",
          Boolean.FALSE,

          "shortDescription",
          "DCInstance."
        });
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Lists sixteen properties, each with a short description given as a name and value pair; only
    // the DCS property also carries hidden set to true. "finished" matches the boolean isFinished
    // getter, and "data", "names" and "types" are the parallel per-item arrays DCInstance returns.
    return new PropertyDescriptor[] {
      createPropertyDescriptor(
          "comment", new Object[] { "shortDescription", "The comment property." }),
      createPropertyDescriptor(
          "data", new Object[] { "shortDescription", "The Data property." }),
      createPropertyDescriptor(
          "dCInstanceKey",
          new Object[] { "shortDescription", "The dCInstanceKey property." }),
      createPropertyDescriptor(
          "dCS",
          new Object[] {
            "hidden",
            Boolean.TRUE,

            "shortDescription",
            "The DCS property."
          }),
      createPropertyDescriptor(
          "dCSName", new Object[] { "shortDescription", "The dCSName property." }),
      createPropertyDescriptor(
          "location", new Object[] { "shortDescription", "The location property." }),
      createPropertyDescriptor(
          "names", new Object[] { "shortDescription", "The Names property." }),
      createPropertyDescriptor(
          "objectKey", new Object[] { "shortDescription", "The objectKey property." }),
      createPropertyDescriptor(
          "objectName", new Object[] { "shortDescription", "The objectName property." }),
      createPropertyDescriptor(
          "objectType", new Object[] { "shortDescription", "The objectType property." }),
      createPropertyDescriptor(
          "operationName",
          new Object[] { "shortDescription", "The operationName property." }),
      createPropertyDescriptor(
          "routeName", new Object[] { "shortDescription", "The routeName property." }),
      createPropertyDescriptor(
          "routeStepName",
          new Object[] { "shortDescription", "The routeStepName property." }),
      createPropertyDescriptor(
          "types", new Object[] { "shortDescription", "The Types property." }),
      createPropertyDescriptor(
          "userName", new Object[] { "shortDescription", "The userName property." }),

      createPropertyDescriptor(
      "finished", new Object[] { "shortDescription", "The Finished property."})
    };
  }
}
