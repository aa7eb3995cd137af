package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ATManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IATRowFilterAttributes;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

import java.util.Vector;

/**
  * The Filter object that can be used to find {@link ATRow ATRow} (Sample) objects. Use one of the overloaded constructors, then add your
  * search and order by criteria.  Then use the getCount or exec functions to return the results.
  * 
  */
public class ATRowFilter extends Filter implements IATRowFilterAttributes
{

/**
 *  The constructor used to initialize an ATRowFilter.
 * 
 * @param server the server to construct the filter on.
 */
public ATRowFilter(Server server)
{
	// Every ATRowFilter is built on filter type 64; the other constructors chain here so the type
	// is always set before any criteria are added.
	super((short) 64, server);
}

/**
  * Constructor for the ATRowFilter that limits Sample results by a specific AT.  This is the constructor
  * that should be used to query for Samples.
  *
  * @param aTDefinitionName The Object Identifier of the AT to look for.
  * @param server The server to create the filter on.
  */
public ATRowFilter(String aTDefinitionName, Server server)
{
	this(server);

	// The identifier must be set before the next line, because getATDefinition looks the
	// definition up by this name.
	setObjectIdentifier(aTDefinitionName);
	// If the name does not resolve, getATDefinition returns null and getType() throws a
	// NullPointerException, so this constructor needs an existing definition.
	setObjectType(ATRowTypeHelper.getATRowObjectType(getATDefinition().getType()));
}

/**
 *  Convenience constructor for Samples with the Server object as the first parameter.
 * 
 * @param server
 * @param aTDefinitionName
 */
public ATRowFilter(Server server, String aTDefinitionName)
{
	this(aTDefinitionName, server);
}


/**
 * @return the name of the ATDefinition that this ATRowFilter is tied to.
 */
public String getATDefinitionName()
{
	return getObjectIdentifier();
}

/**
 * This swallows every lookup failure and returns null, so callers must expect null for both a
 * missing and an unreadable definition.
 */
private ATDefinition getATDefinition()
{
	try
	{
		return (ATDefinition) getServer().getATDefinitionManager().getObject(getATDefinitionName());
	}
	catch (Exception ex)
	{
		return null;
	}
}

/**
 * Unlike getATDefinition, this lets AlleviaException propagate, and a null definition is passed
 * straight on to getATManager.
 */
private ATManager getManager() throws AlleviaException
{
	ATDefinition def = (ATDefinition) getServer().getATDefinitionManager().getObject(getATDefinitionName());
	return getServer().getATManager(def);
}

  public long getCount() throws AlleviaException
  {
    long count = 0;
    // This yields zero without a server round trip for a null or empty name, and also when the
    // definition is absent from the database rather than the cache.
    if ((getATDefinitionName() != null) && !(getATDefinitionName().equals("")) && (getServer().getATDefinitionManager().getObjectFromDB(getATDefinitionName()) != null))

    {
      // The count is only requested once the checks above have confirmed that the definition
      // exists.
      count = getManager().getATRowCount(this);
    }
    return count;
  }


  /** 
   * Returns a Vector of ATRow objects that match the specified search
   * criteria.  If no AT definition name is set, matching ATDefinition
   * objects are returned instead.
   * 
   * @return A Vector of ATRow objects that match the specified 
   * search criteria.  An empty list is returned if the AT definition
   * does not exist.
   * @see com.allevia.compatibility.client.ATRow
   */
  public Vector exec() throws AlleviaException
  {
    //If the search has no AT definition name, return the matching AT definitions
    Vector list = new Vector();
    // With no definition name this filter's own criteria are ignored and a separate
    // ATDefinitionFilter is run instead.
    if (getATDefinitionName() == null)
    {
      ATDefinitionFilter filter = new ATDefinitionFilter(getServer());
      filter.addSearchBy((short) 9, (short) 3, 1);
      filter.addSearchBy((short) 10, (short) 1, 2);
      // The cast assumes the manager returns a Vector, because the return type of this method is
      // fixed as Vector.
      return (Vector) getServer().getATDefinitionManager().getObjects(filter);

    }
    else
      if (getServer().getATDefinitionManager().getObjectFromDB(getATDefinitionName()) == null)

        return list;
    // This is reached only when a name is set and the definition is found in the database.
    return getManager().getATRows(this, true);
  }

  /**
   * The same as exec, reading the detail rows of the AT rows only when fetchDetails is true.
   */
  public Vector exec(boolean fetchDetails) throws AlleviaException
  {
    if (getATDefinitionName() == null || getServer().getATDefinitionManager().getObjectFromDB(getATDefinitionName()) == null)
      return exec();
    return getManager().getATRows(this, fetchDetails);
  }

