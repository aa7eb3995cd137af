/*
 * Bean customizer that adds a UDAs tab and hands the edited object to it only when that object is
 * an AlternateBomItem.
 */
package com.allevia.compatibility.client;

public class AlternateBomItemCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public AlternateBomItemCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object aObject) {
		super.setObject(aObject);

		if (aObject instanceof AlternateBomItem) {
			udas.setObject(aObject);
		}
	}
}
