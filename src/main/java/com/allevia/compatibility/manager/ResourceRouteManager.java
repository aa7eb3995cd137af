package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Compatibility layer for Resource Route Objects. 
 * 
 * @see ObjectManager
 */

public class ResourceRouteManager 
extends ObjectManager
implements IAuditManager, IAccessControlManager
{
	/** the constructor */
	
	public ResourceRouteManager ( ServerImpl server )
	{
		super ( server, server.getSiteCache().getResourceRouteCache());
	}
	
	
	/** implement the abstract createObject method */
	protected Keyed createObject ( Object object )
	{
		// Only DResourceRoute is accepted; null yields null and any other type is rejected by
		// class name.
		if ( object instanceof DResourceRoute )
		{
			return ManagerSupport.createResourceRoute((DResourceRoute) object, getServer ()); 
		}
		else if(object != null)
		{
			throw new IllegalArgumentException(object.getClass().getName());
		}
		return null;
	}


	/** 
	 * creates and returns an integration client resource route 
	 * 
	 * @param routeName the name of the desired resource route
	 * @return a newly created resource route object that has a key > 0
	 */
	
	public ResourceRoute createResourceRoute ( String routeName )
	{
		// The new route exists only in the cache with a client-side key until saveToDB stores it
		// and replaces the keys of the route, its arcs and steps.
		ResourceRoute resourceRoute = 
			ManagerSupport.createResourceRoute( null, getServer());
		resourceRoute.setName ( routeName );
        
		// Assign the key
		ManagerSupport.getData ( resourceRoute ).setKey ( getNextNewKey ());
		addObjectToCache ( resourceRoute );	

		return resourceRoute;
	}
	
	private boolean isCheckedOut ( IAccessControlled acObject )
	{
		// False when access control is off or no route was found, so a missing row passes through
		// as null.
		return getServer ().isAccessControlEnabled () && acObject != null &&
			acObject.getAccessControlInfo ().getCheckoutUserKey () == getServer ().loggedInUser;								   
	}
	
	private DResourceRoute _retrieveCheckoutObject ( DResourceRoute dob ) throws Exception
	{
        DResourceRoute checkoutRR = 
			getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getCheckoutResourceRouteByKey ( dob.getKey (), null );
		// Falls back to the released route if no checkout copy is found.
		return checkoutRR != null ? checkoutRR : dob;
	}

	/** implement the abstract updateObject method */
	
	protected void updateObject ( Keyed existingObj, Keyed newObj )
	{
		if ( existingObj instanceof ResourceRoute &&
			 newObj instanceof ResourceRoute )
		{
			// The cached instance keeps its identity and takes the new data, so existing
			// references see the refresh.
			DResourceRoute data = ManagerSupport.getData ( (ResourceRoute)newObj );
			ManagerSupport.setData ( (ResourceRoute)existingObj, data );
		}
	}
	
	
	/** implement the abstract retrieveObjectFromDB method */
	
	protected Keyed retrieveObjectFromDB ( long key ) throws AlleviaException
	{
		try
		{
			DResourceRoute data = getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getResourceRouteByKey ( key, null );
			// When access control is on and the logged-in user holds the checkout, the user's
			// checked-out route replaces the released version.
			if ( isCheckedOut ( data )) 
				data = _retrieveCheckoutObject ( data );
			return createObject ( data );
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "retrieveObjectFromDB(" + key + ")" );
			throw toAlleviaException ( dse );
		}
	}

	
	/** implement the abstract retrieveObjectFromDB method */
	
	protected Keyed retrieveObjectFromDB ( String name ) throws AlleviaException
	{
		try
		{
			DResourceRoute data = getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getResourceRouteByName ( name, null );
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
	protected Vector retrieveObjectsFromDB ( List keys ) throws AlleviaException
	{
		if ( keys == null || keys.isEmpty ())
		{
			return new Vector ();
		}
		
		Filter rrf = new ResourceRouteFilter(getServer ());
		// An empty or null list returns early above, so the server is never sent a search with no
		// values.
		rrf.addSearchBy ( (short) 2, (short) 2, keys );
		
		return retrieveObjectsFromDB(rrf);
	}

	

	/** implement the abstract saveToDB method */
	
	protected long saveToDB ( Keyed object, Calendar date, String comment, AccessPrivilege accessPrivilege ) 
		throws AlleviaException
	{
		try
		{
			ResourceRoute rr = (ResourceRoute) object;
			DResourceRoute data = ManagerSupport.getData ( rr );
			DKeySet keys = getServer ().getProxyFactory ().getObjectStorageProxy ().saveResourceRoute ( 
				data, toTimestamp ( date ), comment, getCurrentTrxInfo(accessPrivilege));
			// Child keys are applied only when the server reports a positive route key; otherwise
			// data keeps its current key and that is returned.
			if ( keys != null && keys.getObjectKey () > 0 )
			{
				data.setKey ( keys.getObjectKey () );
				DResourceArc arcs[] = data.getResourceArcs ();
				DResourceStep steps[] = data.getResourceSteps ();
				// Item key set 0 holds arc keys and set 1 step keys, each in the same order as
				// getResourceArcs and getResourceSteps; a null set leaves those children
				// unchanged.
				long arcKeys[] = ( keys.getItemKeys () [0] == null ) ? 
					null : keys.getItemKeys () [0].getLongArray ();
				long stepKeys[] = ( keys.getItemKeys () [1] == null ) ? 
					null : keys.getItemKeys () [1].getLongArray ();
				// Assumes the server returns no more keys than there are arcs; with two arcs and
				// two keys, arcs[0] and arcs[1] get them in order.
				for ( int i = 0; arcKeys != null && i < arcKeys.length; i++ )
					arcs [i].setKey ( arcKeys [i] );
				for ( int i = 0; stepKeys != null && i < stepKeys.length; i++ )
				{
					// A step carries its key twice, and both must match so later saves and
					// references resolve the same step.
					steps [i].setKey ( stepKeys [i] );
					steps [i].setResourceStepKey ( stepKeys [i] );
				}
			}

			// The key of the data object is returned, so a failed key assignment still returns the
			// previous key.
			return data.getKey ();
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
			getServer ().getProxyFactory ().getObjectStorageProxy ().removeResourceRoute ( 
				object.getKey (), toTimestamp ( date ), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch ( Exception dse )
		{
			EventLog.logException ( dse, this, "deleteFromDB(" + object.getKey () + ")" );
			throw toAlleviaException ( dse, object);
		}
	}
	
	/** implement the abstract retrieveObjectsFromDB method */
	
	protected Vector retrieveObjectsFromDB ( Filter filter ) throws AlleviaException
	{
		try
		{
			// A null filter is passed through; a filter for another object type than 28 is
			// rejected before any server call.
			if ( filter != null && filter.getObjectType() != 28)
			{
				throw new IllegalArgumentException ( 
					"Invalid type: " + filter.getObjectType ());
			}
			
			DResourceRoute[] data = getServer ().getProxyFactory ().getObjectRetrievalProxy ()
				.getResourceRoutes ( FilterSupport.getData ( filter ), null);
			// Rows are checked one by one, so results can mix released routes and the current
			// user's checked-out copies.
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
	
	/** returns ResourceRoute.class */
	
	public Class getType ()
	{
		return ResourceRoute.class;
	}
	

	/** 
	 * returns the revision count of a Resource Route object
	 * 
	 * @param objectKey the key of the resource route object
	 * @throws AlleviaException if an error occurs contacting it.dps 
	 */

	
	public long getAuditRevisionCount ( long objectKey ) throws AlleviaException
	{
		return getObjectRevisionCount (objectKey, (short) 28);
	}
	
	/** 
	 * returns a list of Resource Route revisions
	 * 
	 * @param objectKey the key of the Resource Route object
	 * @param maxRevisions retuen after maxRevisions has been retrieved (10, 50, 100, etc) 
	 */
	
	public List getAuditRevisions ( long objectKey, int maxRevisions ) throws AlleviaException
	{
		try
		{
			DResourceRoute[] data = getServer ().getProxyFactory ().getObjectRevisionRetrievalProxy ()
				.getResourceRouteRevisions ( objectKey, (short) 1, maxRevisions, null );
			List retVal = createObjects ( data );
			// Only the first active revision is swapped for the live cached object; other
			// revisions stay detached copies.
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
	 * method to change the access level of a Resource Route object 
	 * 
	 * @param object a reference to the Resource Route object whose access level is to be changed
	 * @param accessLevel the new access level
	 * @param ap the access privledges of the user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps 
	 */
	
	public void changeAccessLevel ( Keyed object, short accessLevel, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			getServer ().getProxyFactory().getAccessControlProxy().
				changeAccessLevelResourceRoute ( object.getKey(), 
					toTimestamp ((Calendar)null), accessLevel, getCurrentTrxInfo(ap));
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}
	

	/**
	 * method to check in a Resource Route object
	 * 
	 * @param object a reference to the Resource Route object being checked in
	 * @param updateData if true updates the internal data structures of the object
	 * 	to reflect the changes to the object that occurred at checkin time
	 * @param ap the access privilege of the user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */
	
	public void checkIn ( Keyed object, boolean updateData, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceRoute data = getServer ().getProxyFactory ().
				getAccessControlProxy().checkinResourceRoute (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			// Without updateData the caller's route keeps its data from before the checkin.
			if ( updateData )
				ManagerSupport.setData ( (ResourceRoute)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}
	

	/**
	 * method to check out a Resource Route object
	 * 
	 * @param object a reference to the Resource Route object being checked out
	 * @param updateData if true updates the internal data structures of the object
	 * 	to reflect the changes to the object that occured at checkin time
	 * @param ap the access privilege of the user calling the method
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */
	
	
	public void checkOut (Keyed object, boolean updateData, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceRoute data = getServer ().getProxyFactory ().
				getAccessControlProxy().checkoutResourceRoute (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			if ( updateData )
				ManagerSupport.setData ( (ResourceRoute)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );			
		}
	}
	

	/** 
	 * undo check method 
	 * 
	 *  @param object a reference to the Resource Route object having it's checkout undone
	 *  @param ap the access privilege of the user calling the method
	 *  @throws AlleviaException if an error occurs contacting it.dps
	 */
	
	public void undoCheckOut (Keyed object, AccessPrivilege ap ) throws AlleviaException
	{
		try
		{
			DResourceRoute data = getServer ().getProxyFactory ().
				getAccessControlProxy().undoCheckoutResourceRoute (
					object.getKey (), toTimestamp ((Calendar)null), getCurrentTrxInfo(ap));
			// Always refreshed so the discarded checkout changes are no longer shown locally.
			ManagerSupport.setData ( (ResourceRoute)object, data );
		}
		catch ( Exception e )
		{
			throw toAlleviaException ( e );
		}
	}

	/** 
	 * get's the cross reference information referencing the given object
	 * 
	 * @param object a reference to the Resource Route object whose cross reference information
	 * is desired
	 * @return an xref object for the given Resource Route
	 * @throws AlleviaException if an error occurs contacting it.dps
	 */

	public XRefResults xref(Keyed object) throws AlleviaException
	{	
        XRefResults results = null;
        // 28 matches the type code used for the filter check and revision count in this class.
        results = getCrossReferences(object.getKey(), (short) 28);
        return results;
	}	
}