  /** 
  * Returns a Vector of String arrays containing the specified columns of 
  * attribute data for ATRow objects.  Rather than retrieving complete objects 
  * from the server, this method allows you to retrieve one or more String 
  * attribute values from the server.  If multiple attribute values are 
  * specified, then attribute values are returned in columns in the order 
  * given in the String array.  Refer to the attribute constants in 
  * {@link com.allevia.plantops.common.constants.filtering.IATRowFilterAttributes IATRowFilterAttributes} for attribute values.  
  * 
  * @param attributes The array of attributes for which data is to be 
  * retrieved.  The method will return arrays having information for these 
  * attributes.
  * @return A Vector of String arrays containing the specified columns of 
  * attribute data.
  * @see com.allevia.compatibility.client.ATRow
  */
  public Vector getArrayData(String[] attributes) throws AlleviaException
  {
    // There is no existence check here, unlike exec and getCount, so an unknown definition name is
    // handled only by getManager.
    return getManager().getObjectAttributes(attributes, this);
  }

	//---- Search by methods ----

	/**
	 * Adds the search criteria key of the ATRow (Sample) object equal to the specified value.
	 * @param key The key of the ATRow (Sample) object to search for.
 	 * @return The ATRowFilter.
	 */
	public ATRowFilter forATRowKeyEqualTo(long key)
	{
		// Each call appends a criterion rather than replacing one, so repeated calls add further
		// conditions.
		addSearchBy((short) 2, (short) 1, key);
		return this;
	}

