/*
 * Describes Box to the java.beans introspection machinery through a bean descriptor and a fixed
 * list of named properties. Each property carries a short description, and some also carry a
 * hidden or debugExtra flag. The class sits in Box's package and takes Box's name with the
 * BeanInfo suffix, so the standard Introspector finds it by that naming rule and uses this
 * explicit list for Box instead of discovering properties by reflection. The descriptors
 * themselves are built by the inherited createBeanDescriptor and createPropertyDescriptor helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Adds no state: getType and the two descriptor methods make up the whole class. Every call
 * recomputes its result from literals, so two calls cannot disagree.
 */
public class BoxBeanInfo extends KeyedBeanInfo {

    /**
     * Single place where the described class is named; getBeanDescriptor passes this value to
     * createBeanDescriptor, so a subclass that overrides it changes which class the bean
     * descriptor refers to without touching that method.
     */
    protected Class getType() {
        return Box.class;
    }

    /**
     * Called by introspection code that wants bean-level information rather than per-property
     * information.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The attributes are written as alternating name/value entries: preferred is TRUE,
        // isContainer is FALSE and shortDescription is "Box.". Keeping each name directly before
        // its value keeps the six entries paired. preferred and shortDescription match standard
        // FeatureDescriptor properties.
        return createBeanDescriptor(getType(),
                new Object[] {
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "Box."});
    }

    /**
     * Allocates a new array on every call, so a caller that edits or reorders the result does not
     * affect later callers, at the cost of rebuilding every descriptor each time. The property
     * names are plain strings matched to Box's accessors by the JavaBeans naming rule (boxName
     * pairs with getBoxName). Renaming an accessor in Box is therefore not caught by the compiler;
     * the matching string here has to change too. The list is mostly alphabetical but not
     * strictly: routeStepCompletedTime follows routeStepStartTime, and typeGroup, typeNormal and
     * typeReusable come after workCenterName. Nothing should rely on sorted order.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // 63 entries in all: 13 marked hidden, 10 marked debugExtra and 40 with only a
        // shortDescription. The hidden ones are the all*, contained* and containerBoxes entries,
        // plus boxHistory, boxQueueHistory, containerBoxHistory and totalHistory. hidden is the
        // standard FeatureDescriptor flag that tools use to keep a property out of ordinary views.
        // The debugExtra ones are billAccount, buildAccount, shipAccount, location, queue, route,
        // presentRouteStep, previousRouteStep, typeNormal and typeReusable. Of these, billAccount,
        // buildAccount, shipAccount, queue and route each have an unflagged ...Key sibling. The
        // comma after the last entry is legal in a Java array initializer and adds no element.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("allBoxes",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The AllBoxes property."
            }),
            createPropertyDescriptor("allLoadedLots",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The AllLoadedLots property."
            }),
            createPropertyDescriptor("allLoadedUnits",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The AllLoadedUnits property."
            }),
            createPropertyDescriptor("allLots",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The AllLots property."
            }),
            createPropertyDescriptor("allUnits",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The AllUnits property."
            }),
            createPropertyDescriptor("billAccount",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The BillAccount property."
            }),
            createPropertyDescriptor("billAccountKey",  new Object[] {
                "shortDescription", "The BillAccountKey property."
            }),
            createPropertyDescriptor("boxHistory",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The BoxHistory property."
            }),
            createPropertyDescriptor("boxKey",  new Object[] {
                "shortDescription", "The boxKey property."
            }),
            createPropertyDescriptor("boxName",  new Object[] {
                "shortDescription", "The boxName property."
            }),
            createPropertyDescriptor("boxQueueHistory",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The BoxQueueHistory property."
            }),
            createPropertyDescriptor("boxTypeString",  new Object[] {
                "shortDescription", "The boxTypeString property."
            }),
            createPropertyDescriptor("buildAccount",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The BuildAccount property."
            }),
            createPropertyDescriptor("buildAccountKey",  new Object[] {
                "shortDescription", "The BuildAccountKey property."
            }),
            createPropertyDescriptor("capacity",  new Object[] {
                "shortDescription", "The capacity property."
            }),
            createPropertyDescriptor("comment",  new Object[] {
                "shortDescription", "The comment property."
            }),
            createPropertyDescriptor("containedBoxes",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The ContainedBoxes property."
            }),
            createPropertyDescriptor("containedLots",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The ContainedLots property."
            }),
            createPropertyDescriptor("containedUnits",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The ContainedUnits property."
            }),
            createPropertyDescriptor("containerBoxes",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The ContainerBoxes property."
            }),
            createPropertyDescriptor("containerBoxHistory",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The ContainerBoxHistory property."
            }),
            createPropertyDescriptor("containerKey",  new Object[] {
                "shortDescription", "The containerKey property."
            }),
            createPropertyDescriptor("containerName",  new Object[] {
                "shortDescription", "The containerName property."
            }),
            createPropertyDescriptor("containerType",  new Object[] {
                "shortDescription", "The containerType property."
            }),
            createPropertyDescriptor("currentStatus",  new Object[] {
                "shortDescription", "The currentStatus property."
            }),
            createPropertyDescriptor("finishedTime",  new Object[] {
                "shortDescription", "The finishedTime property."
            }),
            createPropertyDescriptor("location",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The Location property."
            }),
            createPropertyDescriptor("name",  new Object[] {
                "shortDescription", "The Name property."
            }),
            createPropertyDescriptor("presentOperationName",  new Object[] {
                "shortDescription", "The presentOperationName property."
            }),
            createPropertyDescriptor("presentRouteStep",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The PresentRouteStep property."
            }),
            createPropertyDescriptor("presentRouteStepAndOperationName",  new Object[] {
                "shortDescription", "The presentRouteStepAndOperationName property."
            }),
            createPropertyDescriptor("presentRouteStepName",  new Object[] {
                "shortDescription", "The presentRouteStepName property."
            }),
            createPropertyDescriptor("previousNodeName",  new Object[] {
                "shortDescription", "The previousNodeName property."
            }),
            createPropertyDescriptor("previousNodeType",  new Object[] {
                "shortDescription", "The previousNodeType property."
            }),
            createPropertyDescriptor("previousOperationName",  new Object[] {
                "shortDescription", "The previousOperationName property."
            }),
            createPropertyDescriptor("previousRouteStep",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The PreviousRouteStep property."
            }),
            createPropertyDescriptor("previousRouteStepName",  new Object[] {
                "shortDescription", "The previousRouteStepName property."
            }),
            createPropertyDescriptor("productionLineKey",  new Object[] {
                "shortDescription", "The productionLineKey property."
            }),
            createPropertyDescriptor("productionLineName",  new Object[] {
                "shortDescription", "The productionLineName property."
            }),
            createPropertyDescriptor("productionQueueKey",  new Object[] {
                "shortDescription", "The productionQueueKey property."
            }),
            createPropertyDescriptor("productionQueueName",  new Object[] {
                "shortDescription", "The productionQueueName property."
            }),
            createPropertyDescriptor("quantity",  new Object[] {
                "shortDescription", "The quantity property."
            }),
            createPropertyDescriptor("queue",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The Queue property."
            }),
            createPropertyDescriptor("queueKey",  new Object[] {
                "shortDescription", "The queueKey property."
            }),
            createPropertyDescriptor("queueName",  new Object[] {
                "shortDescription", "The queueName property."
            }),
            createPropertyDescriptor("reason",  new Object[] {
                "shortDescription", "The reason property."
            }),
            createPropertyDescriptor("route",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The Route property."
            }),
            createPropertyDescriptor("routeKey",  new Object[] {
                "shortDescription", "The routeKey property."
            }),
            createPropertyDescriptor("routeName",  new Object[] {
                "shortDescription", "The routeName property."
            }),
            createPropertyDescriptor("routeStepKey",  new Object[] {
                "shortDescription", "The routeStepKey property."
            }),
            createPropertyDescriptor("routeStepStartTime",  new Object[] {
                "shortDescription", "The routeStepStartTime property."
            }),
            createPropertyDescriptor("routeStepCompletedTime",  new Object[] {
                "shortDescription", "The routeStepCompletedTime property."
            }),
            createPropertyDescriptor("shipAccount",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The ShipAccount property."
            }),
            createPropertyDescriptor("shipAccountKey",  new Object[] {
                "shortDescription", "The ShipAccountKey property."
            }),
            createPropertyDescriptor("shippedTime",  new Object[] {
                "shortDescription", "The shippedTime property."
            }),
            createPropertyDescriptor("totalHistory",  new Object[] {
                "hidden",  Boolean.TRUE,
                "shortDescription", "The TotalHistory property."
            }),
            createPropertyDescriptor("trxState",  new Object[] {
                "shortDescription", "The trxState property."
            }),
            createPropertyDescriptor("type",  new Object[] {
                "shortDescription", "The type property."
            }),
            createPropertyDescriptor("workCenterKey",  new Object[] {
                "shortDescription", "The workCenterKey property."
            }),
            createPropertyDescriptor("workCenterName",  new Object[] {
                "shortDescription", "The workCenterName property."
            }),
            createPropertyDescriptor("typeGroup",  new Object[] {
                "shortDescription", "The TypeGroup property."
            }),
            createPropertyDescriptor("typeNormal",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The TypeNormal property."
            }),
            createPropertyDescriptor("typeReusable",  new Object[] {
                "debugExtra",  Boolean.TRUE,
                "shortDescription", "The TypeResuable property."
            }),
        };
    }

}
