/*
 * Describes OrderItem to JavaBeans introspection. getType names the bean class, and both
 * descriptor methods pass it with flat key/value Object arrays to factory helpers inherited from
 * DependentBeanInfo. Each property name matches an OrderItem getter, such as billAccount for
 * getBillAccount and trxState for getTrxState. Only the properties listed get a descriptor, so
 * OrderItem accessors such as getCreationTime, getRevision and the indexed UDA and user-account
 * methods have none here. Renaming a getter in OrderItem therefore needs a matching change in this
 * list.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Shares its descriptor-building helpers with DependentBeanInfo and overrides only the type and
 * the two descriptor lists.
 */
public class OrderItemBeanInfo extends DependentBeanInfo
{
    /**
     * Both descriptor methods call this instead of naming OrderItem directly, so the bean class is
     * stated in one place.
     */
    @Override
    protected Class            getType()
    {
        return OrderItem.class;
    }

    /**
     * Builds a fresh descriptor on every call and caches nothing.
     */
    @Override
    public BeanDescriptor      getBeanDescriptor()
    {
        // The array alternates attribute name and value, so it must keep an even length. Here
        // preferred is true, isContainer is false, and the short description is a plain label.
        return createBeanDescriptor(getType(), new Object[] {"preferred",
                Boolean.TRUE, "isContainer", Boolean.FALSE,
                "shortDescription", "OrderItem."});
    }

    /**
     * Returns a new array on each call, so callers may reorder or change it without affecting
     * later calls.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The list follows no strict alphabetical order, with quantityClosed placed before part.
        // The debugExtra flag is set only on the four object-valued properties billAccount,
        // buildAccount, part and shipAccount, while their key counterparts such as billAccountKey
        // expose the raw long. Several listed properties, including currentStatus, trxState,
        // estRemainingDuration and billOfMaterials, have only a getter in OrderItem.
        return new PropertyDescriptor[] {

                createPropertyDescriptor("billAccount", new Object[] {
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The BillAccount property."}),
                createPropertyDescriptor("billAccountKey", new Object[] {
                        "shortDescription", "The BillAccount property."}),
                createPropertyDescriptor("billOfMaterials", new Object[] {
                        "shortDescription", "The BillOfMaterials property."}),
                createPropertyDescriptor("bomName", new Object[] {
                        "shortDescription", "The bomName property."}),
                createPropertyDescriptor("bomRevision", new Object[] {
                        "shortDescription", "The bomRevision property."}),
                createPropertyDescriptor("buildAccount", new Object[] {
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The BuildAccount property."}),
                createPropertyDescriptor("buildAccountKey", new Object[] {
                        "shortDescription", "The BuildAccountKey property."}),
                createPropertyDescriptor("currentStatus", new Object[] {
                        "shortDescription", "The currentStatus property."}),
                createPropertyDescriptor("estRemainingDuration", new Object[] {
                        "shortDescription", "The estRemainingDuration property."}),
                createPropertyDescriptor("finishedTime", new Object[] {
                        "shortDescription", "The finishedTime property."}),
                createPropertyDescriptor("name", new Object[] {
                        "shortDescription", "The Name property."}),
                createPropertyDescriptor("note", new Object[] {
                        "shortDescription", "The note property."}),
                createPropertyDescriptor("orderItem", new Object[] {
                        "shortDescription", "The orderItem property."}),
                createPropertyDescriptor("orderItemKey", new Object[] {
                        "shortDescription", "The orderItemKey property."}),
                createPropertyDescriptor("orderKey", new Object[] {
                        "shortDescription", "The orderKey property."}),
                createPropertyDescriptor("orderState", new Object[] {
                        "shortDescription", "The orderState property."}),
                createPropertyDescriptor("quantityClosed", new Object[] {
                        "shortDescription", "The quantityClosed property."}),
                createPropertyDescriptor("part", new Object[] {"debugExtra",
                        Boolean.TRUE, "shortDescription", "The Part property."}),
                createPropertyDescriptor("quantityFinished", new Object[] {
                        "shortDescription", "The quantityFinished property."}),
                createPropertyDescriptor("quantityInProgress", new Object[] {
                        "shortDescription", "The quantityInProgress property."}),
                createPropertyDescriptor("quantityOrdered", new Object[] {
                        "shortDescription", "The quantityOrdered property."}),
                createPropertyDescriptor("quantityShipped", new Object[] {
                        "shortDescription", "The quantityShipped property."}),
                createPropertyDescriptor("partNumber", new Object[] {
                        "shortDescription", "The partNumber property."}),
                createPropertyDescriptor("partRevision", new Object[] {
                        "shortDescription", "The partRevision property."}),
                createPropertyDescriptor("plannedFinishTime", new Object[] {
                        "shortDescription", "The plannedFinishTime property."}),
                createPropertyDescriptor("plannedProductionLine", new Object[] {
                        "shortDescription", "The plannedProductionLine property."}),
                createPropertyDescriptor("plannedRoute", new Object[] {
                        "shortDescription", "The plannedRoute property."}),
                createPropertyDescriptor("plannedStartTime", new Object[] {
                        "shortDescription", "The plannedStartTime property."}),
                createPropertyDescriptor("scheduledFinishTime", new Object[] {
                        "shortDescription", "The scheduledFinishTime property."}),
                createPropertyDescriptor("scheduledStartTime", new Object[] {
                        "shortDescription", "The scheduledStartTime property."}),
                createPropertyDescriptor("shipAccount", new Object[] {
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The ShipAccount property."}),
                createPropertyDescriptor("shipAccountKey", new Object[] {
                        "shortDescription", "The ShipAccountKey property."}),
                createPropertyDescriptor("shippedTime", new Object[] {
                        "shortDescription", "The shippedTime property."}),
                createPropertyDescriptor("trxState", new Object[] {
                        "shortDescription", "The trxState property."}), };
    }

}
