/*
 * Describes ResourceStep to JavaBeans introspection: the bean descriptor names
 * ResourceStepCustomizer as its customizer, and the property descriptors list each exposed
 * property with a short description and optional flags. Each property name corresponds to a
 * ResourceStep accessor under JavaBeans naming, so allowNewStart pairs with getAllowNewStart and
 * setAllowNewStart, and a renamed accessor needs its entry renamed here too.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IResourceRouteEnforcementTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Found by JavaBeans introspection for ResourceStep because its name is the bean class name plus
 * BeanInfo.
 */
public class ResourceStepBeanInfo
    extends DependentBeanInfo
{
    /**
     * Supplies the bean class to the descriptor helpers.
     */
    protected Class getType()
    {
        return ResourceStep.class;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        // Attributes are passed as alternating name and value entries: the customizer class, a
        // preferred flag, a not-a-container flag and the short description.
        return createBeanDescriptor(getType(),
            new Object[] {
                "customizerClass", ResourceStepCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ResourceStep." });
    }

    /**
     * Entries are kept in alphabetical order of property name.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // collections, equipment, equipmentHistory and workInstructions are flagged hidden, and
        // the equipment getters query the server; incomingArcs and resourceCondition carry
        // debugExtra; enforcement takes its enumeration values from
        // IResourceRouteEnforcementTypes. category, description and nextResourceSteps have getters
        // but no setters on ResourceStep.
        return new PropertyDescriptor[] {
createPropertyDescriptor("allowFinish",
    new Object[] {
        "shortDescription", 
            "This property is not used." }),
createPropertyDescriptor("allowNewStart",
    new Object[] {
        "shortDescription", 
            "Set to true if a new start transaction can be performed on equipment at this resource step. " +
            "Only enforced if route enforcement is on." }),
createPropertyDescriptor("allowProcessing",
    new Object[] {
        "shortDescription", 
            "Set to true if processing can be performed at this resource step. Use scripting to enforce." }),
createPropertyDescriptor("border",
    new Object[] {
        "shortDescription", 
            "Set to true to display the step icon with a border." }),
createPropertyDescriptor("category",
    new Object[] {
        "shortDescription", 
            "The Category property." }),
createPropertyDescriptor("collections",
    new Object[] {
        "hidden", Boolean.TRUE,
        "shortDescription", 
            "The Collections property." }),
createPropertyDescriptor("description",
    new Object[] {
        "shortDescription", 
            "The Description property." }),
createPropertyDescriptor("enforcement",
    new Object[] {
        "enumerationValues", getEnumValues(IResourceRouteEnforcementTypes.class),
        "shortDescription", 
            "_ALL: enforce sequence of steps. _NONE: unrestricted step sequence." }),
createPropertyDescriptor("equipment",
    new Object[] {
        "hidden", Boolean.TRUE,
        "shortDescription", 
            "The Equipment property." }),
createPropertyDescriptor("equipmentHistory",
    new Object[] {
        "hidden", Boolean.TRUE,
        "shortDescription", 
            "The EquipmentHistory property." }),
createPropertyDescriptor("failure",
    new Object[] {
        "shortDescription", 
            "Set to true if this resource step should be tracked for failure analysis. Use scripting to perform failure analysis." }),
createPropertyDescriptor("incomingArcs",
    new Object[] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", 
            "The IncomignArcs property." }),
createPropertyDescriptor("labelWidth",
    new Object[] {
        "shortDescription", 
            "The width of the resource step icon label." }),
createPropertyDescriptor("mainPath",
    new Object[] {
        "shortDescription", 
            "The MainPath property." }),
createPropertyDescriptor("name",
    new Object[] {
        "shortDescription", 
            "The name of the resource step. Maximum 64 characters." }),
createPropertyDescriptor("nextResourceSteps",
    new Object[] {
        "shortDescription", 
            "The NextResourceSteps property." }),
createPropertyDescriptor("outgoingArcs",
    new Object[] {
        "shortDescription", 
            "The OutgoingArcs property." }),
createPropertyDescriptor("previousResourceSteps",
    new Object[] {
        "shortDescription", 
            "The PreviousResourceSteps property." }),
createPropertyDescriptor("reasons",
    new Object[] {
        "shortDescription", 
            "The completion reasons used to support enforcement if it is turned on. Maximum 255 characters." }),
createPropertyDescriptor("repair",
    new Object[] {
        "shortDescription", 
            "Set to true if this resource step should be tracked for repair analysis. Use scripting to perform repair analysis." }),
createPropertyDescriptor("resourceCondition",
    new Object[] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", 
            "The ResourceCondition property." }),
createPropertyDescriptor("resourceConditionName",
    new Object[] {
        "shortDescription", 
            "The resourceConditionName property." }),
createPropertyDescriptor("workInstructions",
    new Object[] {
        "hidden", Boolean.TRUE,
        "shortDescription", 
            "The WorkInstructions property." })
        };
    }
}
