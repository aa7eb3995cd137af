/*
 * Adds a UDAs tab to the base customizer and passes the edited object to it only when that object
 * is an Arc.
 */
package com.allevia.compatibility.client;

public class ArcCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();

	public ArcCustomizer()
	{
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object object)
	{
		super.setObject(object);
		if (object instanceof Arc)
			udas.setObject(object);
	}
}