	/** 
	 * Adds the search criteria name of the ATRow (Sample) object equal to the specified value.
	 * @param name The name of the ATRow (Sample) object to search for.
  	 * @return The ATRowFilter.
 	 */
  	public ATRowFilter forATRowNameEqualTo(String name)
	{
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

	/** 
	 * Adds search criteria indicating that the ATRow (Sample) name must start with the characters in the specified value.
	 * @param name The first characters in the ATRow (Sample) name.
	 * @return The ATRowFilter.
	 */
	public ATRowFilter forATRowNameStartingWith(String name)
	{
		// Attribute 3 is the row name, as in forATRowNameEqualTo; only the operator code differs.
		addSearchBy((short) 3, (short) 8, name);

		return this;
	}

	/**
	 * Adds search criteria indicating that the ATRow (Sample) name must contain the specified value.
	 * @param name The string that is contained by the ATRow (Sample) name.
 	 * @return The ATRowFilter.
 	 */
  	public ATRowFilter forATRowNameContaining(String name)
	{
		addSearchBy((short) 3, (short) 10, name);
		return this;
	}

	//---- Search by column methods ----

  private ATRowFilter forColumnName(String columnName, short operator, Object object) throws AlleviaException
  {
    Object mappedObject = object;
    // Keyed values are searched by their key, strings in time columns as Time
    if ((object instanceof Keyed) && (getColumnDataType(columnName) == 8))
    {
      // Only the key is searched, so any unsaved Keyed object contributes whatever key it
      // currently holds.
      mappedObject = new Long(((Keyed)object).getKey());
    }
    else if ((object instanceof String) && (getColumnDataType(columnName) == 6))
    {
    	// The string must be parseable by the Time constructor; a bad format fails here rather
    	// than at query time.
    	mappedObject = new Time((String)object);
    }
    
    addSearchATRowByColumn(columnName, operator, mappedObject);
    return this;
  }

  private short getColumnDataType(String columnName) throws AlleviaException
  {
	// This uses the cached getObject, unlike the getObjectFromDB checks in exec and getCount.
	ATDefinition def = (ATDefinition) getServer().getATDefinitionManager().getObject(getATDefinitionName());    
    // A missing definition gives type 0, so no mapping happens; an unknown column name on an
    // existing definition would fail on the null column definition instead.
    return ((def != null) ? def.getATColumnDefinition(columnName).getDataType() : (short) 0);
  }

  /**
  * Returns the rows where the specified column name contains the specified string 
  * value.
  * 
  * @param columnName The name of the column for the search.
  * @param value The value for the search.
  * @return The ATRowFilter for the object fluent set method chaining.
  * @throws AlleviaException
  */
  public ATRowFilter forColumnNameContaining(String columnName, String value)
  throws AlleviaException
  {
    return forColumnName(columnName, (short) 10, value);
  }

  /** 
   * @param columnName The name of the column for the search.
   * @param value The value for the search.
   * @return The ATRowFilter.
   * @throws AlleviaException
   */
	public ATRowFilter forColumnNameEqualTo(String columnName, Object value)
	throws AlleviaException
	{
		return forColumnName(columnName, (short) 1, value);
	}

	  /** 
	   * @param columnName The name of the column for the search.
	   * @param time The value for the search.
	   * @return The ATRowFilter.
	   * @throws AlleviaException
	   */
		public ATRowFilter forColumnNameGreaterThanOrEqualTo(String columnName, Object time)
		throws AlleviaException
		{
			// The value passes through forColumnName, so a String given for a time column is
			// converted to Time.
			return forColumnName(columnName, (short) 6, time);
		}

		  /** 
		   * @param columnName The name of the column for the search.
		   * @param time The value for the search.
		   * @return The ATRowFilter.
		   * @throws AlleviaException
		   */
			public ATRowFilter forColumnNameLessThan(String columnName, Object time)
			throws AlleviaException
			{
				return forColumnName(columnName, (short) 5, time);
			}

    /**
    * @param columnName The name of the column for the search.
    * @param value The value for the search.
    * @return The ATRowFilter.
    * @throws AlleviaException
    */
    public ATRowFilter forColumnNameNotEqualTo(String columnName, Object value)
    throws AlleviaException
    {
      return forColumnName(columnName, (short) 3, value);
    }

	/** 
	 * Adds search criteria indicating that the ATRow ATColumn name must start with the characters in the specified value.
	 * @param columnName The name of the column for the search.
	 * @param value The first characters in the ATRow name.
 	 * @return The ATRowFilter.
 	 */
	public ATRowFilter forColumnNameStartingWith(String columnName, String value) throws AlleviaException
	{
		return forColumnName(columnName, (short) 8, value);
	}

	//---- Search by created time methods ----

/** 
 * Adds the search criteria created time of the ATRow (Sample) object equal to or greater than the specified value.
 * @param createdTime The created time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
	public ATRowFilter forCreatedTimeGreaterThanOrEqualTo(Time createdTime)
	{
		addSearchBy((short) 5, (short) 6, createdTime);
		return this;
	}

/** 
 * Adds the search criteria time of day, regardless of date, of the ATRow (Sample) object created time
 * equal to or greater than the specified value.
 * @param createdTime The created time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
	public ATRowFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time createdTime)
	{
		// Operators 15 and 14 compare only the time of day, whereas 6 and 5 compare the full
		// timestamp.
		addSearchBy((short) 5, (short) 15, createdTime);
		return this;
	}

/** 
 * Adds the search criteria created time of the ATRow (Sample) object less than the specified value.
 * @param time The created time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
	public ATRowFilter forCreatedTimeLessThan(Time time)
	{
		addSearchBy((short) 5, (short) 5, time);
		return this;
	}

/** 
 * Adds the search criteria time of day, regardless of date, of the ATRow (Sample) object created time
 * less than the specified value.
 * @param time The created time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
	public ATRowFilter forCreatedTimeOfDayLessThan(Time time)
	{
		addSearchBy((short) 5, (short) 14, time);
		return this;
	}

	//---- Search by last save time methods ----

/** 
 * Adds the search criteria last save time of the ATRow (Sample) object equal to or greater than the specified value.
 * @param lastSaveTime The last save time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
public ATRowFilter forLastSaveTimeGreaterThanOrEqualTo(Time lastSaveTime)
{
	addSearchBy((short) 6, (short) 6, lastSaveTime);
	return this;
}

/** 
 * Adds the search criteria time of day, regardless of date, of the ATRow (Sample) object last save time
 * equal to or greater than the specified value.
 * @param lastSaveTime The last save time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
public ATRowFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time lastSaveTime)
{
	addSearchBy((short) 6, (short) 15, lastSaveTime);
	return this;
}

/** 
 * Adds the search criteria last save time of the ATRow (Sample) object less than the specified value.
 * @param time The last save time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
public ATRowFilter forLastSaveTimeLessThan(Time time)
{
	addSearchBy((short) 6, (short) 5, time);
	return this;
}

/** 
 * Adds the search criteria time of day, regardless of date, of the ATRow (Sample) object last save time
 * less than the specified value.
 * @param time The last save time of the ATRow (Sample) to search for.
  * @return The ATRowFilter.
 */
	public ATRowFilter forLastSaveTimeOfDayLessThan(Time time)
	{
		addSearchBy((short) 6, (short) 14, time);
		return this;
	}

	//---- Search by site methods ----

/**
 * Adds the search criteria SiteId of the ATRow equal to the specified value.
 * @param siteId The siteId of the ATRow (Sample) object to search for.
 * @return The ATRowFilter.
 */
	public ATRowFilter forSiteIdEqualTo(String siteId)
	{
		// The site id uses its own search method rather than addSearchBy with an attribute code.
		addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

 	 /** 
 	  * Adds the search criteria SiteNumber of the ATRow (Sample) object equal to the specified value.
  	  * @param siteNumber The SiteNumber of the ATRow (Sample) object to search for.
	  * @return The ATRowFilter.
 	  */
  	public ATRowFilter forSiteNumberEqualTo(int siteNumber)
	{
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}

	//---- Order by methods ----
    /** 
     * Adds ATRowName to the order by criteria indicating sort order.
    * @param ascending Indicates if ATRows (Samples) will be returned in 
	* ascending order (<b>true</b>), or descending order (<b>false</b>)
 	 * @return The ATRowFilter.
     */
	public ATRowFilter orderByATRowName(boolean ascending)
	{
		// Sort direction is encoded as 1 for ascending and 2 for descending.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
