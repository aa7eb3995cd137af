/*
 * Supplies JavaBeans introspection metadata for BomItem: a bean descriptor that names
 * BomItemCustomizer as its customizer, and one property descriptor for each exposed property.
 * Inherited factory methods build both from flat Object arrays of alternating attribute names and
 * values. Those attributes tell tools which properties are hidden, which carry debugExtra, which
 * get a list editor and which offer a fixed set of choices.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IBomItemMaxPercentEnforcementTypes;
import com.allevia.plantops.common.constants.IBomItemProcessingTypes;
import com.allevia.plantops.common.constants.IBomItemReplacementTypes;
import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * DependentBeanInfo provides the createBeanDescriptor, createPropertyDescriptor and getEnumValues
 * helpers that this class calls; this class only supplies the data passed to them.
 */
public class BomItemBeanInfo extends DependentBeanInfo
{
  /**
   * Supplies BomItem as the class that getBeanDescriptor describes.
   */
  protected Class getType()
  {
    return BomItem.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // The array is laid out in key/value pairs: the customizer class opened for editing, preferred
    // set to true, isContainer set to false, and a one-word short description.
    return createBeanDescriptor(getType(),
            new Object[] { "customizerClass", BomItemCustomizer.class,
                           "preferred", Boolean.TRUE,
                           "isContainer", Boolean.FALSE,
                           "shortDescription", "BomItem."});
  }

