/*
 * Builds a data dictionary search with filter type 141 and runs it through the server's data
 * dictionary manager. The forName methods add criteria on search field 11, with operator 1, 8 or
 * 10 for equal, starting-with and containing, as in the class filter. getCount or exec then sends
 * the filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IDataDictionaryFilterAttributes;

import java.util.Vector;

/**
 * Filter used to retrieve a set of data dictionary classes from the Production Server based on a variety
 * of attributes.
 */
public class DataDictionaryFilter extends Filter implements IDataDictionaryFilterAttributes
{
    public DataDictionaryFilter(Server server)
    {
        super((short) 141, server);
    }

    public long getCount() throws AlleviaException
    {
        return getServer().getDataDictionaryManager().getCount(this);
    }

    /**
     * The manager's result is cast to Vector, so any other result type fails with a
     * ClassCastException.
     */
    public Vector exec() throws AlleviaException
    {
        return (Vector)getServer().getDataDictionaryManager().getObjects(this);
    }

	/**
	 * Returns this so criteria calls can be chained before exec.
	 */
	public DataDictionaryFilter forNameEqualTo(String value)
	{
		this.addSearchBy( (short) 11, (short) 1, value);
		return (this);
    }

	public DataDictionaryFilter forNameStartingWith(String value)
	{
		this.addSearchBy((short) 11, (short) 8, value);
		return (this);
    }

	public DataDictionaryFilter forNameContaining(String value)
	{
		this.addSearchBy((short) 11, (short) 10, value);
		return (this);

    }
}
