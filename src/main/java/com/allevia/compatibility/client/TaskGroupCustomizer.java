/*
 * Adds a UDAs tab to the shared customizer and fills it only when the edited bean is a TaskGroup.
 */
package com.allevia.compatibility.client;

public class TaskGroupCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public TaskGroupCustomizer()
	{
		super();
		tabPane.add("UDAs", udas);
	}
	//==================================================
	// Overrides
	//==================================================
	
	public void setObject(Object bean) {
		 super.setObject(bean);
		 // Other bean types still reach the base class but leave the UDA tab unset.
		 if (bean instanceof TaskGroup) {
		 	udas.setObject(bean);
		 }
	}

}
