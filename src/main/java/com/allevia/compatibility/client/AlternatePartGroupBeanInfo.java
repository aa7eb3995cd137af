/*
 * Describes AlternatePartGroup for JavaBeans introspection, naming AlternatePartGroupCustomizer
 * and exposing the group's name and maximum replacement percent.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AlternatePartGroupBeanInfo extends KeyedBeanInfo
{
  protected Class getType()
  {
    return AlternatePartGroup.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor
      (
       getType(),
       new Object[]
       {
       "customizerClass", AlternatePartGroupCustomizer.class,
       "preferred", Boolean.TRUE,
       "isContainer", Boolean.FALSE,
       "shortDescription", "AlternatePartGroup."
     }
     );
  }

  /**
   * Nothing here is conditionally hidden, since the group itself owns the values its member parts
   * pass through to. There are no part number, revision or conversion properties because the group
   * holds none.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor[] temp = new PropertyDescriptor[]
      {
      createPropertyDescriptor("alternatePartName", new Object[]
        {
        "displayName","name",
        "shortDescription", "The alternate part name of the object.",
        }),
      createPropertyDescriptor("maxReplacementPercent", new Object[]
        {
        "propertyEditorClass", MeasuredValuePropertyEditor.class,
        "shortDescription", "The maxReplacementPercent property.",
        }),
        createPropertyDescriptor("name",
        new Object[]
        {
          "hidden", Boolean.TRUE, 
          "shortDescription", "The name of the object.",
        }),
      };

    return temp;
  }
}
