/*
 * Describes QueueHistory for JavaBeans introspection: a bean descriptor marking it preferred and
 * not a container, and one property descriptor per readable value of the record. Descriptors are
 * built through helpers inherited from KeyedBeanInfo, keyed by names that must match QueueHistory
 * getters, such as getBeginComment for "beginComment".
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

// Bean Info Class for the QueueHistory class
public class QueueHistoryBeanInfo extends KeyedBeanInfo
{
  public QueueHistoryBeanInfo(){}

  /**
   * Ties every descriptor below to QueueHistory, so property names are resolved against that
   * class's getters.
   */
  protected Class getType()
  {
    return QueueHistory.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Attributes are passed as name and value pairs in one flat array.
    return createBeanDescriptor(getType(),
        new Object[] {"preferred", Boolean.TRUE,
                      "isContainer", Boolean.FALSE,
                      "shortDescription", "QueueHistory."
                     });
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Only values read from the record are listed; the looked-up keys such as routeKey, queueKey
    // and productionLineKey are not. beginTime and endTime are exposed as the Time values that
    // getBeginTime and getEndTime return.
    return new PropertyDescriptor[]{
         createPropertyDescriptor("beginComment",
        new Object[] {"shortDescription","The beginComment property."}),
        createPropertyDescriptor("beginTime",
        new Object[] {"shortDescription","The beginTime property."}),
        createPropertyDescriptor("beginUserName",
        new Object[] {"shortDescription","The beginUserName property."}),
        createPropertyDescriptor("boxRevision",
        new Object[] {"shortDescription","The boxRevision property."}),
        createPropertyDescriptor("endComment",
        new Object[] {"shortDescription","The endComment property."}),
        createPropertyDescriptor("endTime",
        new Object[] {"shortDescription","The endTime property."}),
        createPropertyDescriptor("endUserName",
        new Object[] {"shortDescription","The endUserName property."}),
        createPropertyDescriptor("name",
        new Object[] {"shortDescription","The name property."}),
        createPropertyDescriptor("pauseDuration",
        new Object[] {"shortDescription","The pauseDuration property."}),
        createPropertyDescriptor("productionLineName",
        new Object[] {"shortDescription","The productionLineName property."}),
        createPropertyDescriptor("productionQueueName",
        new Object[] {"shortDescription","The productionQueueName property."}),
        createPropertyDescriptor("queueName",
        new Object[] {"shortDescription","The queueName property."}),
        createPropertyDescriptor("routeName",
        new Object[] {"shortDescription","The routeName property."}),
        createPropertyDescriptor("trackedObjectKey",
        new Object[] {"shortDescription","The TrackedObjectKey property."}),
        createPropertyDescriptor("trackedObjectType",
        new Object[] {"shortDescription","The trackedObjectType property."}),
        createPropertyDescriptor("trackedQueueHistoryKey",
        new Object[] {"shortDescription","The TrackedQueueHistoryKey property."})
      };
  }
}
