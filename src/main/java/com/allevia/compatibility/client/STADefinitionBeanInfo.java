/*
 * Supplies bean metadata for STADefinition, where getType names the described class and
 * getPropertyDescriptors publishes exactly one property, name.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class STADefinitionBeanInfo extends KeyedBeanInfo
{
   protected Class getType()
   {
      return STADefinition.class;
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Any other STADefinition property is absent from this array.
      return new PropertyDescriptor[]
      { 
         createPropertyDescriptor( 
               "name", new Object[] 
               {
                  "shortDescription", "The name of the object."
               })
	   };
   }

}
