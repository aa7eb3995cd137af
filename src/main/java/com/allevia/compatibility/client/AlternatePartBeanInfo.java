/*
 * Describes AlternatePart for JavaBeans introspection: a bean descriptor that names
 * AlternatePartCustomizer as its customizer, and one property descriptor per exposed property,
 * each built from a key/value option array through the KeyedBeanInfo helpers.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;
import com.allevia.plantops.property.editor.UoMConversionPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AlternatePartBeanInfo extends KeyedBeanInfo
{
  protected Class getType()
  {
    return AlternatePart.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor
      (
       getType(),
       new Object[]
       {
       "customizerClass", AlternatePartCustomizer.class,
       "preferred", Boolean.TRUE,
       "isContainer", Boolean.FALSE,
       "shortDescription", "AlternatePart."
     }
     );
  }

  /**
   * The plain name property is hidden, and alternatePartName is shown with the display name
   * "name"; setName forwards to setAlternatePartName, so both edit the same value and share its
   * duplicate-name check.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Name and maxReplacementPercent are hidden through AlternatePart.isParentAlternatePartGroup,
    // because under a group their getters and setters pass through to the group; conversionFactor
    // stays visible because each part keeps its own.
    PropertyDescriptor[] temp = new PropertyDescriptor[]
      {
      createPropertyDescriptor("alternatePartName", new Object[]
        {
        "isHidden","isParentAlternatePartGroup",
        "displayName","name",
        "shortDescription", "The alternate part name of the object.",
        }),
      createPropertyDescriptor("conversionFactor", new Object[]
        {
        "propertyEditorClass", UoMConversionPropertyEditor.class,
        "shortDescription", "The conversion factor property.",
        }),

      createPropertyDescriptor("maxReplacementPercent", new Object[]
        {
        "isHidden","isParentAlternatePartGroup",
        "propertyEditorClass", MeasuredValuePropertyEditor.class,
        "shortDescription", "The maxReplacementPercent property.",
        }),
      createPropertyDescriptor("name", 
        new Object[]
        {
          "hidden", Boolean.TRUE, 
          "shortDescription", "The name of the object.",
        }),

      createPropertyDescriptor("partNumber", new Object[]
        {
        "shortDescription", "The partNumber property.",
        }),
      createPropertyDescriptor("partRevision", new Object[]
        {
        "shortDescription", "The partRevision property.",
        }),
      };

    return temp;
  }
}
