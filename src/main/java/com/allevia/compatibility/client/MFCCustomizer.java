/*
 * Adds a UDAs tab to the generic customizer and gives the bean to that tab only when the bean is
 * an MFC.
 */
package com.allevia.compatibility.client;

public class MFCCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();
	
	public MFCCustomizer()
	{
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean)
	{
		super.setObject(bean);

		if (bean instanceof MFC)
		{
			udas.setObject(bean);
		}
	}
}
