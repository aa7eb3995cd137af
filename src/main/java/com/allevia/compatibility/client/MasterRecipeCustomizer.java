/*
 * Follows the MFCCustomizer pattern: a UDAs tab is added and is given the bean only when it is a
 * MasterRecipe.
 */
package com.allevia.compatibility.client;

public class MasterRecipeCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();

	public MasterRecipeCustomizer()
	{
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean)
	{
		super.setObject(bean);

		if (bean instanceof MasterRecipe)
		{
			udas.setObject(bean);
		}
	}
}
