/*
 * Supplies JavaBeans metadata for WorkFlow. getType names the described class and
 * getBeanDescriptor asks getType for it, so the two cannot disagree. Both descriptor builders take
 * a flat array of alternating attribute names and values. The property list marks a few entries
 * with "debugExtra" and hides workFlowHistory.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
* WorkFlowBeanInfo
*/
public class WorkFlowBeanInfo extends CategoricalBeanInfo
{
   /**
    * Returning WorkFlow.class here is what ties these descriptors to WorkFlow, because
    * getBeanDescriptor takes its class from this method rather than naming it again.
    */
   protected Class getType()
   {
      return WorkFlow.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      Class cls = getType();
      // The array is read as name/value pairs, so each attribute name must be followed directly by
      // its value; here "preferred" takes TRUE, "isContainer" takes FALSE and "shortDescription"
      // takes the text "WorkFlow.".
      return createBeanDescriptor(cls, new Object [] {
         "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "WorkFlow."
      });
   }

   public PropertyDescriptor [] getPropertyDescriptors()
   {
      // Each name uses JavaBeans property form, so "currentStatus" stands for an accessor named
      // getCurrentStatus on WorkFlow; renaming an accessor there needs the matching string changed
      // here. The attribute arrays follow the same name/value pairing as the bean descriptor, and
      // only "workFlowHistory" carries "hidden".
      return new PropertyDescriptor []
      {
         createPropertyDescriptor("currentResourceConditionName", new Object [] {"shortDescription", "The current resource condition name property."}),
         createPropertyDescriptor("currentStatus", new Object [] {"shortDescription", "The current status property."}),
         createPropertyDescriptor("name", new Object [] {"shortDescription", "The name property."}),
         createPropertyDescriptor("objects", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The Objects property."}),
         createPropertyDescriptor("previousState", new Object [] {"shortDescription", "The previousState property."}),
         createPropertyDescriptor("previousStatus", new Object [] {"shortDescription", "The previousStatus property."}),
         createPropertyDescriptor("reason", new Object [] {"shortDescription", "The reason property."}),
         createPropertyDescriptor("resourceCondition", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceCondition property."}),
         createPropertyDescriptor("resourceConditionName", new Object [] {"shortDescription", "The ResourceConditionName property."}),
         createPropertyDescriptor("resourceRoute", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceRoute property."}),
         createPropertyDescriptor("resourceRouteName", new Object [] {"shortDescription", "The resource route name property."}),
         createPropertyDescriptor("resourceStep", new Object [] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceStep property."}),
         createPropertyDescriptor("resourceStepName", new Object [] {"shortDescription", "The resource step name property."}),
         createPropertyDescriptor("resourceStepStartTime", new Object [] {"shortDescription", "The resource step start time property."}),
         createPropertyDescriptor("resourceStepCompletedTime", new Object [] {"shortDescription", "The resource step completed time property."}),
         createPropertyDescriptor("trxState", new Object [] {"shortDescription", "The trx state property."}),
         createPropertyDescriptor("workFlowHistory", new Object [] {"hidden", Boolean.TRUE, "shortDescription", "The WorkFlowHistory property."}),
      };
   }
}
