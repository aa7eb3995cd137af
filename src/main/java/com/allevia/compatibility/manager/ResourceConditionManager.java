package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Compatibility layer manager for accessing Resource Condition objects. 
 * 
 * @see ObjectManager
 */
public class ResourceConditionManager 
extends ObjectManager
implements IAuditManager, IAccessControlManager
{	
	/** The constructor */
	
	public ResourceConditionManager ( ServerImpl server )
	{
		super ( server, server.getSiteCache().getResourceConditionCache ());
	}
	
	
	/** implement the abstract createObject method */
	protected Keyed createObject ( Object object )
	{
		// Only DResourceCondition is accepted; null yields null, so a missing row becomes a null
		// result rather than an exception.
		if ( object instanceof DResourceCondition )
		{
			return ManagerSupport.createResourceCondition((DResourceCondition)object, getServer ()); 			
		}
		else if(object != null)
		{
			throw new IllegalArgumentException(object.getClass().getName());
		}
		return null;
	}

	/** 
     * creates and returns an integration client resource condition 
     * 
	 * @param name the name of the desired resource condition
	 * @return a newly created resource condition object with key > 0
	 */
	
	public ResourceCondition createResourceCondition ( String name )
	{
		// The object starts with no data from the server and gets a key from getNextNewKey; it
		// exists only in the cache until saveToDB stores it and the server key replaces this one.
		ResourceCondition resCond = 
			ManagerSupport.createResourceCondition ( null, getServer ());
		resCond.setName ( name );
        
		// Assign the key
		ManagerSupport.getData ( resCond ).setKey ( getNextNewKey ());
		// Cached at once so lookups by key find the unsaved object before it is stored.
		addObjectToCache ( resCond );
		
		return resCond;
	}
	
	private boolean isCheckedOut ( IAccessControlled acObject )
	{
		// False when access control is disabled or the object was not found, so a null result from
		// the lookup passes through to createObject, which returns null.
		return getServer ().isAccessControlEnabled () && acObject != null &&
			acObject.getAccessControlInfo ().getCheckoutUserKey () == getServer ().loggedInUser;								   
	}
	
	private DResourceCondition _retrieveCheckoutObject ( 
		DResourceCondition dob ) throws Exception
	{
        DResourceCondition checkoutRC = 
			getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getCheckoutResourceConditionByKey ( dob.getKey (), null );
		// Falls back to the released data if no checkout copy is found, so the caller never gets
		// null for an object that exists.
		return checkoutRC != null ? checkoutRC : dob;
	}
	
	/** implement the abstract updateObject method */
	protected void updateObject ( Keyed existingObj, Keyed newObj )
	{
		if ( existingObj instanceof ResourceCondition &&
			 newObj instanceof ResourceCondition )
		{
			// The cached instance keeps its identity and takes the newly retrieved data, so
			// references held by callers see the refresh.
			DResourceCondition data = ManagerSupport.getData ( (ResourceCondition)newObj );
			ManagerSupport.setData ( (ResourceCondition)existingObj, data );
		}
	}
	
	/** implement the abstract retrieveObjectFromDB method */
	protected Keyed retrieveObjectFromDB ( long key ) throws AlleviaException
	{
		try
		{
			DResourceCondition data = getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getResourceConditionByKey ( key, null );
			// When access control is on and the logged-in user holds the checkout, the user's
			// checked-out working copy replaces the released version; other users always see the
			// released data.
			if ( isCheckedOut ( data )) 
				data = _retrieveCheckoutObject ( data );
			return createObject ( data );
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "retrieveObjectFromDB(" + key + ")" );
			// Every failure, including the type check, is logged with the key and rethrown as a
			// AlleviaException.
			throw toAlleviaException ( dse );
		}
	}

	/** implement the abstract retrieveObjectFromDB method */
	protected Keyed retrieveObjectFromDB ( String name ) throws AlleviaException
	{
		try
		{
			DResourceCondition data = getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getResourceConditionByName ( name, null );
			if ( isCheckedOut ( data )) 
				data = _retrieveCheckoutObject ( data );
			return createObject ( data );
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "retrieveObjectFromDB(" + name + ")" );
			throw toAlleviaException ( dse );
		}
	}

	/** implement the abstract retrieveObjectsFromDB method */
	protected Vector retrieveObjectsFromDB ( List names ) throws AlleviaException
	{
		if ( names == null || names.isEmpty ())
		{
			return new Vector ();
		}
		
		Filter rcf = new ResourceConditionFilter ( getServer ());
		// An empty or null list returns early above, so the server is never asked for a search
		// with no values.
		rcf.addSearchBy ( (short) 2, (short) 2, names );
		
		return retrieveObjectsFromDB(rcf);
	}

	
	/** implement the abstract saveToDB method */
	protected long saveToDB ( Keyed object, Calendar date, String comment, AccessPrivilege accessPrivilege ) 
		throws AlleviaException
	{
		try
		{
			ResourceCondition rc = (ResourceCondition) object;
			DResourceCondition data = ManagerSupport.getData ( rc );
			long key = getServer ().getProxyFactory ().getObjectStorageProxy ().saveResourceCondition ( 
				data, toTimestamp ( date ), comment, getCurrentTrxInfo(accessPrivilege));
			// The server may return a different key than the data held, for example when a new
			// object with a client-side key is stored for the first time; the data object is
			// updated so later saves and cache lookups use the stored key.
			if ( data.getKey () != key )
				data.setKey ( key );

			return key;
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "saveToDB(" + object.getName () + ")" );
			throw toAlleviaException ( dse, object );
		}
	}
	
	
	/** implement the abstract deleteFromDB method */
	protected void deleteFromDB ( Keyed object, Calendar date, String comment, AccessPrivilege accessPrivilege ) 
		throws AlleviaException
	{
		try
		{
			getServer ().getProxyFactory ().getObjectStorageProxy ().removeResourceCondition ( 
				object.getKey (), toTimestamp ( date ), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "deleteFromDB(" + object.getKey () + ")" );
			throw toAlleviaException ( dse, object );
		}
	}
	
	/** 
	 * implement the abstract retrieveObjectsFromDB method
	 * 
	 * @see Filter
	 */
	
    protected Vector retrieveObjectsFromDB ( Filter filter ) throws AlleviaException
	{
		try
		{
			// A null filter is passed through; any filter built for a different object type is
			// rejected before contacting the server.
			if ( filter != null && filter.getObjectType() != 26)
			{
				throw new IllegalArgumentException ( 
					"Invalid type: " + filter.getObjectType ());
			}
			
			DResourceCondition[] data = 
				getServer ().getProxyFactory ().getObjectRetrievalProxy ().getResourceConditions ( 
					FilterSupport.getData ( filter ), null);
			// Each row is checked on its own, so a result list can mix released rows and the
			// current user's checked-out copies.
			for ( int i = 0; i < data.length; i++ )
			{
				if ( isCheckedOut ( data [i] )) 
					data [i] = _retrieveCheckoutObject ( data [i] );
			}
			return createObjects( data );
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "retrieveObjectsFromDB(...)" );
			throw toAlleviaException ( dse, filter );
		}
	}
	
	/** returns ResourceCondition.class */
	
	public Class getType ()
	{
		return ResourceCondition.class;
	}
	

	/** 
	 * returns the revision count of a Resource Condition object
	 * 
	 * @param objectKey the key of the resource condition object
	 * @throws AlleviaException if an error occurs contacting it.dps 
	 */

	
	public long getAuditRevisionCount ( long objectKey ) throws AlleviaException
	{
		return getObjectRevisionCount (objectKey, (short) 26);
	}
	
	/** 
	 * returns a list of Resource Condition revisions
	 * 
	 * @param objectKey the key of the Resource Condition object
	 * @param maxRevisions retuen after maxRevisions has been retrieved (10, 50, 100, etc) 
	 */

	
	public List getAuditRevisions ( long objectKey, int maxRevisions ) throws AlleviaException
	{
		try
		{
			DResourceCondition[] data = getServer ().getProxyFactory ().getObjectRevisionRetrievalProxy ()
				.getResourceConditionRevisions ( objectKey, (short) 1, maxRevisions, null );
			List retVal = createObjects ( data );
			// Only the first active revision is replaced with the live object from getObject, so
			// callers editing it share the cached instance; older revisions stay as detached
			// copies.
			for ( int i = 0; i < retVal.size (); i++ )
			{
				Keyed obj = (Keyed)retVal.get ( i );
				if ( obj.isActive ())
				{
					retVal.set ( i, getObject ( objectKey ));
					break;
				}
			}
			return retVal;
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}

	/** 
	 * method to change the access level of a Resource Condition object 
	 * 
	 * @param object a reference to the Resource Condition object whose access level is to be changed
	 * @param accessLevel the new access level
	 * @param ap the access privledges of tge user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */

	
	public void changeAccessLevel ( Keyed object, short accessLevel, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			getServer ().getProxyFactory().getAccessControlProxy().
				changeAccessLevelResourceCondition ( object.getKey(), 
					toTimestamp ((Calendar)null), accessLevel, getCurrentTrxInfo(ap));
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}
	
	/**
	 * method to check in a Resource Condition
	 * 
	 * @param object a reference to the Resource Condition object being checked in
	 * @param updateData if true updates the internal data structures of the object
	 * 	to reflect the changes to the object that occured at checkin time
     * @param ap the access privledges of tge user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */
	
	
	public void checkIn ( Keyed object, boolean updateData, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceCondition data = getServer ().getProxyFactory ().
				getAccessControlProxy().checkinResourceCondition (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			// The server returns the checked-in state; without updateData the caller's object
			// keeps its earlier data.
			if ( updateData )
				ManagerSupport.setData ( (ResourceCondition)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}
	
	
	/**
	 * method to check out a Resource Condition object
	 * 
	 * @param object a reference to the Resource Condition object being checked out
	 * @param updateData if true updates the internal data structures of the object
	 * 	to reflect the changes to the object that occured at checkin time
     * @param ap the access privledges of tge user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */

	public void checkOut (Keyed object, boolean updateData, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceCondition data = getServer ().getProxyFactory ().
				getAccessControlProxy().checkoutResourceCondition (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			if ( updateData )
				ManagerSupport.setData ( (ResourceCondition)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );			
		}
	}
	
	/** 
	 * undo check method 
	 * 
	 *  @param object a reference to the Resource Condition object having it's checkout undone
     *  @param ap the access privledges of tge user calling the method
	 *  @throws AlleviaException if an error occurs contacting it.dps
	 */

	public void undoCheckOut (Keyed object, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceCondition data = getServer ().getProxyFactory ().
				getAccessControlProxy().undoCheckoutResourceCondition (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			// Always refreshed, since the checked-out changes are discarded on the server and the
			// local copy would otherwise show them.
			ManagerSupport.setData ( (ResourceCondition)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}
	
	/** 
	 * get's the cross reference information referencing the given object
	 * 
	 * @param object a reference to the Resource Condition object whose cross reference information
	 * is desired
	 * @return an xref object for the given Resource Condition
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */

    public XRefResults xref(Keyed object) throws AlleviaException
	{	
        XRefResults results = null;
        // 26 is the same type code used for the filter check and revision count in this class.
        results = getCrossReferences(object.getKey(), (short) 26);
        return results;
	}	
}
