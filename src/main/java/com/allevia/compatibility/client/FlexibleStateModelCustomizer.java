/*
 * Adds a UDA tab to the base customizer's tab pane, and passes the edited object to that tab only
 * when the object is a FlexibleStateModel.
 */
package com.allevia.compatibility.client;

public class FlexibleStateModelCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public FlexibleStateModelCustomizer()
  {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object object)
  {
    super.setObject(object);
    if (object instanceof FlexibleStateModel) {
      udas.setObject(object);
    }
  }
}
