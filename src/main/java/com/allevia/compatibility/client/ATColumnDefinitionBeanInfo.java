/*
 * Describes ATColumnDefinition to the JavaBeans introspector through helpers of
 * AbstractClientBeanInfo: a bean descriptor with attribute flags and a fixed list of property
 * descriptors.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.IObjectTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ATColumnDefinitionBeanInfo extends AbstractClientBeanInfo
{
   protected Class getType()
   {
      return ATColumnDefinition.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      // Attributes are given as alternating name and value entries; the column is marked as
      // preferred and as not a container.
      return createBeanDescriptor(getType(),
         new Object[]
         {
         "preferred",
         Boolean.TRUE,
         "isContainer",
         Boolean.FALSE,
         "shortDescription",
         "ATColumnDefinition."});
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Each name corresponds to an accessor pair on ATColumnDefinition; for example, nullable
      // maps to isNullable and setNullable, and type maps to getType and setType, which forwards
      // to setColumnType. The objectType and type entries add enumeration values built from the
      // IObjectTypes and IDataTypes constant interfaces.
      return new PropertyDescriptor[]
         {
         createPropertyDescriptor("applicationTable",
            new Object[]
            {"shortDescription", "The referenced application table property."}),
         createPropertyDescriptor("defaultValue",
            new Object[] {"shortDescription", "The defaultValue property."}),
         createPropertyDescriptor("description",
            new Object[] {"shortDescription", "The description property."}),
         createPropertyDescriptor("name",
            new Object[] {"shortDescription", "The name property."}),
         createPropertyDescriptor("nullable",
            new Object[] {"shortDescription", "The nullable property."}),
         createPropertyDescriptor("objectType",
            new Object[] {"enumerationValues", getEnumValues(IObjectTypes.class), "shortDescription", "The referenced object type property."}),
         createPropertyDescriptor("textLength",
            new Object[] {"shortDescription", "The textLength property."}),
         createPropertyDescriptor("type",
            new Object[] {
            "enumerationValues", getEnumValues(IDataTypes.class), "shortDescription", "The type property."}),

         };
   }
}
