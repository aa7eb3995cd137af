package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DBoxContents;
import com.allevia.plantops.common.dataobjects.DLiteLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;
import com.allevia.plantops.common.dataobjects.DUnit;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Manager for Box wrappers. Each box operation sends the box key to a server proxy, copies the
 * returned DBox into the caller's wrapper and then refreshes whatever else the operation touched,
 * so the caller's objects match the server once the call returns.
 */
public class BoxManager extends TrackableManager
{
	/**
	 * Constructor
	 */	
	public BoxManager(ServerImpl server)
	{
		// The manager shares the site cache's box cache, so wrappers created or unloaded here are
		// the ones other users of that cache see.
		super(server, server.getSiteCache().getBoxCache());
	}

	/**
	 * Create a wrapper object to reflect the parameter object
	 */	
	protected Keyed createObject(Object obj)
	{
		// A null input gives a null result, which the lookup methods pass on as "not found". Any
		// type other than the three handled here is rejected, with its class name as the message.
		if(obj instanceof DBox)
			return ManagerSupport.createBox((DBox)obj, getServer());
		else if(obj instanceof DTrackedObjectStepHistory)
			return ManagerSupport.createBoxHistory((DTrackedObjectStepHistory)obj, getServer());
		else if(obj instanceof DTrackedObjectQueueHistory)
			return ManagerSupport.createBoxQueueHistory((DTrackedObjectQueueHistory)obj, getServer());
		else if (obj != null)
			throw new java.lang.IllegalArgumentException(obj.getClass().getName());
		// Reached only when obj is null.
		return null;
	}

	/**
	 * Update the data in a wrapper object
	 */	
	protected void updateObject(Keyed wrapper, Keyed data)
	{
        // Nothing is copied unless both arguments are boxes. In that case the wrapper takes the
        // data object held by the other box.
        if (wrapper instanceof Box && data instanceof Box)
        {
            DBox dbox = ManagerSupport.getData((Box)data);
            ManagerSupport.setData((Box)wrapper, dbox);
        }
    }