  /**
   * Builds the enum table and the descriptor array afresh on every call. The length limits and the
   * "use scripting" notes in the descriptions are display text only; nothing in this method
   * enforces them.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
     // Choices for decimalScale: ten triples, one for each value from 0 through 9. Each triple
     // holds a label string, the Integer for that value and the same digit again as a string.
     Object[] enumValues = { "0", new Integer(0), "0",
                    "1", new Integer(1), "1",
                    "2", new Integer(2), "2",
                    "3", new Integer(3), "3",
                    "4", new Integer(4), "4",
                    "5", new Integer(5), "5",
                    "6", new Integer(6), "6",
                    "7", new Integer(7), "7",
                    "8", new Integer(8), "8",
                    "9", new Integer(9), "9",
    };
    // Each entry pairs a property name with attribute key/value pairs. bomItemName,
    // consumptionType, measure, parentBillOfMaterials, partBillOfMaterials, quantity and
    // toBeRemovedConsumedParts are marked hidden, and consumedParts and part carry debugExtra.
    // preciseQuantity is shown under the display name quantity, while the plain quantity property
    // is hidden. category and unitOfMeasure use ListPropertyEditor fed by a named enumeration
    // list. maxPercentEnforcementType, processingType and replacementType take their choices from
    // getEnumValues on a constants interface.
    return new PropertyDescriptor[]
    {
    createPropertyDescriptor("bomItemName",             new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The bomItemName property."}),
    createPropertyDescriptor("bomKey",                  new Object[]{"shortDescription", "The bomKey property."}),
    createPropertyDescriptor("bomStatus",               new Object[]{"shortDescription", "The bomStatus property."}),
    createPropertyDescriptor("bomTrackedMode",          new Object[]{"shortDescription", "The BomTrackedMode property."}),
    createPropertyDescriptor("category",                new Object[]{"propertyEditorClass", ListPropertyEditor.class,
                                                                     "enumerationList","Category", "shortDescription", "The category property."}),
    createPropertyDescriptor("consumedParts",           new Object[]{"debugExtra",  Boolean.TRUE, "shortDescription", "The ConsumedParts property."}),
    createPropertyDescriptor("consumptionType",         new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The consumptionType property."}),
    createPropertyDescriptor("decimalScale",            new Object[]{"enumerationValues", enumValues, "shortDescription", "The decimalScale property."}),
    createPropertyDescriptor("description",             new Object[]{"shortDescription", "The description for this object. Maximum 255 characters."}),
    createPropertyDescriptor("enforceEffectiveConsumption", new Object[]{"shortDescription", "Set to true if you want the middleware to enforce revision effectivity validation." }),
    createPropertyDescriptor("lowerBoundaryQuantity",   new Object[]{"shortDescription", "The lowerBoundaryQuantity property."}),
    createPropertyDescriptor("maxPercentEnforcementType",new Object[]{"enumerationValues", getEnumValues(IBomItemMaxPercentEnforcementTypes.class),
                                                                      "shortDescription", "The maxPercentEnforcementType property."}),
    createPropertyDescriptor("measure",                 new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The measure property."}),
    createPropertyDescriptor("parentBillOfMaterials",   new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The ParentBillOfMaterials property."}),
    createPropertyDescriptor("part",                    new Object[]{"debugExtra", Boolean.TRUE, "shortDescription", "The Part property."}),
    createPropertyDescriptor("partBillOfMaterials",     new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The PartBillOfMaterials property."}),
    createPropertyDescriptor("partKey",                 new Object[]{"shortDescription", "The partKey property."}),
    createPropertyDescriptor("partNumber",              new Object[]{"shortDescription", "The part number of the part for this BOM item. Maximum 64 characters."}),
    createPropertyDescriptor("partRevision",            new Object[]{"shortDescription", "The part revision required for this BOM item. Maximum 64 characters."}),
    createPropertyDescriptor("preciseQuantity",         new Object[]{"displayName", "quantity", "shortDescription", "The preciseQuantity property."}),
    createPropertyDescriptor("preciseQuantityConsumed", new Object[]{"shortDescription", "The preciseQuantityConsumed property."}),
    createPropertyDescriptor("processingType",          new Object[]{"enumerationValues", getEnumValues(IBomItemProcessingTypes.class),
                                                                     "shortDescription", "The processingType property."}),
    createPropertyDescriptor("replacementType",         new Object[]{"enumerationValues", getEnumValues(IBomItemReplacementTypes.class),
                                                                     "shortDescription", "The replacementType property."}),
    createPropertyDescriptor("quantity",                new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The quantity of this particular sub-component for this BOM. Use scripting to enforce."}),
    createPropertyDescriptor("recordConsumption",       new Object[]{"shortDescription", "Set to true if you want the middleware to record the consumption of this item into the unit being built."}),
    createPropertyDescriptor("referenceDesignators",    new Object[]{"shortDescription", "The reference designator for this BOM item. Use scripting to enforce."}),
    createPropertyDescriptor("referenceDesignatorsKey", new Object[]{"shortDescription", "The referenceDesignatorsKey property."}),
    createPropertyDescriptor("toBeConsumedParts",       new Object[]{"shortDescription", "The ToBeConsumedParts property."}),
    createPropertyDescriptor("toBeCorrectedConsumedParts",
                                                        new Object[]{"shortDescription", "The ToBeCorrectedConsumedParts property."}),
    createPropertyDescriptor("toBeRemovedConsumedParts",new Object[]{"hidden", Boolean.TRUE, "shortDescription", "The ToBeRemovedConsumedParts property."}),
    createPropertyDescriptor("unitOfMeasure",           new Object[]{"propertyEditorClass", ListPropertyEditor.class,
                                                                     "enumerationList","UnitOfMeasure", "shortDescription", "The unit of measure. For example: each, package, ounce. Use scripting to enforce."}),
    createPropertyDescriptor("upperBoundaryQuantity",   new Object[]{"shortDescription", "The upperBoundaryQuantity property."}),
    createPropertyDescriptor("exploded",                new Object[]{"shortDescription", "The exploded property."}),
    createPropertyDescriptor("recordConsumption",       new Object[]{"shortDescription", "The RecordConsumption property."}),
    createPropertyDescriptor("tracked",                 new Object[]{"shortDescription", "The tracked property."}),
    createPropertyDescriptor("unexploded",              new Object[]{"shortDescription", "The unexploded property."}),
    createPropertyDescriptor("alternateBomItems",       new Object[]{"shortDescription", "The alternateBomItems property."}),
    createPropertyDescriptor("consumptionPlans",        new Object[]{"shortDescription", "The consumptionPlans property."}),
    createPropertyDescriptor("productionPlans",         new Object[]{"shortDescription", "The productionPlans property."}),
   };
  }

}
