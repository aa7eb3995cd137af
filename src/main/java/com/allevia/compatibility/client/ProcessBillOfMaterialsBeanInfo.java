/*
 * Describes ProcessBillOfMaterials to JavaBeans tools. The bean descriptor names
 * ProcessBillOfMaterialsCustomizer as the editor, marks the bean preferred and not a container,
 * and adds a short description. The property descriptors give each listed property a description,
 * hide name and workInstructions, and attach MeasuredValuePropertyEditor to targetQuantity. Both
 * kinds of descriptor are built by the CategoricalBeanInfo helpers from flat arrays that alternate
 * attribute names and values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProcessBillOfMaterialsBeanInfo extends CategoricalBeanInfo {

    /**
     * Supplies the bean class that getBeanDescriptor passes to createBeanDescriptor.
     */
    protected Class getType() {
        return ProcessBillOfMaterials.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The attribute array must keep strict name/value alternation; a missing entry would pair
        // every later name with the wrong value.
        return createBeanDescriptor(getType(), new Object[]{"customizerClass",
                ProcessBillOfMaterialsCustomizer.class, "preferred",
                Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
                "ProcessBillOfmaterials."});
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each entry pairs a property name with an attribute array in the same alternating form.
        // The hidden flag keeps name and workInstructions out of ordinary property sheets, and
        // work instructions are edited in the customizer's References tab instead. A
        // propertyEditorClass entry replaces the default editor for that one property.
        return new PropertyDescriptor[]{
                createPropertyDescriptor(
                        "bomItems",
                        new Object[]{"shortDescription", "The BomItems property."}),
                createPropertyDescriptor(
                        "bomName",
                        new Object[]{"shortDescription",
                                "The name of the BOM. Maximum 64 characters."}),
                createPropertyDescriptor(
                        "bomRevision",
                        new Object[]{"shortDescription",
                                "The revision number or letter of the BOM. Maximum 64 characters."}),
                createPropertyDescriptor(
                        "name",
                        new Object[]{"hidden", Boolean.TRUE, "shortDescription",
                                "The name of the object."}),
                createPropertyDescriptor("revision", new Object[]{
                        "shortDescription", "The revision property."}),
                createPropertyDescriptor(
                        "targetQuantity",
                        new Object[]{"propertyEditorClass",
                                     MeasuredValuePropertyEditor.class, "shortDescription",
                                     "The target quantity of the BOM. Use scripting to enforce."}),
                createPropertyDescriptor(
                        "workInstructions",
                        new Object[]{"hidden", Boolean.TRUE, "shortDescription",
                                "The WorkInstructions property."}),
                createPropertyDescriptor("extendedRevision", new Object[]{"shortDescription", "Extensition Revision"}),
                createPropertyDescriptor("effectivityStart", new Object[]{"shortDescription", "The beginning date for using this revision."}),
                createPropertyDescriptor("effectivityEnd", new Object[]{"shortDescription", "The ending date for using this revision."})

        };
    }
}