    /**
     * Retrieve a Box object from the server by key, and wrap it.  This
     * method will return null if the object is not found.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        // Any failure, including an unexpected type from createObject, is logged with the key and
        // rethrown as a AlleviaException.
        try
        {
            DBox dbox = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByKey(key, 
                                                                                            (short) 2, 
                                                                                            null);
            return createObject(dbox);
        }
        catch (Exception e)
        {
        	EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Retrieve a Box object from the server by name, and wrap it.  This
     * method will return null if the object is not found.
     */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
            DBox dbox = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByName(name, 
                                                                                             (short) 2, 
                                                                                             null);
            return createObject(dbox);
        }
        catch (Exception e)
        {
        	EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Looks up several boxes by key through a BoxFilter, so the result is whatever the filter
     * query returns.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if (keys == null || keys.isEmpty())
        {
            return new Vector();
        }
        else
        {
            Filter filter = new BoxFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }
    
    /**
     * Save an object to the database
     */
    public long saveToDB(Keyed obj, Calendar effective, String comment, AccessPrivilege privilege) throws AlleviaException
    {
		// Saves through the box handling proxy and returns the key the server assigns.
		try
		{
            DBox dbox = ManagerSupport.getData((Box)obj);
			long key = getServer().getProxyFactory().getBoxHandlingProxy().saveBox(dbox, toTimestamp(effective),
																					 comment, getCurrentTrxInfo(privilege));
            // A box made by createBox carries a key from getNextNewKey. When the server returns a
            // different key, the data object takes it, so later operations on this wrapper use the
            // stored key.
            if (dbox.getKey() != key)
                dbox.setKey(key);
			return key;
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "saveToDB(" + obj.toString() + ")");
			// The object is passed along so the converted exception can refer to the box that
			// failed.
			throw toAlleviaException(e, obj);
        }
    }

    /**
     * Delete an object from the database
     */
    protected void deleteFromDB(Keyed obj, Calendar effective, String comment, AccessPrivilege privilege) throws AlleviaException
    {
		// Removal is by key only. The wrapper itself is left as it is here.
		try
		{
			getServer().getProxyFactory().getBoxHandlingProxy().removeBox(obj.getKey(), toTimestamp(effective),
																		  comment, getCurrentTrxInfo(privilege));
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toAlleviaException(e, obj);
        }
    }

	/**
	 * Retrieve boxes by filter
	 * @param filter The Filter object supplied
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		// A null filter skips the type check and is passed to FilterSupport.getData as it is.
		try
		{
			// only box filters (object type 4) are accepted
			if (filter != null && filter.getObjectType() != 4)
				throw new java.lang.IllegalArgumentException("Invalid type: " + filter.getObjectType());

			// Each returned DBox is wrapped through createObjects.
			DBox[] dBoxes = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxes(	FilterSupport.getData(filter), 
																								(short) 2, 
																								null);
			return createObjects(dBoxes);
		}
        catch (Exception e)
        {
        	EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
        }
	}

	/**
	 * Add a box to another box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param child The Box object to be added into the parent one
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void addBoxToBox(Time timestamp, User operator, Box parent, Box child,
							String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// The parent takes the DBox the server returns. The child is then refreshed from the
		// server because the operation also changed the child's container.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().addBoxToBox(parent.getKey(), 
																						child.getKey(), 
																						toTimestamp(timestamp),
																						comment, 
                                                                                        (short) 2,
																						getCurrentTrxInfo(privilege));
			// The wrapper's data is replaced only after the server call succeeds. On failure the
			// parent keeps its previous data.
			ManagerSupport.setData(parent, dbox);
			child.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "addBoxToBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Add the specified lot into the specified box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param lot The Lot object to be added into the box
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void addLotToBox(Time timestamp, User operator, Box parent, Lot lot,
							String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// The lot is sent as a DLiteLot rather than by key, so the converter decides which lot
		// fields the server receives.
		try
		{
            DLiteLot dLot = Converter.toDLiteLot(lot);

			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().addLotToBox2(parent.getKey(), dLot,
																							toTimestamp(timestamp),
																							comment, 
                                                                                            (short) 2,
																							getCurrentTrxInfo(privilege));
			// The parent is updated from the returned box first, then the lot is refreshed because
			// its container changed on the server.
			ManagerSupport.setData(parent, dbox);
			lot.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "addLotToBox2(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Add the specified lot accoding to the specified quantity into a box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param lot The Lot object to be added into the box
	 * @param qty The BigDecimal object defining the amount to be added
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void addLotQuantityToBox(Time timestamp,     User operator,           Box parent, 
                                    Lot lot,            BigDecimal qty,          String comment, 
                                    AccessPrivilege privilege) throws AlleviaException
	{
		// Like addLotToBox, but only qty of the lot is moved into the box.
		try
		{
            DLiteLot dLot = Converter.toDLiteLot(lot);
                        
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().addLotQuantityToBox(parent.getKey(), dLot, qty,
																								   toTimestamp(timestamp),
																								   comment, 
                                                                                                   (short) 2,
																								   getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			lot.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "addLotQuantityToBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Add the specified Unit into the specified box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param unit The Unit object to be added into a box
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void addUnitToBox(Time timestamp, User operator, Box parent, Unit unit, 
                             String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// The unit is sent by key. Its wrapper is refreshed afterwards because the server changed
		// its container.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().addUnitToBox(parent.getKey(),
																						 unit.getKey(),
																						 toTimestamp(timestamp),
																						 comment, 
                                                                                         (short) 2,
																						 getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			unit.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "addUnitToBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Add the box into the specified Queue
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param queue The Queue object the box to be added into 
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void addToQueue(Time timestamp,   User operator,   Box parent,   Queue queue, 
                           String comment,   AccessPrivilege privilege) throws AlleviaException
	{
		// The queue is identified by name, not by key.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().addToQueue(parent.getKey(), 
                                                                                       queue.getName(), 
                                                                                       toTimestamp(timestamp),
					                                                                   comment, 
                                                                                       (short) 2,
													                                   getCurrentTrxInfo(privilege));
			// The box data comes back from the server, then its contents are refreshed because the
			// operation applies to what the box holds as well.
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "addToQueue(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Change the production line of the contents in a box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box object of which the contents' production line need to be changed
	 * @param productionLine The productionLine to be changed to
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void changeProductionLine(Time timestamp,   User operator,   Box parent,   String productionLine,
							                                      String comment,   AccessPrivilege privilege) throws AlleviaException
	{
		// The production line is passed by name. The contents are refreshed afterwards because the
		// change reaches them.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().changeProductionLine(parent.getKey(),
                                                                                                 productionLine, 
                                                                                                 toTimestamp(timestamp),
                                                                                                 comment, 
                                                                                                 (short) 2,
                                                                                                 getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "changeProductionLine(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Change the specified box to start on the specified Route
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box object to be started on a Route
	 * @param routeName The routeName to by changed to 
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void changeRoute(Time timestamp,   User operator,   Box parent,   String routeName, 
									         String comment,   boolean notify, AccessPrivilege privilege) throws AlleviaException
	{
		// This overload gives the route by name. The other two use a route key. All three pass
		// notify to the proxy unchanged.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().changeRoute(parent.getKey(),
                                                                                        routeName, 
                                                                                        notify,
                                                                                        toTimestamp(timestamp),
                                                                                        comment, 
                                                                                        (short) 2,
                                                                                        getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "changeRoute(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Change the specified box to start on the specified Route
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box object to be started on a Route
	 * @param route The Route object to be started on
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void changeRoute(Time timestamp,   User operator,   Box parent,   Route route,  
									         String comment,   boolean notify, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// Uses the key from the Route object, so route must be non-null.
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(parent.getKey(),
                                                                                                    route.getRouteKey(), 
                                                                                                    notify,
                                                                                                    toTimestamp(timestamp), 
                                                                                                    comment, 
                                                                                                    (short) 2,
                                                                                                    getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "changeRoute(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Change the specified box to start on the specified Route
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box object to be started on a Route
	 * @param routeKey The Route key to be started on
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void changeRoute(Time timestamp,   User operator,   Box parent,   long routeKey,   String comment,  
                            boolean notify,   AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// Same proxy call as the Route overload, with the key supplied directly.
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(parent.getKey(),
                                                                                                    routeKey, 
                                                                                                    notify,
                                                                                                    toTimestamp(timestamp), 
                                                                                                    comment, 
                                                                                                    (short) 2,
                                                                                                    getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "changeRoute(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Close a Box 
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be closed 
	 * @param holdCode  the hold code if necessary
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void close(Time timestamp, User operator, Box parent, String holdCode, String comment, boolean notify, AccessPrivilege privilege)
	    throws AlleviaException
	{
		// The proxy receives the negation of notify. notify == true is sent as false.
		try
		{
			// holdCode is passed through as given, which may be null.
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().close(parent.getKey(),
                                                                                  holdCode, 
                                                                                  !notify, toTimestamp(timestamp),
                                                                                  comment, 
                                                                                  (short) 2,
                                                                                  getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "close(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Complete the last active Routestep at the given Operation for the specified box.
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box complete step at
	 * @param operationName The operation name
	 * @param workCenterName The workCenter name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void completeAtOperation(Time timestamp,   User operator,   Box parent,   String operationName, 
                                    String workCenterName,  String comment,   boolean notify, 
                                    AccessPrivilege privilege) throws AlleviaException
	{
		// This call goes through the compatibility proxy, not the box handling proxy, and it also
		// receives !notify.
		try
		{
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForBox(parent.getKey(),
                                                                                                        operationName, 
                                                                                                        workCenterName, 
                                                                                                        !notify, 
                                                                                                        toTimestamp(timestamp),
                                                                                                        comment, 
                                                                                                        (short) 2,
                                                                                                        getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "completeAtOperation(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
		}
	}

	/**
	 * Completes the named step on the named route for the box. The proxy receives !notify, and the
	 * contents are refreshed afterwards.
	 */
	public void completeAtRouteStep(Time timestamp,   User operator,   Box parent,   String routeName, 
									          	   String routeStepName, String comment,   boolean notify, 
                                                   AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// Route and step are identified by name.
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtRouteStep(parent.getKey(),
																										     routeName, 
																										     routeStepName, 
																										     !notify, 
																										     toTimestamp(timestamp),
																										     comment, 
                                                                                                             (short) 2,
																										     getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "completeAtRouteStep(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Complete the active Routestep with the matching Operation name and WorkCenter
	 * at the specified Route for the contents at the specified Step
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box complete step at
	 * @param operationName  the operation name
	 * @param workCenterName the work center name
	 * @param reserveUnits   the units under control
	 * @param routeStepName the Route step name
	 * @param routeName the Route name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void completeAtStepAtWorkCenter(Time timestamp,   User operator,   Box parent,   String operationName, 
                                           String workCenterName,   Vector reserveUnits,   String routeStepName, String routeName,
			                               String comment,   boolean notify, AccessPrivilege privilege) throws AlleviaException
	{
		// Completes the matching step and passes the keys of the reserved units. The proxy
		// receives !notify.
		try
		{
			DUnit[] units = null;
            // The reserved unit wrappers are reduced to their keys before the call, so only keys
            // reach the server.
            long[] unitKeys = Converter.keyedVectorToLongArray(reserveUnits);

			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtStepAtWorkCenter(parent.getKey(), 
                                                                                                       operationName, 
                                                                                                       workCenterName, 
                                                                                                       unitKeys, 
                                                                                                       routeStepName, 
                                                                                                       routeName,
                                                                                                       !notify, 
                                                                                                       toTimestamp(timestamp),
                                                                                                       comment, 
                                                                                                       (short) 2,
                                                                                                       getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "completeAtStepAtWorkCenter(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Complete the active Route that matches the given route name.
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box completes Route by the given route name
	 * @param routeName  the Route name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void completeRoute(Time timestamp,   User operator,   Box parent,   String routeName, 
                              String comment,   boolean notify, AccessPrivilege privilege) throws AlleviaException
	{
		// Completes the route with this name. The proxy receives !notify.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().completeRoute(parent.getKey(),
                                                                                          routeName, 
                                                                                          !notify, 
                                                                                          toTimestamp(timestamp),
                                                                                          comment, 
                                                                                          (short) 2,
                                                                                          getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "completeRoute(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Create a Box based on the given name
	 * @param boxName the box name
	 */
	public Box createBox(String boxName) 
    {
		// The box exists only on the client until saveToDB. It gets a temporary key from
		// getNextNewKey and is cached at once, so lookups find it before it is saved.
		Box box = ManagerSupport.createBox((DBox)null, getServer());
      	ManagerSupport.getData(box).setKey(getNextNewKey());
		box.setBoxName(boxName);
		addObjectToCache(box);
		return box;
    }

	/**
	 * Finish a Box certain reason
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be finished
	 * @param reason the Hold code if necessary
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void finish(Time timestamp,   User operator,   Box parent,   String reason, 
                       String comment,   boolean notify, AccessPrivilege privilege) throws AlleviaException
	{
		// reason is sent where the other operations send a hold code. The proxy receives !notify.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().finish(parent.getKey(),
                                                                                   reason, 
                                                                                   !notify, 
                                                                                   toTimestamp(timestamp),
                                                                                   comment, 
                                                                                   (short) 2,
                                                                                   getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "finish(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Get the contents of a box that are of the given object type.
	 * Only one type can be retrieved at a time: boxes (4), lots (19)
	 * or units (47).
	 *
	 * @param box the box
	 * @param objType the object type of the contents to retrieve
	 */
	public Vector getContentsByType(Box box, short objType) throws AlleviaException
	{
		// Any failure, including a null box, is logged and rethrown as a AlleviaException.
		try
        {
            boolean tBoxes = false;
            boolean tLots = false;
            boolean tUnits = false;

            // Starts empty, so an unrecognised objType or a null server result gives an empty
            // Vector.
            Vector contents = new Vector();

            // Set correct boolean for proxy
            if (objType == 4) // box
                tBoxes = true;
            else
                if (objType == 19) // lot
                    tLots = true;
                else
                    if (objType == 47) // unit
                        tUnits = true;

            // Use proxy to get the objects of the desired type
            DBoxContents dContents =
                         getServer().getProxyFactory().getObjectRetrievalProxy().getContentsByType(box.getKey(), 
                                                                                                   tBoxes, tLots, 
                                                                                                   tUnits, 
                                                                                                   null);

            // Translate contents to vector
            if (dContents != null)
            {
                // Only the array for the requested type is read. The other arrays in dContents are
                // ignored.
                if (tBoxes)
                {
                    DBox[] boxes = dContents.getBoxes();
                    // The contents are wrapped without being added to the manager's cache.
                    for (int i = 0; i < boxes.length; i++)
                        contents.add(ManagerSupport.createBox(boxes[i], getServer()));
                }
                else
                    if (tLots)
                    {
                    	DLot[] lots = dContents.getLots();
                        for (int i = 0; i < lots.length; i++)
                            contents.add(ManagerSupport.createLot(lots[i], getServer()));
                    }
                    else // tUnits
                        if (tUnits)
                        {
                            DUnit[] units = dContents.getUnits();
                            for (int i = 0; i < units.length; i++)
                                contents.add(ManagerSupport.createUnit(units[i], getServer()));
                        }
            }

            return contents;
        }
		catch (Exception e)
        {
        	EventLog.logException(e, this, "getContentsByType(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
		}
    }

	/**
     * Retrieve all boxes  that contain the item with the given name,
     * and wrap it.
     *
     * @param itemType the type of the item 
     * @param itemName the name of the item
     */
    public Vector getContainerBoxes(long itemType, String itemName) throws AlleviaException
    {
        // Boxes found here are wrapped and added to the cache before they are returned.
        try
        {
			// The cast relies on addObjectsToCache returning the Vector it was given.
			return (Vector) addObjectsToCache(createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxes(itemType, itemName, null)));
        }
        catch (Exception e)
        {
        	EventLog.logException(e, this, "getContainerBoxes(" + itemType + "," + itemName + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Retrieve the box history for a unit or lot with the given name,
     * and wrap it.
     *
     * @param itemType the type of the item 
     * @param itemName the name of the item
     */
    public Vector getContainerBoxHistory(long itemType, String itemName) throws AlleviaException
    {
        // The history entries are wrapped through createObjects as history objects and are not
        // cached.
        try
        {
			return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxHistory(itemType, itemName, null));
        }
        catch (Exception e)
        {
        	EventLog.logException(e, this, "getContainerBoxHistory(" + itemType + "," + itemName + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Return the type of object managed
     */
    public Class getType()
    {
    	// The class of the wrappers this manager handles.
    	return Box.class;
    }

	/**
	 * Put the specified Box on hold to a certain reason
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be held
	 * @param holdCode  The specified reason that the box is held
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void hold(Time time, User user, Box box, String holdCode, String comment, AccessPrivilege privilege)
	   throws AlleviaException
	{
		// The box is refreshed from the returned data, then its contents are refreshed because the
		// hold reaches them too.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().hold(box.getKey(),
                                                                                 holdCode, 
                                                                                 toTimestamp(time),
                                                                                 comment, 
                                                                                 (short) 2, 
                                                                                 getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "hold(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	// See if the box history for a unit or lot is present
	public boolean isContainerBoxHistoryPresent(long itemType) throws AlleviaException
    {
        // Any failure is logged with the item type and rethrown as a AlleviaException.
        try
        {
			return getServer().getProxyFactory().getObjectRetrievalProxy().isContainerBoxHistoryPresent(itemType, null);
		}
        catch (Exception e)
		{
        	EventLog.logException(e, this, "isContainerBoxHistoryPresent(" + itemType + ")");
			throw toAlleviaException(e);
		}
    }

	/**
	 * Open a Box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be opened 
	 * @param reason the hold code if necessary
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void open(Time timestamp, User operator, Box box, String reason, String comment, AccessPrivilege privilege)
	    throws AlleviaException
	{
		// Only the box data is updated here. The contents are not refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().open(box.getKey(), reason, 
                                                                                 toTimestamp(timestamp),
                                                                                 comment, 
                                                                                 (short) 2,
                                                                                 getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "open(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Pause a Box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be paused 
	 * @param reason the hold code if necessary
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void pause(Time timestamp, User operator, Box box, String reason,	String comment, AccessPrivilege privilege)
	    throws AlleviaException
	{
		// The returned data replaces the box's data, then the contents are refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().pause(box.getKey(), reason, 
                                                                                  toTimestamp(timestamp),
                                                                                  comment, 
                                                                                  (short) 2,
                                                                                  getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "pause(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Quarantine a Box with a description
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be quarantined
	 * @param description  The description to describe the reason, cannot be null
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void quarantine(Time timestamp,   User operator, Box box,   String description,                                                                         String comment, AccessPrivilege privilege)
	   throws AlleviaException
	{
		// description is passed straight to the proxy. The contents are refreshed afterwards.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().quarantine(box.getKey(),
                                                                                       description, 
                                                                                       toTimestamp(timestamp),
                                                                                       comment, 
                                                                                       (short) 2,
                                                                                       getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "quarantine(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Release a Box with a description
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be released
	 * @param description  The description to describe the reason, cannot be null
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void release(Time timestamp,   User operator, Box box,   String description,                                                                       String comment, AccessPrivilege privilege)
	    throws AlleviaException
	{
		// description is passed straight to the proxy. The contents are refreshed afterwards.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().release(box.getKey(),
                                                                                    description, 
                                                                                    toTimestamp(timestamp),
                                                                                    comment, 
                                                                                    (short) 2,
                                                                                    getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "release(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Remove all contents from the given box and invalidate them
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to remove items from
	 * @param comment The comment added to the transaction
	 * @param contents the list of items to invalidate
	 * @param privilege The privilege object of the user
	 */
	public void removeAll(Time timestamp, User operator, Box box, String comment, Vector contents,
									  AccessPrivilege privilege)
	    throws AlleviaException
	{
		// The server empties the box by key. contents is used only to refresh the client wrappers
		// afterwards.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().removeAll(box.getKey(), 
                                                                                      toTimestamp(timestamp),
                                                                                      comment, 
                                                                                      (short) 2,
                                                                                      getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			// A null contents vector skips the refresh step.
			if (contents != null)
            {
				// Each element is refreshed as a Lot, Unit or Box. Any other element throws after the
				// server removal has already happened, and that exception is reported as a AlleviaException.
				Enumeration aItem = contents.elements();
				while (aItem.hasMoreElements())
				{
					Object item = aItem.nextElement();
					if (item instanceof Lot)
						((Lot)item).refresh();
					else if (item instanceof Unit)
						((Unit)item).refresh();
					else
						((Box)item).refresh();
				}
            }
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "removeAll(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Remove the given child box from the given parent box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent the parent box
	 * @param child the child box
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void removeBoxFromBox(Time timestamp, User operator, Box parent, Box child,
			String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// The parent takes the returned data first, then the child is refreshed because it no
		// longer has this container.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().removeBoxFromBox(parent.getKey(),
																							child.getKey(),
																							toTimestamp(timestamp),
					                                                                        comment, 
                                                                                            (short) 2,
					                                                                        getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			child.refresh();
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "removeBoxFromBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
		}
	}

	/**
	 * Remove the quantity items of a lot from a given box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent the parent box
	 * @param lot the lot to remove
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void removeLotFromBox(Time timestamp, User operator, Box parent, Lot lot,
							     String comment, AccessPrivilege privilege) throws AlleviaException
    {
		// The lot goes to the server as a DLiteLot. The wrapper is refreshed after the removal.
		try
		{
            DLiteLot dLot = Converter.toDLiteLot(lot);
                        
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotFromBox2(parent.getKey(), dLot,
																							  toTimestamp(timestamp),
																							  comment, 
                                                                                              (short) 2,
																							  getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			lot.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "removeLotFromBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
    }

	/**
	 * Remove the specified quantity of items from the given box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent the parent box
	 * @param lot the lot
	 * @param qty The BigDecimal object defining the amount
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void removeLotQuantityFromBox(Time timestamp, User operator, Box parent, Lot lot,
										 BigDecimal qty, String comment, AccessPrivilege privilege)
		    throws AlleviaException
    {
		// Only qty of the lot is removed. The lot is refreshed so it shows the remaining quantity
		// on the server.
		try
		{
            DLiteLot dLot = Converter.toDLiteLot(lot);

			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotQuantityFromBox(parent.getKey(),
																										     dLot,
																										     qty,
																										     toTimestamp(timestamp),
																										     comment, 
                                                                                                             (short) 2,
																										     getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			lot.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "removeLotQuantityFromBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
    }
 
	/**
	 * Remove the given unit from the given box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent the parent box
	 * @param unit the unit to remove
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void removeUnitFromBox(Time timestamp, User operator, Box parent, Unit unit,
            						    		     String comment, AccessPrivilege privilege) 
				throws AlleviaException
    {
		// The unit is sent by key. It is refreshed afterwards because its container changed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().removeUnitFromBox(parent.getKey(),
                                                                                              unit.getKey(),
                                                                                              toTimestamp(timestamp),
                                                                                              comment, 
                                                                                              (short) 2,
                                                                                              getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			unit.refresh();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "removeUnitFromBox(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
    }

	/**
	 * Restart a Box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be restarted
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void restart(Time timestamp, User operator, Box box, String comment, AccessPrivilege privilege) 
	   throws AlleviaException
	{
		// The returned data is applied, then the contents are refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().restart(box.getKey(), 
                                                                                    toTimestamp(timestamp),
                                                                                    comment, 
                                                                                    (short) 2,
                                                                                    getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "restart(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Scrap a Box with a description
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be scrapped
	 * @param description  The description to describe the reason, cannot be null
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void scrap(Time timestamp,   User operator, Box box,   String description,
                        String comment,   AccessPrivilege privilege) throws AlleviaException
	{
		// description is passed straight to the proxy. The contents are refreshed afterwards.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().scrap(box.getKey(), 
                                                                                  description, 
                                                                                  toTimestamp(timestamp),
                                                                                  comment, 
                                                                                  (short) 2,
                                                                                  getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "scrap(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Ship a box to a specified address
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be shipped
     *
	 * @param address the address to ship to
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void ship(Time timestamp, User operator, Box box, String address, String comment,
					 boolean notify, AccessPrivilege privilege) 
	throws AlleviaException
	{
		// The proxy receives !notify. The contents are refreshed after shipping.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().ship(box.getKey(), 
																						     address, 
																						     !notify, 
																						     toTimestamp(timestamp),
																						     comment, 
                                                                                             (short) 2,
																						     getCurrentTrxInfo(privilege));
            ManagerSupport.setData(box, dbox);
			box.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "ship(" + box.getKey() + ")");
			throw toAlleviaException(e, box);
        }
	}

	/**
	 * Start a Box at the given operation.
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent The Box start at the given Operation
	 * @param operationName the operation name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void startAtOperation(Time timestamp,   User operator, Box parent,   String operationName,
			           String comment,   boolean notify,  AccessPrivilege privilege) 
	throws AlleviaException
	{
		// This call goes through the compatibility proxy, like completeAtOperation, and receives
		// !notify.
		try
		{
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForBox(
					                                                                               parent.getKey(), 
																								   operationName, 
																								   !notify, 
																								   toTimestamp(timestamp),
					                                                                               comment, 
                                                                                                   (short) 2,
                                                                                                   getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "startAtOperation(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Start (the first step at) a Box at the given Route
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param box The Box to start at the given Route
	 * @param routeName  the route name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void startAtRouteStep(Time timestamp,   User operator,	 Box parent,   String routeName,
                                 String comment,   boolean notify,	 AccessPrivilege privilege) throws AlleviaException
	{
		// The route is given by name. The proxy receives !notify.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().startAtRouteStep(parent.getKey(),
																									      routeName, 
					                                                                              !notify, 
                                                                                                  toTimestamp(timestamp),
                                                                                                  comment, 
                                                                                                  (short) 2,
                                                                                                  getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "startAtRouteStep(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Start a Box at a given Route that matches the given operation and workCenter
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param box The Box to start at the Operation and WorkCenter
	 * @param operationName  the operation name
	 * @param workCenterName  the work center name
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void startAtStepAtWorkCenter(Time timestamp,   User operator,	 Box parent,   String operationName,
							String workCenterName,   String comment,
	                                    boolean notify,      AccessPrivilege privilege) throws AlleviaException
	{
		// The proxy receives !notify. The contents are refreshed afterwards.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().startAtStepAtWorkCenter(parent.getKey(),operationName,workCenterName,
																							!notify, toTimestamp(timestamp),
					                                                                                 comment, (short) 2, getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "startAtStepAtWorkCenter(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Start a Box on the given Route
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
     *
	 * @param parent The Box to start on the Route
	 * @param route  the Route to start on
	 * @param comment The comment added to the transaction
	 * @param notify True indicate that this event will be notified to all the interested parties.
	 * @param privilege The privilege object of the user
	 */
	public void startRoute(Time timestamp,   User operator,	 Box parent,   Route route,  String comment,   boolean notify,   AccessPrivilege privilege) throws AlleviaException
	{
		// A null route is sent as a null route name rather than causing an error here.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().startRoute(parent.getKey(), 
																								    (route == null ? null : route.getName()), 
						                                                                    !notify, 
																						    toTimestamp(timestamp),
						                                                                    comment, 
                                                                                            (short) 2,
																						    getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "startRoute(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Undo the close of a Box with certain reason
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be undo_closed
	 * @param hold  the error code if necessary 
     *
	 * @param comment The comment added to the transaction
	 * @param reopen the reopen boolean
	 * @param privilege The privilege object of the user
	 */
	public void undoClose(Time timestamp,   User operator,   Box parent,    String hold, String comment,  boolean reopen,   AccessPrivilege privilege) throws AlleviaException
	{
		// reopen and hold are passed in that order, the reverse of the parameter order here.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().undoClose(parent.getKey(), 
					                                                                       reopen, 
		                                                                                   hold, 
																						   toTimestamp(timestamp),
		                                                                                   comment, 
                                                                                           (short) 2,
																						   getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "undoClose(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Undo the finish of a Box with certain reason
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be undo_finished
	 * @param hold  the error code if necessary 
     *
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void undoFinish(Time timestamp,   User operator,   Box parent,    String hold, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// The returned data is applied, then the contents are refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().undoFinish(parent.getKey(), 
																								hold,
					                                                                    toTimestamp(timestamp),
					                                                                    comment, 
                                                                                        (short) 2,
					                                                                    getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "undoFinish(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Undo the scrap of a Box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be undo_scrapped
     *
	 * @param reason  the error code if necessary 
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void undoScrap(Time timestamp,   User operator,   Box parent,    String reason,   String comment,   AccessPrivilege privilege) throws AlleviaException
	{
		// The returned data is applied, then the contents are refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().undoScrap(parent.getKey(),
																									reason,
				                                                                        toTimestamp(timestamp),
				                                                                        comment, 
                                                                                        (short) 2,
				                                                                        getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "undoScrap(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Undo the ship of a Box
	 * @param timestamp The time the operation happens
	 * @param operator The user which does this operation
	 * @param box The Box to be undo_shipped
	 * @param address  the address to do undo_ship to
     *
	 * @param comment The comment added to the transaction
	 * @param privilege The privilege object of the user
	 */
	public void undoShip(Time timestamp,   User operator,   Box parent, String address,   String comment,   AccessPrivilege privilege) throws AlleviaException
	{
		// The returned data is applied, then the contents are refreshed.
		try
		{
			DBox dbox = getServer().getProxyFactory().getBoxHandlingProxy().undoShip(parent.getKey(),
																									 address,
					                                                                 toTimestamp(timestamp),
					                                                                 comment, 
                                                                                     (short) 2,
					                                                                 getCurrentTrxInfo(privilege));
			ManagerSupport.setData(parent, dbox);
			parent.refreshContents();
		}
		catch (Exception e)
        {
        	EventLog.logException(e, this, "undoShip(" + parent.getKey() + ")");
			throw toAlleviaException(e, parent);
        }
	}

	/**
	 * Unload a given Box from object cache
	 * @param box The Box to be unloaded
	 * @param privilege The privilege object of the user
	 */
	public boolean unloadObject(Box box, AccessPrivilege privilege)
	{
		// Returns true only if the box was in the cache. The server is not contacted and privilege
		// is not checked.
		return getAndRemoveObjectFromCache(box) != null;
	}
}
