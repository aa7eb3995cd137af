/*
 * Adds a UDAs tab to the base customizer and passes the edited object to that tab only when it is
 * a Task.
 */
package com.allevia.compatibility.client;

/**
* A customizer for Tasks.
*/
public class TaskCustomizer extends AbstractCustomizer {

	// Components
	UDAControl udas = new UDAControl();

	public TaskCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object obj) {
		super.setObject(obj);
		if (obj instanceof Task) {
			udas.setObject(obj);
		}
	}
}
