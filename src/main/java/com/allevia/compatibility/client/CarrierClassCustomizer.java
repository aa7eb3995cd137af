/*
 * Customizer with a UDAs tab; setObject hands the object to the UDA control only when it is a
 * CarrierClass.
 */
package com.allevia.compatibility.client;

public class CarrierClassCustomizer extends AbstractCustomizer {
	
	UDAControl udas = new UDAControl();

	public CarrierClassCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object o) {
	super.setObject(o);
	if (o instanceof CarrierClass) {
	  udas.setObject(o);
	}
	}
}
