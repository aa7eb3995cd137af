/*
 * Describes TestInstance to JavaBeans tooling: getType names the described class,
 * getBeanDescriptor passes it to the inherited createBeanDescriptor, and getPropertyDescriptors
 * builds one descriptor per listed property through the inherited createPropertyDescriptor. Both
 * builders take their settings as an Object array that alternates a setting name with its value,
 * so every name must be followed by exactly one value.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;


public class TestInstanceBeanInfo extends CategoricalBeanInfo
{
    public TestInstanceBeanInfo()
    {
        super();
    }

    /**
     * Supplies the class for the bean-level descriptor; getBeanDescriptor calls it on every
     * request, so a subclass overriding it changes which type that descriptor is built for.
     */
    protected Class getType()
    {
        return TestInstance.class;
    }
    public BeanDescriptor getBeanDescriptor() 
    {
        // The array holds three name/value pairs: preferred set to true, isContainer set to false
        // and a short description. A new descriptor is built on each call rather than cached.
        BeanDescriptor descriptor = createBeanDescriptor(getType(), 
            new Object[] {
                "preferred", Boolean.TRUE, 
                "isContainer", Boolean.FALSE, 
                "shortDescription", "TestInstance." });
        return descriptor;
    }

    /**
     * Returns a new array of 27 descriptors on each call, so callers may change their copy without
     * affecting later calls. The property names are passed as plain strings and nothing here
     * checks them against TestInstance.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        // Only the allDefectRepairEntries and allTestResults entries add a hidden flag, and only
        // testDefinition adds debugExtra. Every other entry sets just a short description, so
        // adding a flag means inserting one more name/value pair into that entry's array.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("allDefectRepairEntries", new Object[] {
                "hidden", Boolean.TRUE, 
                "shortDescription", "The AllDefectRepairEntries property." }),
            createPropertyDescriptor("allTestResults", new Object[] {
                "hidden", Boolean.TRUE, 
                "shortDescription", "The AllTestResults property." }),
            createPropertyDescriptor("comment", new Object[] {
                "shortDescription", "The comment property." }),
            createPropertyDescriptor("collectionLevel", new Object[] {
                "shortDescription", "The collection level property." }),
            createPropertyDescriptor("defectRepairEntries", new Object[] {
                "shortDescription", "The DefectRepairEntries property." }),
            createPropertyDescriptor("defectRepairEntriesToSave", new Object[] {
                "shortDescription", "The DefectRepairEntriesToSave property." }),
            createPropertyDescriptor("location", new Object[] {
                "shortDescription", "The location property." }),
            createPropertyDescriptor("objectKey", new Object[] {
                "shortDescription", "The object key property." }),
            createPropertyDescriptor("objectName", new Object[] {
                "shortDescription", "The object name property." }),
            createPropertyDescriptor("objectType", new Object[] {
                "shortDescription", "The ObjectType property." }),
            createPropertyDescriptor("operationName", new Object[] {
                "shortDescription", "The operation name property." }),
            createPropertyDescriptor("productionLineName", new Object[] {
                "shortDescription", "The production line name property." }),
            createPropertyDescriptor("routeName", new Object[] {
                "shortDescription", "The route name property." }),
            createPropertyDescriptor("routeStepName", new Object[] {
                "shortDescription", "The route step name property." }),
            createPropertyDescriptor("testDefinition", new Object[] {
                "debugExtra", Boolean.TRUE, 
                "shortDescription", "The TestDefinition property." }),
            createPropertyDescriptor("testDefinitionKey", new Object[] {
                "shortDescription", "The test definition key property." }),
            createPropertyDescriptor("testDefinitionName", new Object[] {
                "shortDescription", "The test definition name property." }),
            createPropertyDescriptor("testEndTime", new Object[] {
                "shortDescription", "The test end time property." }),
            createPropertyDescriptor("testEquipmentKey", new Object[] {
                "shortDescription", "The test equipment key property." }),
            createPropertyDescriptor("testInstanceKey", new Object[] {
                "shortDescription", "The TestInstanceKey property." }),
            createPropertyDescriptor("testPassed", new Object[] {
                "shortDescription", "The test passed property." }),
            createPropertyDescriptor("testResults", new Object[] {
                "shortDescription", "The TestResults property." }),
            createPropertyDescriptor("testResultsToSave", new Object[] {
                "shortDescription", "The TestResultsToSave property." }),
            createPropertyDescriptor("testStartTime", new Object[] {
                "shortDescription", "The test start time property." }),
            createPropertyDescriptor("testValid", new Object[] {
                "shortDescription", "The test valid property." }),
            createPropertyDescriptor("trackedObjectHistoryKey", new Object[] {
                "shortDescription", "The tracked object history key property." }),
            createPropertyDescriptor("userName", new Object[] {
                "shortDescription", "The user name property." })        };
    }

}
