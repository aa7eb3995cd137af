/*
 * Adds a UDA tab to the base customizer and passes it the edited object only when that object is
 * an Account.
 */
package com.allevia.compatibility.client;

/**
 * Account Bean customizer.
 */
public class AccountCustomizer
    extends AbstractCustomizer
{
	UDAControl udas;
	public AccountCustomizer()
	{
		udas = new UDAControl(); 
		tabPane.add("UDAs", udas);
	}
	public void setObject( Object object )
	{
		super.setObject( object );

		if ( object instanceof Account )
		{
			udas.setObject(object);
		}
	}
}
