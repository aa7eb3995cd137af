/*
 * Supplies java.beans metadata for Part: a bean descriptor that names PartCustomizer as its
 * customizer, and a property descriptor for each exposed Part property. Both builder calls take
 * their settings as an Object array of alternating attribute names and values. getType feeds the
 * bean class into the bean descriptor. Some properties carry a "hidden" or "debugExtra" marker,
 * and enumerated properties take their allowed values from constants interfaces. Two list-backed
 * properties name ListPropertyEditor together with the list to draw from.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IPartBomTrackedModes;
import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class PartBeanInfo extends CategoricalBeanInfo
{
  public PartBeanInfo()
  {
    super();
  }

  /**
   * Names the described class; getBeanDescriptor passes the result on, so this is where Part is
   * tied to the metadata built here.
   */
  protected Class getType()
  {
    return Part.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Keys and values alternate in the array, so each attribute needs both entries, in that order;
    // the four pairs here set the customizer class, the preferred flag, the non-container flag and
    // the short description.
    BeanDescriptor bd =
      createBeanDescriptor(
        getType(),
        new Object[] {
          "customizerClass",
          PartCustomizer.class,
          "preferred", Boolean.TRUE,
          "isContainer", Boolean.FALSE,
          "shortDescription", "Part." });
    return bd;
  }


  /**
   * The order in this array is the order returned; the last six entries come after the
   * alphabetical run rather than inside it.
   */
  public PropertyDescriptor [] getPropertyDescriptors()
  {
    // Six entries (bomName, bomRevision, isRevived, name, quantity, workInstructions) set "hidden"
    // to TRUE, and the four account and bill-of-materials entries carry "debugExtra" instead.
    // bomTrackedMode and consumptionType get their allowed values from getEnumValues on a
    // constants interface. replacementType and unitOfMeasure instead pair ListPropertyEditor with
    // an "enumerationList" name.
    PropertyDescriptor [] pdFinal = {
      createPropertyDescriptor("billAccount",     new Object[] {              "debugExtra", Boolean.TRUE, "shortDescription", "The BillAccount property." }),
      createPropertyDescriptor("billOfMaterials", new Object[] {              "debugExtra", Boolean.TRUE, "shortDescription", "The BillOfMaterials property." }),
      createPropertyDescriptor("bomName",         new Object[] { "hidden", Boolean.TRUE,                   "shortDescription", "The bomName property." }),
      createPropertyDescriptor("bomRevision",     new Object[] { "hidden", Boolean.TRUE,                   "shortDescription", "The bomRevision property." }),
      createPropertyDescriptor("bomTrackedMode",  new Object[] { "enumerationValues", getEnumValues(IPartBomTrackedModes.class), "shortDescription", "Select the tracked mode. Determines how the database processes information about the part and BOM. See online help for details." }),
      createPropertyDescriptor("buildAccount",    new Object[] {              "debugExtra", Boolean.TRUE, "shortDescription", "The BuildAccount property." }),
      createPropertyDescriptor("consumptionDuration", new Object[] { "shortDescription", "The anticipated number of minutes it takes to install the part. Use scripting to enforce." }),
      createPropertyDescriptor("consumptionType", new Object[] { "enumerationValues", getEnumValues(IEnumPartConsumptionTypes.class), "shortDescription", "Select _QUANTITY to track quantity consumed of this part. Select _SERIALNUMBER to track quantity and serial number consumed." }),
      createPropertyDescriptor("effectivityStart",new Object[] { "shortDescription", "The beginning date for using this revision." }),
      createPropertyDescriptor("effectivityEnd",  new Object[] { "shortDescription", "The ending date for using this revision." }),     
      createPropertyDescriptor("isRevived",       new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The isRevived property." }),
      createPropertyDescriptor("name",            new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The name of the object." }),
      createPropertyDescriptor("partKey",         new Object[] { "shortDescription", "The PartKey property." }),
      createPropertyDescriptor("partNumber",      new Object[] { "shortDescription", "The name of the part. Maximum 64 characters." }),
      createPropertyDescriptor("partRevision",    new Object[] { "shortDescription", "The revision number or letter of the part. Maximum 64 characters." }),
      createPropertyDescriptor("quantity",        new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The quantity property." }),
      createPropertyDescriptor("replacementType", new Object[] { "propertyEditorClass", ListPropertyEditor.class, "enumerationList", "PartReplacementType", "shortDescription", "The replacement type for the part." }),     
      createPropertyDescriptor("shelfLife",       new Object[] { "shortDescription", "The shelf life duration in seconds. Use scripting to enforce." }),
      createPropertyDescriptor("shipAccount",     new Object[] {              "debugExtra", Boolean.TRUE, "shortDescription", "The ShipAccount property." }),
      createPropertyDescriptor("standardCost",    new Object[] { "shortDescription", "The fixed point value, not associated with any currency. Use scripting to enforce." }),
      createPropertyDescriptor("unitOfMeasure",   new Object[] { "propertyEditorClass", ListPropertyEditor.class, "enumerationList", "UnitOfMeasure", "shortDescription", "The lowest common denominator unit of measure for the part. Use scripting to enforce." }),
      createPropertyDescriptor("warrantyPeriod",  new Object[] { "shortDescription", "The warranty duration in seconds. Use scripting to enforce." }),
      createPropertyDescriptor("workInstructions",new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property." }),
      createPropertyDescriptor("current",         new Object[] { "shortDescription", "The current property." }),
      createPropertyDescriptor("effective",       new Object[] { "shortDescription", "The effective property." }),
      createPropertyDescriptor("exploded",        new Object[] { "shortDescription", "The exploded property." }),
      createPropertyDescriptor("tracked",         new Object[] { "shortDescription", "The tracked property." }),
      createPropertyDescriptor("unexploded",      new Object[] { "shortDescription", "The unexploded property." }),
      createPropertyDescriptor("extendedRevision",        new Object[] { "shortDescription", "Version Extension" }),
    };
    
    // pdFinal is a local array built on each call, so a caller that changes the returned array
    // does not affect later calls.
    return pdFinal;
  }

}
