/*
 * Describes the Order class to JavaBeans introspection through CategoricalBeanInfo helpers, which
 * receive flat arrays of alternating attribute names and values. getBeanDescriptor builds the
 * bean-level entry from the class given by getType. getPropertyDescriptors lists the exposed
 * properties, marking some as hidden and some with debugExtra. Unlike the operation descriptor, no
 * customizerClass entry is given here.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Each method builds its result anew on every call; no descriptor is cached in a field.
 */
public class OrderBeanInfo extends CategoricalBeanInfo
{
    /**
     * Supplies the bean class that getBeanDescriptor passes to createBeanDescriptor; the property
     * names listed below are matched against this class by name.
     */
    protected Class getType()
    {
        return Order.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // isContainer false and preferred true are passed as named attributes alongside the short
        // description. The trailing comma after the last pair is legal Java and adds no entry.
        return createBeanDescriptor(
            getType(),
            new Object[] {
                "isContainer", Boolean.FALSE,
                "preferred", Boolean.TRUE,
                "shortDescription", "Order.",
            }
        );
    }

    /**
     * Builds one descriptor per listed name, in the order written, by handing each name and its
     * attribute array to createPropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // allUnits, loadedLots, loadedUnits, lots, lotsIfLoaded and workInstructions carry hidden
        // true. billAccount, buildAccount and shipAccount carry debugExtra true, while their Key
        // counterparts carry only a short description. For example, the billAccount array
        // {"debugExtra", TRUE, "shortDescription", text} holds two name/value pairs. The remaining
        // entries pass a single shortDescription pair.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                "addressName",
                new Object[]
                {
                     "shortDescription", "The addressName property.",
                }
            ),
            createPropertyDescriptor(
                "address1",
                new Object[]
                {
                     "shortDescription", "The address1 property.",
                }
            ),
            createPropertyDescriptor(
                "address2",
                new Object[]
                {
                     "shortDescription", "The address2 property.",
                }
            ),
            createPropertyDescriptor(
                "addressState",
                new Object[]
                {
                     "shortDescription", "The addressState property.",
                }
            ),
            createPropertyDescriptor(
                "allUnits",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The AllUnits property.",
                }
            ),
            createPropertyDescriptor(
                "billAccount",
                new Object[]
                {
                     "debugExtra", Boolean.TRUE,
                     "shortDescription", "The BillAccount property.",
                }
            ),
            createPropertyDescriptor(
                "billAccountKey",
                new Object[]
                {
                     "shortDescription", "The BillAccountKey property.",
                }
            ),
            createPropertyDescriptor(
                "buildAccount",
                new Object[]
                {
                     "debugExtra", Boolean.TRUE,
                     "shortDescription", "The BuildAccount property.",
                }
            ),
            createPropertyDescriptor(
                "buildAccountKey",
                new Object[]
                {
                     "shortDescription", "The BuildAccountKey property.",
                }
            ),
            createPropertyDescriptor(
                "city",
                new Object[]
                {
                     "shortDescription", "The city property.",
                }
            ),
            createPropertyDescriptor(
                "closedTime",
                new Object[]
                {
                     "shortDescription", "The closedTime property.",
                }
            ),
            createPropertyDescriptor(
                "closeType",
                new Object[]
                {
                     "shortDescription", "The closeType property.",
                }
            ),
            createPropertyDescriptor(
                "comment",
                new Object[]
                {
                     "shortDescription", "The comment property.",
                }
            ),
            createPropertyDescriptor(
                "contactPerson",
                new Object[]
                {
                     "shortDescription", "The contactPerson property.",
                }
            ),
            createPropertyDescriptor(
                "contactPhone",
                new Object[]
                {
                     "shortDescription", "The contactPhone property.",
                }
            ),
            createPropertyDescriptor(
                "currentStatus",
                new Object[]
                {
                     "shortDescription", "The currentStatus property.",
                }
            ),
            createPropertyDescriptor(
                "customer",
                new Object[]
                {
                     "shortDescription", "The customer property.",
                }
            ),
            createPropertyDescriptor(
                "eMailAddress",
                new Object[]
                {
                     "shortDescription", "The eMailAddress property.",
                }
            ),
            createPropertyDescriptor(
                "enteredTime",
                new Object[]
                {
                     "shortDescription", "The enteredTime property.",
                }
            ),
            createPropertyDescriptor(
                "estRemainingDuration",
                new Object[]
                {
                     "shortDescription", "The estRemainingDuration property.",
                }
            ),
            createPropertyDescriptor(
                "finishedTime",
                new Object[]
                {
                     "shortDescription", "The finishedTime property.",
                }
            ),
            createPropertyDescriptor(
                "loadedLots",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The LoadedLots property.",
                }
            ),
            createPropertyDescriptor(
                "loadedUnits",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The LoadedUnits property.",
                }
            ),
            createPropertyDescriptor(
                "lots",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The Lots property.",
                }
            ),
            createPropertyDescriptor(
                "lotsIfLoaded",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The LotsIfLoaded property.",
                }
            ),
            createPropertyDescriptor(
                "name",
                new Object[]
                {
                     "shortDescription", "The Name property.",
                }
            ),
            createPropertyDescriptor(
                "note",
                new Object[]
                {
                     "shortDescription", "The note property.",
                }
            ),
            createPropertyDescriptor(
                "orderItems",
                new Object[]
                {
                     "shortDescription", "The OrderItems property.",
                }
            ),
            createPropertyDescriptor(
                "orderKey",
                new Object[]
                {
                     "shortDescription", "The orderKey property.",
                }
            ),
            createPropertyDescriptor(
                "orderNumber",
                new Object[]
                {
                     "shortDescription", "The orderNumber property.",
                }
            ),
            createPropertyDescriptor(
                "orderState",
                new Object[]
                {
                     "shortDescription", "The orderState property.",
                }
            ),
            createPropertyDescriptor(
                "promisedTime",
                new Object[]
                {
                     "shortDescription", "The promisedTime property.",
                }
            ),
            createPropertyDescriptor(
                "shipAccount",
                new Object[]
                {
                     "debugExtra", Boolean.TRUE,
                     "shortDescription", "The ShipAccount property.",
                }
            ),
            createPropertyDescriptor(
                "shipAccountKey",
                new Object[]
                {
                     "shortDescription", "The ShipAccountKey property.",
                }
            ),
            createPropertyDescriptor(
                "shippingMethod",
                new Object[]
                {
                     "shortDescription", "The shippingMethod property.",
                }
            ),
            createPropertyDescriptor(
                "shippedTime",
                new Object[]
                {
                     "shortDescription", "The shippedTime property.",
                }
            ),

            createPropertyDescriptor(
                "shippingMethod",
                new Object[]
                {
                     "shortDescription", "The ShippingMethod property.",
                }
            ),
            createPropertyDescriptor(
                "startTime",
                new Object[]
                {
                     "shortDescription", "The startTime property.",
                }
            ),
            createPropertyDescriptor(
                "trxState",
                new Object[]
                {
                     "shortDescription", "The trxState property.",
                }
            ),
            createPropertyDescriptor(
                "workInstructions",
                new Object[]
                {
                     "hidden", Boolean.TRUE,
                     "shortDescription", "The WorkInstructions property.",
                }
            ),
            createPropertyDescriptor(
                "zipCode",
                new Object[]
                {
                     "shortDescription", "The zipCode property.",
                }
            ),
        };
    }
}
