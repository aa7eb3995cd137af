/*
 * Adds a UDAs tab to the inherited tab pane and hands WorkInstruction objects to it.
 */
package com.allevia.compatibility.client;

public class WorkInstructionCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public WorkInstructionCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object) {
		super.setObject(object);
		// Other object types reach only the superclass.
		if (object instanceof WorkInstruction)
			udas.setObject(object);
	}
}
