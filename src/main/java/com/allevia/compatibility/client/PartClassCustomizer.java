/*
 * Customizer that adds a "UDAs" tab to the inherited tab pane and passes it only PartClass
 * objects.
 */
package com.allevia.compatibility.client;

public class PartClassCustomizer extends AbstractCustomizer
{
  UDAControl udas;

  public PartClassCustomizer()
  {
    super();
    udas = new UDAControl();
    
    tabPane.add("UDAs", udas);
  }


  public void setObject(Object obj)
  {    
    super.setObject(obj);
    
    if ( obj instanceof PartClass )
    {
      udas.setObject(obj);
    }
  }

}
