/*
 * Describes ConfigurationProperty to JavaBeans introspection: a bean descriptor marking the class
 * preferred and not a container, plus descriptors for its eleven properties. Each descriptor and
 * the bean descriptor are built from flat arrays of alternating attribute names and values handed
 * to the inherited create methods, so every name is followed directly by its value.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ConfigurationPropertyBeanInfo extends KeyedBeanInfo {

  /**
   * The bean class handed to createBeanDescriptor in getBeanDescriptor.
   */
  protected Class getType() {
    return ConfigurationProperty.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    Class type = getType();

    Object[] attributes =
        new Object[] {
          "preferred", Boolean.TRUE,
          "isContainer", Boolean.FALSE,
          "shortDescription", "ConfigurationProperty.",
        };
    return createBeanDescriptor(type, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Triples of label, Integer value and code text for the scales 0 to 9, the same range
    // setDecimalScale accepts, so an editor offers only scales that setter will take.
    Object[] enums =
        new Object[] {
          "0", new Integer(0), "0",
          "1", new Integer(1), "1",
          "2", new Integer(2), "2",
          "3", new Integer(3), "3",
          "4", new Integer(4), "4",
          "5", new Integer(5), "5",
          "6", new Integer(6), "6",
          "7", new Integer(7), "7",
          "8", new Integer(8), "8",
          "9", new Integer(9), "9",
        };

    // The name property is read and written through getPropertyName and setPropertyName, so edits
    // from a bean editor also pass the instance-property check that setPropertyName runs for a
    // class-level ApplicationItem owner before the duplicate-name check in setName.
    return new PropertyDescriptor[] {
      createPropertyDescriptor(
          "decimalScale",
          new Object[] {
            "enumerationValues", enums,
            "shortDescription", "The decimal scale of the property."
          }),
      createPropertyDescriptor(
          "name",
          new Object[] {
            "shortDescription", "The name of the property. Maximum 64 characters.",
            "writeMethod", "setPropertyName",
            "readMethod", "getPropertyName",
          }),
      createPropertyDescriptor(
          "objectType",
          new Object[] {
            "shortDescription", "The object type of the property.",
          }),
      createPropertyDescriptor(
          "type", new Object[] {"shortDescription", "The data type of the property.",}),
      createPropertyDescriptor(
          "value", new Object[] {"shortDescription", "The value of the property.",}),
      createPropertyDescriptor(
          "messagePack", new Object[] {"shortDescription", "The messages for localized text.",}),
      createPropertyDescriptor(
          "helpId",
          new Object[] {"shortDescription", "The message identifier for the help text.",}),
      createPropertyDescriptor(
          "displayNameId",
          new Object[] {"shortDescription", "The message identifier for the display name text.",}),
      createPropertyDescriptor(
          "stringLength",
          new Object[] {"shortDescription", "The maximum length of a string.",}),
      createPropertyDescriptor(
          "propertySource",
          new Object[] {"shortDescription", "The class or object that defines the property.",}),
      createPropertyDescriptor(
          "valueSource",
          new Object[] {"shortDescription", "The class or object that gives the property a value.",}),
    };
  }
}
