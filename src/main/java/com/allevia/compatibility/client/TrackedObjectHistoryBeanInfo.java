/*
 * Describes TrackedObjectHistory to JavaBeans tooling: a bean descriptor that flags the class as
 * preferred and not a container, and a fixed list of property descriptors, each pairing a property
 * name with a short description. Both results are built fresh on every call from the helpers
 * inherited from KeyedBeanInfo, and getType ties the bean descriptor to TrackedObjectHistory.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The class name follows the JavaBeans rule of bean class name plus "BeanInfo", which is how
 * java.beans.Introspector finds explicit bean info for TrackedObjectHistory in the same package.
 */
public class TrackedObjectHistoryBeanInfo extends KeyedBeanInfo {
    /**
     * The returned class is the one handed to createBeanDescriptor below, so the bean descriptor
     * describes TrackedObjectHistory rather than a generic Keyed object.
     */
    protected Class getType() {
        return TrackedObjectHistory.class;
    }

    /**
     * A new descriptor is built on each call; nothing is cached in this class.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The attribute array is laid out as name, value pairs: "preferred" with TRUE,
        // "isContainer" with FALSE, and "shortDescription" with the text. Adding an attribute
        // means appending both its name and its value, or every later pair shifts by one.
        return createBeanDescriptor(getType(),
                new Object[]{"preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "TrackedObjectHistory."});
    }

    /**
     * Only the names in this array are described here; getters on TrackedObjectHistory such as
     * getRouteKey, getWorkCenterKey or getTrackedObjectKey have no entry.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each name follows the JavaBeans getter convention, so "completedDate" maps to
        // getCompletedDate and "standardUserName" to getStandardUserName. The strings are not
        // checked by the compiler, so renaming a getter in TrackedObjectHistory also requires
        // changing the matching string here. "lotName" is the only entry that also sets "hidden"
        // to TRUE, ahead of its "shortDescription" pair. Entries such as "queueTime" describe
        // getters that always return null, and "standardDate" reads a getter that calls getDate on
        // the standard time without a null check. Tools may therefore show empty values for these
        // properties, or hit an exception on a record with neither a start time nor a completion
        // time.
        return new PropertyDescriptor[]{
                createPropertyDescriptor(
                        "boxRevision", new Object[]{"shortDescription", "The BoxRevision property."}),
                createPropertyDescriptor(
                        "completedComment", new Object[]{"shortDescription", "The completedComment property."}),
                createPropertyDescriptor(
                        "completedCount", new Object[]{"shortDescription", "The completedCount property."}),
                createPropertyDescriptor(
                        "completedDate", new Object[]{"shortDescription", "The completedDate property."}),
                createPropertyDescriptor(
                        "completedDateString", new Object[]{"shortDescription", "The completedDateString property."}),
                createPropertyDescriptor(
                        "completedDayOfWeek", new Object[]{"shortDescription", "The completedDayOfWeek property."}),
                createPropertyDescriptor(
                        "completedHour", new Object[]{"shortDescription", "The completedHour property."}),
                createPropertyDescriptor(
                        "completedPauseDuration", new Object[]{"shortDescription", "The completedPauseDuration property."}),
                createPropertyDescriptor(
                        "completedQuantity", new Object[]{"shortDescription", "The completedQuantity property."}),
                createPropertyDescriptor(
                        "completedReason", new Object[]{"shortDescription", "The completedReason property."}),
                createPropertyDescriptor(
                        "completedTime", new Object[]{"shortDescription", "The completedTime property."}),
                createPropertyDescriptor(
                        "completedUserName", new Object[]{"shortDescription", "The completedUserName property."}),
                createPropertyDescriptor(
                        "duration", new Object[]{"shortDescription", "The duration property."}),
                createPropertyDescriptor(
                        "lotName", new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The LotName property."}),
                createPropertyDescriptor(
                        "operationName", new Object[]{"shortDescription", "The operationName property."}),
                createPropertyDescriptor(
                        "orderNumber", new Object[]{"shortDescription", "The orderNumber property."}),
                createPropertyDescriptor(
                        "partNumber", new Object[]{"shortDescription", "The partNumber property."}),
                createPropertyDescriptor(
                        "partRevision", new Object[]{"shortDescription", "The partRevision property."}),
                createPropertyDescriptor(
                        "productionLineName", new Object[]{"shortDescription", "The productionLineName property."}),
                createPropertyDescriptor(
                        "queueTime", new Object[]{"shortDescription", "The queueTime property."}),
                createPropertyDescriptor(
                        "routeAndStepName", new Object[]{"shortDescription", "The routeAndStepName property."}),
                createPropertyDescriptor(
                        "routeName", new Object[]{"shortDescription", "The routeName property."}),
                createPropertyDescriptor(
                        "routeStepName", new Object[]{"shortDescription", "The routeStepName property."}),
                createPropertyDescriptor(
                        "standardDate", new Object[]{"shortDescription", "The standardDate property."}),
                createPropertyDescriptor(
                        "standardDateString", new Object[]{"shortDescription", "The standardDateString property."}),
                createPropertyDescriptor(
                        "standardDayOfWeek", new Object[]{"shortDescription", "The standardDayOfWeek property."}),
                createPropertyDescriptor(
                        "standardHour", new Object[]{"shortDescription", "The standardHour property."}),
                createPropertyDescriptor(
                        "standardTime", new Object[]{"shortDescription", "The standardTime property."}),
                createPropertyDescriptor(
                        "standardUserName", new Object[]{"shortDescription", "The standardUserName property."}),
                createPropertyDescriptor(
                        "startedComment", new Object[]{"shortDescription", "The startedComment property."}),
                createPropertyDescriptor(
                        "startedCount", new Object[]{"shortDescription", "The startedCount property."}),
                createPropertyDescriptor(
                        "startedDate", new Object[]{"shortDescription", "The startedDate property."}),
                createPropertyDescriptor(
                        "startedDateString", new Object[]{"shortDescription", "The startedDateString property."}),
                createPropertyDescriptor(
                        "startedDayOfWeek", new Object[]{"shortDescription", "The startedDayOfWeek property."}),
                createPropertyDescriptor(
                        "startedHour", new Object[]{"shortDescription", "The startedHour property."}),
                createPropertyDescriptor(
                        "startedPauseDuration", new Object[]{"shortDescription", "The startedPauseDuration property."}),
                createPropertyDescriptor(
                        "startedTime", new Object[]{"shortDescription", "The startedTime property."}),
                createPropertyDescriptor(
                        "startedUserName", new Object[]{"shortDescription", "The startedUserName property."}),
                createPropertyDescriptor(
                        "workCenterName", new Object[]{"shortDescription", "The workCenterName property."}),
        };
    }
}
