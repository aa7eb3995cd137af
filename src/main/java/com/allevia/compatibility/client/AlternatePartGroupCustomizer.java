/*
 * Customizer for AlternatePartGroup that adds a UDAs tab for the group's user-defined attributes.
 */
package com.allevia.compatibility.client;

public class AlternatePartGroupCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public AlternatePartGroupCustomizer()
  {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object object)
  {
    super.setObject(object);

    // Other objects reach only the superclass.
    if (object instanceof AlternatePartGroup)
      {
      udas.setObject(object);
      }
  }
}
