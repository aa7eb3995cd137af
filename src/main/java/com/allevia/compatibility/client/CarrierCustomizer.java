/*
 * Same as CarrierClassCustomizer but for Carrier: the UDAs tab receives only Carrier objects.
 */
package com.allevia.compatibility.client;

public class CarrierCustomizer extends AbstractCustomizer {
	UDAControl udas = new UDAControl();

	public CarrierCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object o) {
	super.setObject(o);
	if (o instanceof Carrier) {
	  udas.setObject(o);
	}
	}
}
