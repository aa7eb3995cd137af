/*
 * Supplies JavaBeans metadata for ProcessBomItem. The bean descriptor names
 * ProcessBomItemCustomizer as its customizer. The property list sets the editor, hidden flag and
 * tooltip text for each property. Both methods pass flat arrays of alternating attribute names and
 * values to helpers inherited from DependentBeanInfo, which return the java.beans descriptors.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class ProcessBomItemBeanInfo extends DependentBeanInfo
{

  protected Class getType()
  {
    return ProcessBomItem.class;
  }
  
  public BeanDescriptor getBeanDescriptor()
  {
    // Names and values alternate, each string key followed by its value: the customizer class, two
    // Boolean flags and the short description.
    Object[] args = {
      "customizerClass", ProcessBomItemCustomizer.class,
      "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                                        "shortDescription", "ProcessBomItem."};
    return createBeanDescriptor(getType(), args);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    ArrayList alternate = new ArrayList();
    // Entries come in threes, the layout java.beans uses for the enumerationValues attribute: a
    // display label, the stored Short code and a text form. Codes follow list position, so
    // choosing BY-PRODUCT stores 3 and OPTIONAL stores 5.
    Object[] processingTypeValues =
      {"INPUT", new Short((short)0), "INPUT",
        "OUTPUT", new Short((short)1), "OUTPUT",
        "CO-PRODUCT", new Short((short)2), "CO-PRODUCT",
        "BY-PRODUCT", new Short((short)3), "BY-PRODUCT",
        "INTERMEDIATE", new Short((short)4), "INTERMEDIATE",
        "OPTIONAL", new Short((short)5), "OPTIONAL"
      };
    // Properties are added in alphabetical order and the returned array keeps that order.
    // bomItemName is marked hidden, and part further down carries a debugExtra flag.
    alternate.add(createPropertyDescriptor("bomItemName",
      new Object[]{"hidden",Boolean.TRUE,
                   "shortDescription", "The bomItemName property."}));
    alternate.add(createPropertyDescriptor("bomKey", new Object[]{"shortDescription", "The bomKey property."}));
    // category and replacementType use the list editor, each keyed by a named enumeration list.
    // The three quantity properties use the measured-value editor.
    alternate.add(createPropertyDescriptor("category", new Object[]{"propertyEditorClass",
      com.allevia.plantops.property.editor.ListPropertyEditor.class, "enumerationList", "Category",
    "shortDescription", "The category property."}));
    alternate.add(createPropertyDescriptor("description", new Object[]{"shortDescription", "The description for this object. Maximum 255 characters."}));
    alternate.add(createPropertyDescriptor("lowerBoundaryQuantity", new Object[]{
      "propertyEditorClass",
      com.allevia.plantops.property.editor.MeasuredValuePropertyEditor.class, "shortDescription",
    "The lowerBoundaryQuantity property."}));
    alternate.add(createPropertyDescriptor("part", new Object[]{"debugExtra",Boolean.TRUE,
    "shortDescription", "The Part property."}));
    alternate.add(createPropertyDescriptor("partNumber", new Object[]{"shortDescription", "The part number of the part for this BOM item. Maximum 64 characters."}));
    alternate.add(createPropertyDescriptor("partRevision", new Object[]{"shortDescription", "The part revision required for this BOM item. Maximum 64 characters."}));
    alternate.add(createPropertyDescriptor("processingType", new Object[]{"enumerationValues",
      processingTypeValues, "shortDescription", "Select the processing type."}));
    alternate.add(createPropertyDescriptor("quantity", new Object[]{
      "propertyEditorClass",
      com.allevia.plantops.property.editor.MeasuredValuePropertyEditor.class, "shortDescription",
    "The quantity of this particular sub-component for this BOM item. Use scripting to enforce."}));
    alternate.add(createPropertyDescriptor("replacementType", new Object[]{
      "propertyEditorClass",
      com.allevia.plantops.property.editor.ListPropertyEditor.class, "enumerationList",
    "ProcessBomItemReplacementType", "shortDescription",
    "The replacement type for the part."}));
    alternate.add(createPropertyDescriptor("upperBoundaryQuantity", new Object[]{
      "propertyEditorClass",
      com.allevia.plantops.property.editor.MeasuredValuePropertyEditor.class, "shortDescription",
    "The upperBoundaryQuantity property."}));
    // The typed array argument makes toArray return a PropertyDescriptor[], so the cast holds.
    return (PropertyDescriptor[])alternate.toArray(new PropertyDescriptor[alternate.size()]);
  }
}
