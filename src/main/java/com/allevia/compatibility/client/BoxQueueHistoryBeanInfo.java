/*
 * Describes BoxQueueHistory as a JavaBean: its bean descriptor, plus box and name properties that
 * are both flagged debugExtra.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class BoxQueueHistoryBeanInfo extends QueueHistoryBeanInfo
{

  protected Class getType()
  {
    return BoxQueueHistory.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Attribute arrays alternate key and value, so "preferred" pairs with Boolean.TRUE and
    // "shortDescription" with its text.
    return createBeanDescriptor(getType(),
        new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
            "BoxQueueHistory." });
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return new PropertyDescriptor[] {
        createPropertyDescriptor("box", new Object[] { "debugExtra", Boolean.TRUE, "shortDescription",
            "The Box property." }),
        createPropertyDescriptor("name", new Object[] { "debugExtra", Boolean.TRUE, "shortDescription",
            "The Name property." }),          
    };
  }
}
