/*
 * Describes BillOfMaterials to the JavaBeans introspector: the bean descriptor links the
 * customizer class, and the property list gives each exposed property a short description plus
 * optional flags such as hidden or a property editor. Each descriptor is built by the inherited
 * create methods from alternating key and value pairs.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for the BillOfMaterials.
 */
public class BillOfMaterialsBeanInfo extends CategoricalBeanInfo {

  protected Class getType() {
    return com.allevia.compatibility.client.BillOfMaterials.class;
  }

  /**
   * Marks the bean as preferred and not a container, and sets BillOfMaterialsCustomizer as its
   * customizer class.
   */
  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(getType(), new Object[] {
      "customizerClass", BillOfMaterialsCustomizer.class, // NOI18N
      "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, // NOI18N
      "shortDescription", "BillOfMaterials."
    });
  }

  /**
   * bomType, name and workInstructions are marked hidden, so property sheets leave them out.
   * unitOfMeasure is edited through ListPropertyEditor using the "UnitOfMeasure" enumeration list.
   * buildtimeBom, runtimeBom and templateBom expose the kind checks.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return new PropertyDescriptor[] {
      createPropertyDescriptor("bomItems", new Object[] {
        "shortDescription", "The BomItems property."
      }),
      createPropertyDescriptor("bomKey", new Object[] {
        "shortDescription", "The bomKey property."
      }),
      createPropertyDescriptor("bomName", new Object[] {
        "shortDescription", 
        "The name of the BOM. Maximum 64 characters."
      }),
      createPropertyDescriptor("bomRevision", new Object[] {
        "shortDescription", 
        "The revision number or letter of the BOM. Maximum 64 characters."
      }),
      createPropertyDescriptor("bomType", new Object[] {
        "hidden", Boolean.TRUE, 
        "shortDescription", "The bomType property."
      }),
      createPropertyDescriptor("name", new Object[] {
        "hidden", Boolean.TRUE, 
        "shortDescription", "The name of the object."
      }),
      createPropertyDescriptor("revision", new Object[] {
        "shortDescription", "The revision property."
      }),
      createPropertyDescriptor("templateHandleKey", new Object[] {
        "shortDescription", "The TemplateHandleKey property."
      }),
      createPropertyDescriptor("trackedObjectKey", new Object[] {
        "shortDescription", "The TrackedObjectKey property."
      }),
      createPropertyDescriptor("trackedObjectType", new Object[] {
        "shortDescription", "The TrackedObjectType property."
      }),
      createPropertyDescriptor("unitKey", new Object[] {
        "shortDescription", "The UnitKey property."
      }),
      createPropertyDescriptor("unitOfMeasure", new Object[] {
        "propertyEditorClass", ListPropertyEditor.class, 
        "enumerationList", "UnitOfMeasure", 
        "shortDescription", "The lowest common denominator unit of measure for the bom. Use scripting to enforce."
      }),
      createPropertyDescriptor("workInstructions", new Object[] {
        "hidden", Boolean.TRUE, 
        "shortDescription", "The WorkInstructions property."
      }),
      createPropertyDescriptor("buildtimeBom", new Object[] {
        "shortDescription", "The BuildtimeBom property."
      }),
      createPropertyDescriptor("runtimeBom", new Object[] {
        "shortDescription", "The RuntimeBom property."
      }),
      createPropertyDescriptor("templateBom", new Object[] {
        "shortDescription", "The TemplateBom property."
      }),      
    };
  }
}
