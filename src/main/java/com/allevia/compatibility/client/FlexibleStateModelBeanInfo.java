/*
 * Describes FlexibleStateModel to JavaBeans tooling. getType supplies the bean class, and
 * getBeanDescriptor attaches a dedicated customizer and marks the bean preferred and not a
 * container. getPropertyDescriptors lists five properties, each built from a flat array of
 * alternating attribute names and values that is passed to the base class helpers.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.FSMMessagePackEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class FlexibleStateModelBeanInfo extends CategoricalBeanInfo {
  protected Class getType() {
    return FlexibleStateModel.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(getType(), new Object[] {"customizerClass", FlexibleStateModelCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "FlexibleStateModel."});
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // isEditable for defaultState is given the method name canChangeDefaultState as a string,
    // unlike the Boolean values used elsewhere. messagePackName names its read and write methods
    // explicitly and sets FSMMessagePackEditor as its editor.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("name", new Object[] {"shortDescription", "The name of the object."}),
      createPropertyDescriptor("messagePackName", new Object[] {"writeMethod", "setMessagePackName", "readMethod", "getMessagePackName", "propertyEditorClass", FSMMessagePackEditor.class, "shortDescription", "Localization Message Pack."}),
      createPropertyDescriptor("defaultState", new Object[] {"isEditable", "canChangeDefaultState", "shortDescription", "Default State of this State Model."}),
      createPropertyDescriptor("loggingEnabled", new Object[] {"shortDescription", "Set to true if the ObjectStateHistory records is need."}),
      createPropertyDescriptor("failOnNullTransitionInstance", new Object[] {"shortDescription", "Set to true will cause the server to throw an exception when an applyTransition is resulted in a null TransitionInstance."})
    };
  }
}
