package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IProcessOrderItemFilterAttributes;

/**
 * provides a filter class for the ProcessOrderItem model
 *
 */

public class ProcessOrderItemFilter extends Filter
	implements IProcessOrderItemFilterAttributes
{
	/**
	 * ProcessOrderItemFilter constructor
	 * @param server the server
	 */
	public ProcessOrderItemFilter( Server server )
	{
		// The same object type code 112 is passed to every current-state clause below, so all of
		// them must stay consistent with this constructor.
		super((short) 112, server);
	}

	/**
	 * This filter is only usable nested inside another filter, not queried on its own.
	 */
	protected boolean isSubFilterOnly()
	{
		return true;
	}

	/**
	 * for the category starting with the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCategoryStartingWith(String value)
	{
		// Across these methods, the first code selects the attribute and the second the match
		// mode. Mode 8 is used for "starting with", 10 for "containing" and 1 for "equal to".
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}

	/**
	 * for the category containing the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCategoryContaining(String value)
	{
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}

	/**
	 * for the description starting with the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forDescriptionStartingWith(String value)
	{
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}

	/**
	 * for the description containing the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forDescriptionContaining(String value)
	{
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}

	/**
	 * for the order key equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forOrderKeyEqualTo(long value)
	{
		// Order key, part number, revision, association type and site number each use their own
		// attribute code. Reusing a code would make two methods filter on the same column.
		addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	/**
	 * for the part association type equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forPartAssociationTypeEqualTo(int value)
	{
		addSearchBy((short) 12, (short) 1, value);
		return this;
	}

	/**
	 * for the part number equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forPartNumberEqualTo(String value)
	{
		addSearchBy((short) 10, (short) 1, value);
		return this;
	}

	/**
	 * for the part revision equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forPartRevisionEqualTo(String value)
	{
		addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	/**
	 * for the site id equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forSiteIdEqualTo(String value)
	{
		// Site id has its own search path and takes only a match mode.
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	/**
	 * for the site number equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * for the given current state starting with the specified value
	 * 
	 * @param stateModel the state model
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateStartingWith(String stateModel, String value)
	{
		// The overloads with a state model restrict the match to that model. Those without one
		// match the state in any model.
		super._forCurrentStateStartingWith((short) 2, stateModel, value, (short) 112);
		return this;
	}

	/**
	 * for the given current state equal to the specified value
	 * 
	 * @param stateModel the state model
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateEqualTo(String stateModel, String value)
	{
		super._forCurrentStateEqualTo((short) 2, stateModel, value, (short) 112);
		return this;
	}

	/**
	 * for the given current state containing the specified value
	 * 
	 * @param stateModel the state model
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateContaining(String stateModel, String value)
	{
		super._forCurrentStateContaining((short) 2, stateModel, value, (short) 112);
		return this;
	}

	/**
	 * for the given current state not equal to the specified value
	 * 
	 * @param stateModel the state model
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateNotEqualTo(String stateModel, String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, stateModel, value, (short) 112);
		return this;
	}

	/**
	 * for the given current state in the specified values array
	 * 
	 * @param stateModel the state model
	 * @param value the values
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateIn(String stateModel, String[] value)
	{
		super._forCurrentStateIn((short) 2, stateModel, value, (short) 112);
		return this;
	}

	/**
	 * for the current state not equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateNotEqualTo(String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 112);
		return this;
	}

	/**
	 * for the current state in the specified values array
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateIn(String[] value)
	{
		super._forCurrentStateIn((short) 2, value, (short) 112);
		return this;
	}

	/**
	 * for the current state starting with the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateStartingWith(String value)
	{
		super._forCurrentStateStartingWith((short) 2, value, (short) 112);
		return this;
	}

	/**
	 * for the current state equal to the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateEqualTo(String value)
	{
		super._forCurrentStateEqualTo((short) 2, value, (short) 112);
		return this;
	}

	/**
	 * for the current state containing the specified value
	 * 
	 * @param value the value
	 * @return the filter
	*/
	public ProcessOrderItemFilter forCurrentStateContaining(String value)
	{
		super._forCurrentStateContaining((short) 2, value, (short) 112);
		return this;
	}

}
