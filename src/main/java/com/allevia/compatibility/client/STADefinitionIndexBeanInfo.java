/*
 * Supplies bean metadata for STADefinitionIndex: a bean descriptor flagged preferred and not a
 * container, plus two property descriptors, name marked hidden and description left visible, both
 * built through the inherited create helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class STADefinitionIndexBeanInfo extends AbstractClientBeanInfo
{
   protected Class getType()
   {
      return STADefinitionIndex.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      // The attribute array alternates keys and values, so each flag name is followed by its
      // setting.
      return createBeanDescriptor(getType(), 
            new Object[] 
            {
            "preferred", Boolean.TRUE,
               "isContainer", Boolean.FALSE,
               "shortDescription", "STADefinitionIndex."
            });
   }
    
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Name carries the hidden flag; description has none.
      return new PropertyDescriptor[] 
      {
         createPropertyDescriptor(
               "name", new Object[]
               {
                  "hidden", Boolean.TRUE,
                  "shortDescription", "The name property."
               }), 
         createPropertyDescriptor(
                   "description", new Object[]
                   {
                      "shortDescription", "The description property."
                   })               
      };
   }

}
