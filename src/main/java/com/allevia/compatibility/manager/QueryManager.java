/*
 * Meets the ObjectManager contract and offers a set of query entry points, with no cache and no
 * server access. The superclass gets a null cache, and every method returns a fixed value. Lookups
 * by key, name, container or array give null. The user sequence queries give zero or a new empty
 * Vector. The bill of materials and unit queries give a newly constructed Response, except
 * reportContentsByPartNumber, which gives null.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.client.UserSequence;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class QueryManager extends ObjectManager 
{
	public QueryManager(ServerImpl server)
	{
		// The null cache argument means this manager supplies no object cache to the superclass.
		super(server, null);
	}
	
	protected Keyed createObject(Object base)
	{
		// Returns null for every base, including record types that other managers would wrap.
		return null;
	}
	
	protected void updateObject(Keyed keyedbase, Keyed updateData)
	{
		
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		return null;
	}
	
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
	{
		return null;
	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
	{
		// Returns null rather than an empty Vector, even when the key list is empty.
		return null;
	}
	
	protected long saveToDB(Keyed keyedbase, Calendar effDate, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		// Reports a saved key of 0 without storing anything.
		return 0;
	}

	protected void deleteFromDB(Keyed keyedbase, Calendar effDate, String comments, AccessPrivilege privilege) throws AlleviaException
	{
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		return null;
	}

	public Vector getContainerBoxes(int containerKey, String name) throws AlleviaException
	{
		// Callers must check for null before iterating these container results.
		return null;
	}
	
	public Vector getContainerBoxHistory(int containerKey, String name) throws AlleviaException
	{
		return null;
	}
	
	public int getFilteredUserSequenceCount(Filter filter) throws AlleviaException
	{
		return 0;
	}
	
	public Vector getFilteredUserSequences(Filter filter) throws AlleviaException
	{
		// Unlike the count method's fixed 0, this returns a new empty Vector, so callers can
		// iterate it directly.
		return new Vector();
	}
	
	public Response getTemplateBomByBomKey(int bomKey)
	{
		return new Response();
	}
	
	public Response getTemplateBomByBomName(String bomName, String bomRev)
	{
		return new Response();
	}
	
	public Response getTemplateBomByPartNumber(String partNumber, String partRev)
	{
		return new Response();
	}
	
	public Response getLotsByLotBomFilter(LotBomFilter filter)
	{
		return new Response();
	}
	
	public Response getUnitsByHoldReservationFilter(Filter filter)
	{
		return new Response();
	}
	
	public Response getUnitsByUnitBomFilter(UnitBomFilter filter)
	{
		return new Response();
	}
	
	public UserSequence getUserSequenceByKey(int key)
	{
		// The lookups by key and by name both return null for any input.
		return null;
	}
	
	public UserSequence getUserSequenceByName(String name)
	{
		return null;
	}
	
	public Vector getArrayData(String arrayName, String keyName, String valueName, String filter, int colHeaders) throws AlleviaException
	{
		return null;
	}
	
	public Response   reportContentsByPartNumber( Location location, String partNumber, String partRevision )
	{
		// Returns null, unlike the other Response methods, which return a new Response.
		return null;
	}
}
