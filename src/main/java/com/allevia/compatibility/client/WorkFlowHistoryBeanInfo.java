/*
 * Supplies JavaBeans metadata for WorkFlowHistory, using the same name/value attribute arrays as
 * the other BeanInfo classes.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
* WorkFlowHistoryBeanInfo
*/
public class WorkFlowHistoryBeanInfo extends ResourceObjectHistoryBeanInfo
{
   protected Class getType()
   {
      return WorkFlowHistory.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      Class cls = getType();
      return createBeanDescriptor(cls, new Object [] {
         "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "WorkFlowHistory."
      });
   }

   public PropertyDescriptor [] getPropertyDescriptors()
   {
      // These two names match getWorkFlow and getWorkFlowName on WorkFlowHistory. Both are flagged
      // "debugExtra".
      return new PropertyDescriptor []
      {
         createPropertyDescriptor("workFlow", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The WorkFlow property."}),
         createPropertyDescriptor("workFlowName", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The WorkFlowName property."}),
      };
   }
}
