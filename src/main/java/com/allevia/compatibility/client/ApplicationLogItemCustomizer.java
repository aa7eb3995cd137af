/*
 * The customizer adds a UDAs tab and binds the UDA control only when the object set is a Carrier.
 */
package com.allevia.compatibility.client;

public class ApplicationLogItemCustomizer extends AbstractCustomizer {
	UDAControl udas = new UDAControl();
	
	public ApplicationLogItemCustomizer() {
		tabPane.add("UDAs", udas);
	}
	
	public void setObject(Object object) {
		super.setObject(object);
		if(object instanceof Carrier) {
			udas.setObject(object);
		}
	}
}
