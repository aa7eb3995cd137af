/*
 * Editor for BomItem beans that adds a UDAs tab and passes the edited object to that tab only when
 * it is a BomItem.
 */
package com.allevia.compatibility.client;

public class BomItemCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public BomItemCustomizer()
  {
    super();

    tabPane.add("UDAs", udas);
  }

  public void setObject(Object object)
  {
    super.setObject(object);

    if (object instanceof BomItem)
    {
      udas.setObject(object);
    }
  }


}
