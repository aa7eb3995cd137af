/*
 * Describes ResourceObjectHistory as a bean for tools that read bean information. getType names
 * the described class, getBeanDescriptor builds the class descriptor from it, and
 * getPropertyDescriptors lists the history's properties. Both are assembled by helpers of
 * KeyedBeanInfo from Object arrays that pair an attribute name with its value, and each call of
 * getPropertyDescriptors builds a new array.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the history of a production resource (equipment, work center, production
 * line, work flow): when it was started and completed, by whom, in which condition and step.
 */
public class ResourceObjectHistoryBeanInfo extends KeyedBeanInfo
{
   /**
    * The class the descriptors are built for; getBeanDescriptor passes it to createBeanDescriptor,
    * so changing it here retargets the bean descriptor too.
    */
   protected Class getType()
   {
      return ResourceObjectHistory.class;
   }

   /**
    * Marks the bean as preferred and not a container, with a short description naming the class.
    */
   public BeanDescriptor getBeanDescriptor()
   {
      // The Object array alternates a name and its value, so entries must stay in pairs: three
      // names, three values here.
      return createBeanDescriptor(getType(), new Object [] {
         "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "ResourceObjectHistory."
      });
   }

   /**
    * Returns 28 property descriptors, each with only a short description; started and completed
    * carry matching date, date string, time, hour, day-of-week, comment, user and pause fields,
    * and completed alone adds a count and a reason.
    */
   public PropertyDescriptor [] getPropertyDescriptors()
   {
      // Names run in alphabetical order; a property of the history gets a descriptor only if its
      // name is listed here.
      return new PropertyDescriptor []
      {
         createPropertyDescriptor("completedComment", new Object [] {"shortDescription", "The completedComment property."}),
         createPropertyDescriptor("completedCount", new Object [] {"shortDescription", "The completedCount property."}),
         createPropertyDescriptor("completedDate", new Object [] {"shortDescription", "The completedDate property."}),
         createPropertyDescriptor("completedDateString", new Object [] {"shortDescription", "The completedDateString property."}),
         createPropertyDescriptor("completedDayOfWeek", new Object [] {"shortDescription", "The completedDayOfWeek property."}),
         createPropertyDescriptor("completedHour", new Object [] {"shortDescription", "The completedHour property."}),
         createPropertyDescriptor("completedPauseDuration", new Object [] {"shortDescription", "The completedPauseDuration property."}),
         createPropertyDescriptor("completedReason", new Object [] {"shortDescription", "The completedReason property."}),
         createPropertyDescriptor("completedTime", new Object [] {"shortDescription", "The completedTime property."}),
         createPropertyDescriptor("completedUserName", new Object [] {"shortDescription", "The completedUserName property."}),
         createPropertyDescriptor("duration", new Object [] {"shortDescription", "The duration property."}),
         createPropertyDescriptor("queueTime", new Object [] {"shortDescription", "The queueTime property."}),
         createPropertyDescriptor("resourceConditionName", new Object [] {"shortDescription", "The resourceConditionName property."}),
         createPropertyDescriptor("resourceRouteName", new Object [] {"shortDescription", "The resourceRouteName property."}),
         createPropertyDescriptor("resourceStepName", new Object [] {"shortDescription", "The resourceStepName property."}),
         createPropertyDescriptor("standardDate", new Object [] {"shortDescription", "The standardDate property."}),
         createPropertyDescriptor("standardDayOfWeek", new Object [] {"shortDescription", "The standardDayOfWeek property."}),
         createPropertyDescriptor("standardHour", new Object [] {"shortDescription", "The standardHour property."}),
         createPropertyDescriptor("standardTime", new Object [] {"shortDescription", "The standardTime property."}),
         createPropertyDescriptor("standardUserName", new Object [] {"shortDescription", "The standardUserName property."}),
         createPropertyDescriptor("startedComment", new Object [] {"shortDescription", "The startedComment property."}),
         createPropertyDescriptor("startedDate", new Object [] {"shortDescription", "The startedDate property."}),
         createPropertyDescriptor("startedDateString", new Object [] {"shortDescription", "The startedDateString property."}),
         createPropertyDescriptor("startedDayOfWeek", new Object [] {"shortDescription", "The startedDayOfWeek property."}),
         createPropertyDescriptor("startedHour", new Object [] {"shortDescription", "The startedHour property."}),
         createPropertyDescriptor("startedPauseDuration", new Object [] {"shortDescription", "The startedPauseDuration property."}),
         createPropertyDescriptor("startedTime", new Object [] {"shortDescription", "The startedTime property."}),
         createPropertyDescriptor("startedUserName", new Object [] {"shortDescription", "The startedUserName property."})
      };
   }
}
