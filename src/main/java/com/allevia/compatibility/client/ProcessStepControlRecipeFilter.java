/*
 * Builds a ControlRecipeFilter limited to object type 191, with one chainable criterion matching a
 * produced part key.
 */
package com.allevia.compatibility.client;

public class ProcessStepControlRecipeFilter extends ControlRecipeFilter
{
	public ProcessStepControlRecipeFilter(Server server)
	{
		super(server);

		setObjectType((short)191);
		forObjectTypeEqualTo((short)191);
	}

	public ProcessStepControlRecipeFilter forProducedPartKeyEqualTo(long key)
	{
		addSearchBy((short)13, (short)1, key);

		return this;
	}
}
