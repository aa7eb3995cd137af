/*
 * Customizer for AlternatePart that adds a UDAs tab for its user-defined attributes.
 */
package com.allevia.compatibility.client;

public class AlternatePartCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public AlternatePartCustomizer()
  {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object object)
  {
    super.setObject(object);

    // Other objects reach only the superclass.
    if (object instanceof AlternatePart)
      {
      udas.setObject(object);
      }
  }
}
