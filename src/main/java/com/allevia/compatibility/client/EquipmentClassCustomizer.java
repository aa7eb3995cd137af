/*
 * Adds a UDAs tab to the base customizer and binds that tab's control only when the object is an
 * EquipmentClass.
 */
package com.allevia.compatibility.client;

/**
 * EquipmentClass customizer.
 *
 */
public class EquipmentClassCustomizer extends AbstractCustomizer
{
	UDAControl udas;

	public EquipmentClassCustomizer()
	{
		udas = new UDAControl();
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object o)
	{
		super.setObject(o);
		if(o instanceof EquipmentClass)
		{
			udas.setObject(o);
		}
	}
}
