/*
 * Supplies JavaBeans metadata for ATDefinition. getType names the bean class, getBeanDescriptor
 * attaches ATDefinitionCustomizer and display flags to it, and getPropertyDescriptors lists six
 * properties, each built from an array of settings.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IATDefinitionDataManagementTypes;
import com.allevia.plantops.common.constants.IDatabaseGrowthTypes;
import com.allevia.plantops.common.constants.ITransactionLogTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for ATDefinition; the customizer adds a References tab.
 */
public class ATDefinitionBeanInfo extends CategoricalBeanInfo
{
   /**
    * getBeanDescriptor passes this class to createBeanDescriptor.
    */
   protected Class getType()
   {
      return ATDefinition.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      // The Object array holds alternating keys and values, four pairs here, such as "preferred"
      // followed by Boolean.TRUE.
      return createBeanDescriptor(getType(),
         new Object[]
         {
         "customizerClass",
         ATDefinitionCustomizer.class,
         "preferred",
         Boolean.TRUE,
         "isContainer",
         Boolean.FALSE,
         "shortDescription",
         "ATDefinition."});
   }

   /**
    * Each descriptor takes the same key and value array form. loggingLevel is the only property
    * without an "isEditable" entry. Three properties, growthType, loggingLevel and
    * dataManagementType, take their enumeration values from getEnumValues on a constants class.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // The "isEditable" entries name a capability ("canSetName" and so on) that must hold before
      // the property can be edited. The 26-character limit in the name text matches
      // MAX_COLUMN_LENGTH used for column names.
      return new PropertyDescriptor[]
         {
      createPropertyDescriptor("atVersion",
      new Object[] {"isEditable", "canSetName", "shortDescription", "The AT Definition version."}),
      createPropertyDescriptor("growthType",
      new Object[] {"isEditable", "canSetName",
         "enumerationValues", getEnumValues(IDatabaseGrowthTypes.class),
         "shortDescription",
         "Select _SLOW if the table is a slow-growing table. Select _FAST if it is a fast-growing table."}),
      createPropertyDescriptor("loggingLevel",
         new Object[]
         {"enumerationValues", getEnumValues(ITransactionLogTypes.class), "shortDescription", "Select the logging level. See the online help for details."}),
      createPropertyDescriptor("name",
      new Object[] {"isEditable", "canSetName", "shortDescription", "The name of the AT Definition. Maximum 26 characters."}),
      createPropertyDescriptor("dataManagementType",
         new Object[]
         {"isEditable", "canSetDataManagementType", "enumerationValues", getEnumValues(IATDefinitionDataManagementTypes.class), "shortDescription",
         "Select _PURGE if the ATRow data can be purged. Select _STATIC if the ATRow data can not be purged. Select _EXPORTABLE if the ATRow data is exportable and can not be purged."}),
      createPropertyDescriptor("autoNameCreation",
         new Object[]
         {"isEditable", "canSetAutoNameCreation", "shortDescription",
         "If this attribute is set to true, the system will generate a unique GUID for the ATRow name if user does not specify one. If set to false, the ATRow name will be 'NOTSET'."}),

         };
   }
}
