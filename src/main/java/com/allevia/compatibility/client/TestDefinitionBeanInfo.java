/*
 * Describes TestDefinition to bean-aware tools. The bean descriptor names TestDefinitionCustomizer
 * as its customizer and marks the bean preferred and not a container. Ten properties each get a
 * short description. The three code-list object properties are flagged debugExtra, and
 * workInstructions is flagged hidden. The level property is offered the fixed values defined in
 * TestCollectionLevels.
 */
package com.allevia.compatibility.client;

public class TestDefinitionBeanInfo extends com.allevia.compatibility.client.CategoricalBeanInfo
{

    /**
     * getBeanDescriptor uses this as the class being described.
     */
    protected Class getType()
    {
        return com.allevia.compatibility.client.TestDefinition.class;
    }

    public java.beans.BeanDescriptor getBeanDescriptor()
    {
        // The array alternates attribute name and value, so each name must be followed by exactly
        // one value.
        return createBeanDescriptor(getType(), new Object[]
        {
            "customizerClass", com.allevia.compatibility.client.TestDefinitionCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", 
            "TestDefinition."
        });
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        // Properties appear in alphabetical order. Each object-valued list, such as
        // defectCodeList, sits beside its matching key property, and only the object-valued list
        // carries debugExtra.
        return (new java.beans.PropertyDescriptor[]
        {
            createPropertyDescriptor("defectCodeList", new Object[]
            {
                "debugExtra", Boolean.TRUE, "shortDescription", "The DefectCodeList property."
            }), createPropertyDescriptor("defectCodeListKey", new Object[]
            {
                "shortDescription", "The DefectCodeListKey property."
            }), createPropertyDescriptor("level", new Object[]
            {
                "enumerationValues", getEnumValues(TestCollectionLevels.class), "shortDescription", "Select the object type to be tested."
            }), createPropertyDescriptor("name", new Object[]
            {
                "shortDescription", "The name of the test definition. Maximum 64 characters."
            }), createPropertyDescriptor("repairCodeList", new Object[]
            {
                "debugExtra", Boolean.TRUE, "shortDescription", "The RepairCodeList property."
            }), createPropertyDescriptor("repairCodeListKey", new Object[]
            {
                "shortDescription", "The RepairCodeListKey property."
            }), createPropertyDescriptor("testDefinitionKey", new Object[]
            {
                "shortDescription", "The TestDefinitionKey property."
            }), createPropertyDescriptor("testResultCodeList", new Object[]
            {
                "debugExtra", Boolean.TRUE, "shortDescription", "The TestResultCodeList property."
            }), createPropertyDescriptor("testResultCodeListKey", new Object[]
            {
                "shortDescription", "The TestResultCodeListKey property."
            }), createPropertyDescriptor("workInstructions", new Object[]
            {
                "hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property."
            })
        });
    }

    /**
     * Holds the integer codes, 0 through 3, that getEnumValues turns into the choices for the
     * level property.
     */
    interface TestCollectionLevels 
    {
        public static final int UNIT_LEVEL      = 0;
        public static final int STEP_LEVEL      = 1;
        public static final int LOT_LEVEL       = 2;
        public static final int EQUIPMENT_LEVEL = 3;
    }
}
