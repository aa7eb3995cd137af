package com.allevia.compatibility.client;

/**
 * GUI editor for the properties of an ActivitySetLink. See Also:
 * [AbstractCustomizer]
 */
public class ActivitySetLinkCustomizer extends AbstractCustomizer {
  UDAControl udas = new UDAControl();

  /**
   * Constructs an initializes this customizer.
   */
  public ActivitySetLinkCustomizer() {
    // The UDA tab is the only extra tab this customizer adds to the inherited tab pane.
    this.tabPane.add("UDAs", udas);
  }

  /**
   * Sets the object for this customizer.
   * 
   * @see AbstractCustomizer#setObject(Object)
   */
  public void setObject(Object object) {
    super.setObject(object);

    // Other object types are passed to the base class only and leave the UDA control unset.
    if (object instanceof ActivitySetLink)
      this.udas.setObject(object);
  }
}
