/*
 * Extends the shared customizer with a UDAs tab, whose control is handed the edited object only
 * when that object is a ProcessBomItem.
 */
package com.allevia.compatibility.client;

public class ProcessBomItemCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public ProcessBomItemCustomizer()
  {
    super();
    // Add support for UDAs
    tabPane.add("UDAs",udas);
  }

  public void setObject(Object obj)
  {
    super.setObject(obj);
    if ( obj instanceof ProcessBomItem )
    {
      this.udas.setObject(obj);
    }
  }

}
