/*
 * Supplies JavaBeans metadata for ResourceRoute by filling in the CategoricalBeanInfo templates.
 * It names ResourceRoute as the bean type and ResourceRouteCustomizer as its customizer. It also
 * lists the route properties with their descriptions and flags.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IResourceRouteEnforcementTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for instances of ResourceRoute.
 */
public class ResourceRouteBeanInfo
    extends CategoricalBeanInfo
{
    ///////////////////////////////////////////////////////////////////////////
    // CategoricalBeanInfo
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected Class getType()
    {
        return ResourceRoute.class;
    }

    ///////////////////////////////////////////////////////////////////////////
    // BeanInfo
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        // The array alternates attribute names and values: the customizer class, preferred true,
        // isContainer false, and a short description.
        return createBeanDescriptor(
                getType(),
                new Object[] {
                        "customizerClass", ResourceRouteCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "ResourceRoute."});
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each name corresponds to an accessor on ResourceRoute; for example "enforcement" maps to
        // getEnforcement and setEnforcement. Entries such as "resourceConditionNames" have only
        // getters there. The allowed enforcement values are read from the
        // IResourceRouteEnforcementTypes constants. Keys, conditions and condition names are
        // flagged debugExtra, and work instructions are marked hidden.
        return new PropertyDescriptor[] {
                createPropertyDescriptor( 
                        "arcs",
                        new Object[] {"shortDescription", "The Arcs property."}),
                createPropertyDescriptor( 
                        "enforcement",
                        new Object[] {
                                "enumerationValues", getEnumValues(IResourceRouteEnforcementTypes.class),
                                "shortDescription", "Set to _ALL to enforce the sequence of steps. "
                                    + "Set to _NONE for unrestricted step sequence."}),
                createPropertyDescriptor( 
                        "iconSize",
                        new Object[] {"shortDescription", "The size of the associated icon."}),
                createPropertyDescriptor( 
                        "name",
                        new Object[] {"shortDescription", "The name of the resource route. Maximum 64 characters."}),
                createPropertyDescriptor( 
                        "reasons",
                        new Object[] {"shortDescription", "The completion reasons used to support route " +
                            "enforcement if it is turned on. Maximum 255 characters."}),
                createPropertyDescriptor( 
                        "resourceConditionNames",
                        new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceConditionNames property."}),
                createPropertyDescriptor( 
                        "resourceConditions",
                        new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceConditions property."}),
                createPropertyDescriptor( 
                        "resourceRouteKey",
                        new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The ResourceRouteKey property."}),
                createPropertyDescriptor( 
                        "resourceRouteName",
                        new Object[] {"shortDescription", "The resourceRouteName property."}),
                createPropertyDescriptor( 
                        "resourceRouteState",
                        new Object[] {"shortDescription", "The current state of the resource route. Use scripting to enforce."}),
                createPropertyDescriptor( 
                        "resourceStepNames",
                        new Object[] {"shortDescription", "The ResourceStepNames property."}),
                createPropertyDescriptor( 
                        "resourceSteps",
                        new Object[] {"shortDescription", "The ResourceSteps property."}),
                createPropertyDescriptor( 
                        "workInstructions",
                        new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property."})
                 };
    }
}
