/*
 * Adds a UDAs tab to the base customizer and binds it only when the edited object is a
 * WorkCenterClass.
 */
package com.allevia.compatibility.client;

public class WorkCenterClassCustomizer extends AbstractCustomizer
{
	UDAControl udas;

	public WorkCenterClassCustomizer()
	{
		udas	= new UDAControl();

		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object)
	{
		super.setObject(object);

		if (object instanceof WorkCenterClass)
		{
			udas.setObject(object);
		}
	}
}
