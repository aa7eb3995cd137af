/*
 * Supplies JavaBeans metadata for Checklist: a bean descriptor marking it preferred and not a
 * container, plus one property descriptor per Checklist getter. Each descriptor is built by
 * inherited helpers from name/value attribute pairs. getType makes those helpers target Checklist
 * instead of Categorical.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistBeanInfo extends CategoricalBeanInfo {

    /**
     * Overridden so the inherited helpers and the bean descriptor below resolve properties against
     * Checklist.
     */
    protected Class getType() {
        return Checklist.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The attribute array alternates keys and values; preferred is true and isContainer is
        // false.
        return createBeanDescriptor(getType(), new Object[]{
                "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                "shortDescription", "Checklist."});
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns a new array without calling the superclass, so the Categorical properties such
        // as category and description are not listed here. Each name matches a getter on
        // Checklist, for example savedTime to getSavedTime, so renaming a getter means renaming
        // its entry here.
        return new PropertyDescriptor[]{
                createPropertyDescriptor("name", new Object[]{
                        "shortDescription", "The name property."}),
                createPropertyDescriptor("checkboxCount", new Object[]{
                        "shortDescription", "The checkboxCount property."}),
                createPropertyDescriptor("checkboxHeadings", new Object[]{
                        "shortDescription", "The checkboxHeadings property."}),
                createPropertyDescriptor("checklistItems", new Object[]{
                        "shortDescription", "The CheckListItems property."}),
                createPropertyDescriptor("commentHeading", new Object[]{
                        "shortDescription", "The commentHeading property."}),
                createPropertyDescriptor("dataItemCount", new Object[]{
                        "shortDescription", "The dataItemCount property."}),
                createPropertyDescriptor("dataItemHeadings", new Object[]{
                        "shortDescription",
                        "The dataItemHeadings property."}),
                createPropertyDescriptor("descriptionHeading", new Object[]{
                        "shortDescription",
                        "The descriptionHeading property."}),
                createPropertyDescriptor("itemHeading", new Object[]{
                        "shortDescription", "The itemHeading property."}),
                createPropertyDescriptor("routeKey", new Object[]{
                        "shortDescription", "The routeKey property."}),
                createPropertyDescriptor("routeName", new Object[]{
                        "shortDescription", "The routeName property."}),
                createPropertyDescriptor("routeStepName", new Object[]{
                        "shortDescription", "The routeStepName property."}),
                createPropertyDescriptor("savedTime", new Object[]{
                        "shortDescription", "The savedTime property."}),
                createPropertyDescriptor("trackedObjectKey", new Object[]{
                        "shortDescription",
                        "The trackedObjectKey property."}),
                createPropertyDescriptor("trackedObjectType", new Object[]{
                        "shortDescription",
                        "The trackedObjectType property."}),
                createPropertyDescriptor("userName", new Object[]{
                        "shortDescription", "The userName property."}),
                createPropertyDescriptor("version", new Object[]{
                        "shortDescription", "The version property."})};
    }
}
