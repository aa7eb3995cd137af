/*
 * Describes CContainer to JavaBeans tools through DBaseBeanInfo helpers. The bean descriptor marks
 * it as preferred and as a container, and property descriptors flag the controlCount and control
 * properties as hidden.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CContainerBeanInfo extends DBaseBeanInfo {

  private static final Class classCContainer = CContainer.class;

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(classCContainer, new Object[]{
      "preferred"       , Boolean.TRUE,
      "isContainer"     , Boolean.TRUE,
      "shortDescription", "A generic lightweight container.",
    });
  }

  /**
   * Fixes the bean class, so callers pass only a property name and alternating key and value
   * parameters.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object[] params) {
    return super.createPropertyDescriptor(classCContainer, name, params);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
      // Only these two properties get descriptors here, and both carry the hidden flag.
      return new PropertyDescriptor[] {
        // hide control count property
        createPropertyDescriptor("controlCount", new Object[] {
          "hidden",            Boolean.TRUE,
          "shortDescription",  "componentCount",
        }),
        // hide design time control collection property
        createPropertyDescriptor("control", new Object[] {
          "hidden",            Boolean.TRUE,
          "shortDescription",  "The components contained in the container.",
        }),
      };
  }

  public Image getIcon(int iconKind) {
    return super.getIcon(iconKind);
  }
}
