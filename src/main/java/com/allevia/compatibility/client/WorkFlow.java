package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkFlow;

import java.util.Enumeration;
import java.util.Vector;

/**
 * WorkFlow class, the client side representation of a Shop Floor Control work flow.
 */
public class WorkFlow extends Categorical implements com.allevia.compatibility.client.IBoundObject, com.allevia.compatibility.client.INamedUDA
{
	/** The maximum number of UDAs allowed for a WorkFlow */
	public final static int TOTAL_UDA_COLUMN = 10;

	/** The maximum number of UDTs allowed for a WorkFlow */
	public final static int TOTAL_UDT_COLUMN = 3;

	///////////////////////////////////////////////////////////////////////////////////////////
	// Data Members
	///////////////////////////////////////////////////////////////////////////////////////////
	/** The DWorkFlow which is the internal representation of the WorkFlow */
	private DWorkFlow dworkFlow;

	/** The support for this WorkFlow's objects */
	private WorkFlowObjectSupport workFlowObjectSupport;

	/** The support for this WorkFlow's User Defined Attributes */
	private UDAInstance udaSupport;

	// cached WorkFlow history, fetched lazily from the server
	private transient Vector m_historyVector = null;



	///////////////////////////////////////////////////////////////////////////////////////////
	// Construction and Initialization
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * WorkFlow default constructor.
	 */
	protected WorkFlow(Server server)
	{
		// Builds a fresh, empty DWorkFlow through the data constructor so the support beans exist
		// before markNew() flags this object as not yet saved.
		this(new DWorkFlow(), server);

		// if this is a new object then mark it as such
		markNew();
	}


	/**
	 * WorkFlow inner data constructor.
	 *
	 * @param dworkFlow   DWorkFlow containing the work flow data.
	 */
	protected WorkFlow(DWorkFlow dworkFlow, Server server)
	{
		// The Keyed part must be set up first; dworkFlow and the support beans are assigned only
		// after super() returns.
		super(dworkFlow, server);

		// initialize() is handed the parameter directly, but later accessors read this field, so
		// it has to be set before any of them run.
		this.dworkFlow = dworkFlow;

		// initialize the work flow support
		initialize(dworkFlow);
	}


	/** {@inheritDoc} */
	public String getName()
	{
		return dworkFlow.getName();

	}   // getName()




	/** {@inheritDoc} */
	public String getClassType()
	{
		return "WorkFlow";

	}   // getClassType()




	/**
	 * Get inner data.
	 *
	 * @return A DWorkFlow of the data.
	 */
	protected Object getInnerData()
	{
		// update the Keyed part
		super.getInnerData();

		// update the inner object from the support
		dworkFlow.setWorkFlowObjects(workFlowObjectSupport.getInnerData());
		// Pushes the current state of both support beans back into the data object before
		// returning it. Callers get the same DWorkFlow instance this object keeps, not a copy made
		// here.
		dworkFlow.setUserDefinedAttributes(udaSupport.getInnerData());

		return dworkFlow;

	}   // getInnerData()




	/**
	 * Set inner data.
	 *
	 * @param dworkFlow   DWorkFlow containing the work flow data.
	 */
	protected void setInnerData(DWorkFlow dworkFlow)
	{
		// set the Keyed part
		super.setInnerData(dworkFlow);

		// if there was previous data, discard the old support so that we start fresh
		if( this.dworkFlow != null )
		{
			// A non-null dworkFlow means initialize() has already run, so udaSupport is set here.
			// Only the UDA support gets cleanup(); the object support is simply dropped.
			udaSupport.cleanup();

			// zero out the reference objects in the support beans
			// clean up any previous support
			workFlowObjectSupport = null;
			// If the new data is null, both supports stay null. Any UDA or object accessor called
			// before the next non-null setInnerData would then have no support to delegate to.
			udaSupport = null;
		}

		// set the Work Flow
		this.dworkFlow = dworkFlow;

		// make sure that there is DWorkFlow data
		if( this.dworkFlow != null )
		{
			// initialize the support beans (re-create them always)
			initialize(this.dworkFlow);

			// fire a PropertyChange event notifying of a refresh
			fireRefreshed();
		}

	}   // setInnerData()




	/**
	 * Initialize the object and User Defined Attribute support for this WorkFlow object.
	 */
	private void initialize(DWorkFlow workFlow)
	{
		// create the support beans
		workFlowObjectSupport = new WorkFlowObjectSupport(this, workFlow.getWorkFlowObjects());
		// Both beans are rebuilt from the lists held by the given data object, so they always
		// mirror whichever DWorkFlow was passed last.
		udaSupport = new UDAInstance(this, workFlow.getUserDefinedAttributes());

	}   // initialize()




	///////////////////////////////////////////////////////////////////////////////////////////
	// Persistence
	///////////////////////////////////////////////////////////////////////////////////////////

	/** {@inheritDoc} */
	protected void save_(Time timeStamp, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// disallow this transaction if historical
		disallowTransactionIfHistorical();

		// we need to call the server to do the save
		getServerImpl().getWorkFlowManager().save(this, timeStamp, comment, privilege);

	}   // save_()




	/** {@inheritDoc} */
	protected void refresh_() throws AlleviaException
	{
		// refresh the WorkFlow
		getServerImpl().getWorkFlowManager().refresh(this);

	}   // refresh_()




	///////////////////////////////////////////////////////////////////////////////////////////
	// Utility methods
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Get the User Defined Attribute support for this WorkFlow.
	 */
	UDAInstance getUDA()
	{
		return udaSupport;

	}   // getUDA()




	///////////////////////////////////////////////////////////////////////////
	// INamedUDA Implementation
	///////////////////////////////////////////////////////////////////////////

	/** {@inheritDoc} */
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);

	}   // getUDA()




	/** {@inheritDoc} */
	public void setUDA(Object value, String name) throws AlleviaException
	{
		udaSupport.setUDA(value, name);

	}   // setUDA()




	///////////////////////////////////////////////////////////////////////////////////////////
	// Indexed UDA / UDT access
	///////////////////////////////////////////////////////////////////////////////////////////


	/** {@inheritDoc} */
	public String getUDA(int index)
	{
		// Index-based UDA access maps the index to a key through UDADefinition, bounded by
		// TOTAL_UDA_COLUMN (10). The bounds check is left to that mapping.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}




	/** {@inheritDoc} */
	public void setUDA(String value, int index)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}




	/** {@inheritDoc} */
	public Time getUDT(int index)
	{
		// UDT slots use a separate key space bounded by TOTAL_UDT_COLUMN (3).
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
	}




	/** {@inheritDoc} */
	public void setUDT(Time udt, int index)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), udt);
	}




	/** {@inheritDoc} */
	public int getUDACount()
	{
		// This is a fixed count, not the number of UDAs actually present in the data.
		return TOTAL_UDA_COLUMN;
	}




	/** {@inheritDoc} */
	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}




	///////////////////////////////////////////////////////////////////////////////////////////
	// Operations
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Add the specified object to this WorkFlow.
	 * @param   object   The object to add. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObject(Keyed object)
	{
		// A null time stamp and null comment select the defaults described above. The privilege is
		// also null, so the current AccessPrivilege is registered.
		return addObject(null, object, null);

	}   // addObject()




	/**
	 * Add the specified object to this WorkFlow and register the specified AccessPrivilege.
	 * @param   object   The object to add. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObject(Keyed object, AccessPrivilege privilege)
	{
		return addObject(null, object, null, privilege);

	}   // addObject()




	/**
	 * Add the specified object to this WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   object   The object to add. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObject(Time timeStamp, Keyed object, String comment)
	{
		Response app_response = new Response();

		try
		{
			// Only AlleviaException is turned into a Response. On success the caller gets a
			// fresh, empty Response, and any unchecked exception passes through to the caller.
			addObject_(timeStamp, object, comment, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Add the specified object to this WorkFlow and register the specified accessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   object   The object to add. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObject(Time timeStamp, Keyed object, String comment, AccessPrivilege privilege)
	{
		Response app_response = new Response();

		try
		{
			addObject_(timeStamp, object, comment, privilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Add the specified object to this WorkFlow and register the specified accessPrivilege
	 */
	private void addObject_(Time timeStamp, Keyed object, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// check if the object is already there
		if( findObject(object) )
		{
			// valid object but already exist
			return;
		}

		// now make sure it is a valid object to add
		if( !isValidObject(object) )
		{
			// Error "0253" takes the calling method name, the object name and its stripped class
			// type. Both helpers tolerate a null object.
			throw ErrorHandling.createAlleviaException(this, "0253",
					new String[]{"addObject", getObjectName(object), getObjectType(object)});
		}

		// The current user is looked up on every call, so each operation is recorded against
		// whoever is logged in at that moment.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().addObject(timeStamp, user, this, object, comment, privilege);

	}   // addObject_()




	/**
	 * Add a Vector of objects to this WorkFlow.
	 * @param   objects   The vector of objects to add. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObjects(Vector objects)
	{
		return addObjects(null, objects, null);

	}   // addObjects()




	/**
	 * Add a Vector of objects to this WorkFlow and register the specified AccessPrivilege.
	 * @param   objects   The vector of objects to add. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObjects(Vector objects, AccessPrivilege privilege)
	{
		return addObjects(null, objects, null, privilege);

	}   // addObjects()




	/**
	 * Add a Vector of objects to this WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   objects   The vector of objects to add. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObjects(Time timeStamp, Vector objects, String comment)
	{
		Response app_response = new Response();

		try
		{
			addObjects_(timeStamp, objects, comment, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Add a Vector of objects to this WorkFlow and register the specified AccessPrivilege
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   objects   The vector of objects to add. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response addObjects(Time timeStamp, Vector objects, String comment, AccessPrivilege privilege)
	{
		Response app_response = new Response();

		try
		{
			addObjects_(timeStamp, objects, comment, privilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Add a Vector of objects to this WorkFlow and register the specified AccessPrivilege
	 */
	private void addObjects_(Time timeStamp, Vector objects, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		Keyed object;
		Vector newObjects = new Vector();

		// cycle through each object and check if it exists
		for( Enumeration e = objects.elements(); e.hasMoreElements(); )
		{
			// Every element must be a Keyed. Any other type raises a ClassCastException, which the
			// public wrappers do not catch.
			object = (Keyed)e.nextElement();

			// check if the object is already there
			if( findObject(object) )
			{
				// valid object but already exist
				continue;
			}

			// now make sure it is a valid object to add
			if( !isValidObject(object) )
			{
				throw ErrorHandling.createAlleviaException(this, "0253",
						new String[]{"addObjects", getObjectName(object), getObjectType(object)});
			}

			newObjects.addElement(object);
		}

		// nothing new to add
		if( newObjects.isEmpty() )
		{
			return;
		}

		// The server is called once with the objects not yet in the work flow, and only after every
		// element has passed the checks. An invalid element means nothing is sent.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().addObjects(timeStamp, user, this, newObjects, comment, privilege);

		// mark that we have databound changes
		markChanged();

	}   // addObjects_()




	/**
	 * Change the WorkFlow's current Resource Condition.
	 * @param   resourceCondition   ResourceCondition to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceCondition(ResourceCondition resourceCondition, String comment)
	{
		return changeResourceCondition(null, resourceCondition, comment, null, true);

	}   // changeResourceCondition()




	/**
	 * Change the WorkFlow's current Resource Condition and use the specified AccessPrivilege.
	 * @param   resourceCondition   ResourceCondition to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceCondition(ResourceCondition resourceCondition, String comment, AccessPrivilege privilege)
	{
		return changeResourceCondition(null, resourceCondition, comment, null, true, privilege);

	}   // changeResourceCondition()




	/**
	 * Change the WorkFlow's current Resource Condition.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   resourceCondition   ResourceCondition to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @param   runDC   Whether to run the Data Collections associated with the Resource Condition.
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceCondition(Time timeStamp,
	ResourceCondition resourceCondition,
	String comment,
	String reason,
	boolean runDC)
	{
		Response app_response = new Response();

		try
		{
			changeResourceCondition_(timeStamp, resourceCondition, comment, reason, runDC, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // changeResourceCondition()




	/**
	 * Change the WorkFlow's current Resource Condition and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   resourceCondition   ResourceCondition to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @param   runDC   Whether to run the Data Collections associated with the Resource Condition.
	 * @param   accessPrivilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceCondition(Time timeStamp,
	ResourceCondition resourceCondition,
	String comment,
	String reason,
	boolean runDC,
	AccessPrivilege accessPrivilege)
	{
		Response app_response = new Response();

		try
		{
			changeResourceCondition_(timeStamp, resourceCondition, comment, reason, runDC, accessPrivilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // changeResourceCondition()




	/**
	 * Change the WorkFlow's current Resource Condition.
	 */
	private void changeResourceCondition_(Time timeStamp,
	ResourceCondition resourceCondition,
	String comment,
	String reason,
	boolean runDC,
	AccessPrivilege accessPrivilege) throws AlleviaException
	{
		User user = getServerImpl().getUserManager().getCurrentUser();
		// The cached history is cleared only after the server call returns normally. If the call
		// throws, the old cache is kept.
		getServerImpl().getWorkFlowManager().changeResourceCondition(timeStamp, user, this, resourceCondition, comment, reason, runDC, accessPrivilege);

		// clear the work flow history vector otherwise when we get the history of this
		// work flow, we will not get the correct thing
		clearWorkFlowHistory();

	}   // changeResourceCondition_()




	/**
	 * Change the WorkFlow's current Resource Route.
	 * @param   resourceRoute   ResourceRoute to change to. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceRoute(ResourceRoute resourceRoute)
	{
		return changeResourceRoute(null, resourceRoute, null, null);

	}   // changeResourceRoute()




	/**
	 * Change the WorkFlow's current Resource Route and register the specified AccessPrivilege.
	 * @param   resourceRoute   ResourceRoute to change to. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceRoute(ResourceRoute resourceRoute, AccessPrivilege privilege)
	{
		return changeResourceRoute(null, resourceRoute, null, null, privilege);
	}   // changeResourceRoute()




	/**
	 * Change the WorkFlow's current resourceRoute.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   resourceRoute   ResourceRoute to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceRoute(Time timeStamp,
	ResourceRoute resourceRoute,
	String comment,
	String reason)
	{
		Response app_response = new Response();

		try
		{
			changeResourceRoute_(timeStamp, resourceRoute, comment, reason, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}   // changeResourceRoute()




	/**
	 * Change the WorkFlow's current resourceRoute and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   resourceRoute   ResourceRoute to change to. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @param   accessPrivilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response changeResourceRoute(Time timeStamp,
	ResourceRoute resourceRoute,
	String comment,
	String reason,
	AccessPrivilege accessPrivilege)
	{
		Response app_response = new Response();

		try
		{
			changeResourceRoute_(timeStamp, resourceRoute, comment, reason, accessPrivilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}   // changeResourceRoute()




	/**
	 * Change the WorkFlow's current resourceRoute.
	 */
	private void changeResourceRoute_(Time timeStamp,
	ResourceRoute resourceRoute,
	String comment,
	String reason,
	AccessPrivilege accessPrivilege) throws AlleviaException
	{
		User user = getServerImpl().getUserManager().getCurrentUser();
		// As with condition changes, the history cache is dropped only after a successful route
		// change.
		getServerImpl().getWorkFlowManager().changeResourceRoute(timeStamp, user, this, resourceRoute, comment, reason, accessPrivilege);

		// clear the work flow history vector otherwise when we get the history of this work flow, we will not get the correct thing
		clearWorkFlowHistory();
	}   // changeResourceRoute_()




	/**
	 * Clear the cached value of this WorkFlow's history.
	 * A call will be made to the server the next time this WorkFlow's history is
	 * accessed in order to retrieve a new copy.
	 */
	public void clearWorkFlowHistory()
	{
		// Setting the cache to null makes the next getWorkFlowHistory() call fetch from the server
		// again.
		m_historyVector = null;

	}   // clearWorkFlowHistory()




	/**
	 * Close this WorkFlow.
	 * @param   comment   Some comments describing the change. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response close(String comment)
	{
		return close(null, comment, null);

	}   // close()




	/**
	 * Close this WorkFlow and register the specified AccessPrivilege.
	 * @param   comment   Some comments describing the change. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response close(String comment, AccessPrivilege privilege)
	{
		return close(null, comment, null, privilege);

	}   // close()




	/**
	 * Close this WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response close(Time timeStamp, String comment, String reason)
	{
		Response app_response = new Response();

		try
		{
			close_(timeStamp, comment, reason, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // close()




	/**
	 * Close this WorkFlow and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @param   accessPrivilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response close(Time timeStamp, String comment, String reason, AccessPrivilege accessPrivilege)
	{
		Response app_response = new Response();

		try
		{
			close_(timeStamp, comment, reason, accessPrivilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // close()




	/**
	 * Close this WorkFlow and register the specified AccessPrivilege.
	 */
	private void close_(Time timeStamp, String comment, String reason, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		// Close and undoClose refuse to run on a historical object. The add, remove and change
		// operations do no such check here.
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().close(timeStamp, user, this, comment, reason, accessPrivilege);
	}   // close_()




	/**
	 * Implementation of equality for WorkFlow objects.
	 *
	 * @return true if the compared object is the equivalent to this.
	 */
	public boolean equals(Object o)
	{
		boolean equal = false;

		if( o instanceof WorkFlow )
		{
			// check to see if this is a new object that has not yet been saved
			if( getKey() <= 0 )
			{
				// A key of zero or less means the object has not been saved yet, so only the very
				// same instance counts as equal.
				equal = (this == (WorkFlow)o);
			}
			else
			{
				// both objects exist in the database and must be equal by key
				equal = (getKey() == ((WorkFlow)o).getKey());
			}
		}

		return equal;

	}   // equals()




	/**
	 * Fetch the Work Flow history from the server.
	 */
	private void fetchHistory()
	{
		try
		{
			// get the WorkFlow history
			WorkFlowHistoryFilter filter = new WorkFlowHistoryFilter(getServer());
			// The filter is limited to this WorkFlow's own key.
			filter.forWorkFlowKeyEqualTo(getKey());

			// if we are historical, read from the historical object source
			if (isHistorical())
			{
				// This object source is selected only for historical objects; otherwise the filter
				// keeps its default source.
				filter.setObjectSource((short) 3);
			}

			// only fetch while this object is still attached to a server implementation
			if (getServerImpl() != null)
			{
				// With no server implementation, nothing is fetched and the vector remains null
				// until the check below.
				m_historyVector = getServerImpl().getWorkFlowManager().retrieveFilteredResourceHistory(filter);
			}
		}
		catch(AlleviaException e)
		{
			m_historyVector = null;
		}

		if(m_historyVector == null)
		{
			// The result is never null. A failed or skipped fetch caches an empty vector, and that
			// empty vector is returned until clearWorkFlowHistory() is called.
			m_historyVector = new Vector();
		}

	}   // fetchHistory()




	/**
	 * Tell whether an object exists in this WorkFlow.
	 */
	private boolean findObject(Keyed object)
	{
		return workFlowObjectSupport.hasObject(object);

	}   // findObject()




	/**
	 * Get the name of the current Resource Condition.
	 * @return   The Resource Condition name - <code>null</code> if the Resource Condition is undefined. <br>
	 */
	public String getCurrentResourceConditionName()
	{
		return dworkFlow.getResourceConditionName();

	}   // getCurrentResourceConditionName()




	/**
	 * Get the current WorkFlow status.
	 * @return   The status as a string - <code>null</code> if the status is undefined. <br>
	 */
	public String getCurrentStatus()
	{
		return dworkFlow.getStatus();

	}   // getCurrentStatus()




	/**
	 * Get the WorkFlow's History
	 *
	 * @return Vector of WorkFlowHistory
	 */
	public Vector getWorkFlowHistory()
	{
		if(m_historyVector == null)
		{
			// fetch the history from the server
			fetchHistory();
		}

		// The cached Vector itself is returned, so a caller that changes it changes what later
		// callers see.
		return m_historyVector;

	}   // getWorkFlowHistory()




	/**
	 * Fetch an object from the database.
	 */
	private Keyed getObject(long objectKey, String objClassType, String owner)
	{
		Keyed object = null;

		try
		{
			// Dispatches on the plain class-type string. A null type throws NullPointerException,
			// and any type with no branch, such as Area or Site, leaves the result null.
			if (objClassType.equals("AccessPrivilege"))
			{
				// Some types go through inherited helpers instead of a manager called directly
				// here.
				object = _getAccessPrivilege(objectKey);
			}
			else if (objClassType.equals("Account"))
			{
				object = _getAccount(objectKey);
			}
			else if (objClassType.equals("ATDefinition"))
			{
				object = getServerImpl().getATDefinitionManager().getObject(objectKey);
			}
			else if (objClassType.equals("ATRow"))
			{
				// get the Advanced Table by name
				ATDefinition advancedTable = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(owner);

				object = getServerImpl().getATManager(advancedTable).getObject(objectKey);
			}
			else if (objClassType.equals("BillOfMaterials"))
			{
				object = getServerImpl().getBomManager().getObject(objectKey);
			}
			else if (objClassType.equals("BomItem"))
			{
				object = getServerImpl().getBomManager().getBomItem(objectKey);
			}
			else if (objClassType.equals("Box"))
			{
				object = getServerImpl().getBoxManager().getObject(objectKey);
			}
			else if (objClassType.equals("Carrier"))
			{
				object = getServerImpl().getCarrierManager().getObject(objectKey);
			}
			else if (objClassType.equals("Checklist"))
			{
				object = _getChecklist(objectKey);
			}
			else if (objClassType.equals("DataCollectionSet"))
			{
				object = getServerImpl().getDcsManager().getObject(objectKey);
			}
			else if (objClassType.equals("DCInstance"))
			{
				// For DCInstance the owner is passed on together with the key.
				object = getServerImpl().getDcsManager().getDCInstance(owner, objectKey);
			}
			else if (objClassType.equals("DefectRepairEntry"))
			{
				// This throws an unchecked exception, which the AlleviaException handler below
				// does not catch.
				throw new IllegalArgumentException("object type " + objClassType + " is not supported.");
			}
			else if (objClassType.equals("Equipment"))
			{
				object = _getEquipment(objectKey);
			}
			else if (objClassType.equals("DeAnzaForm"))
			{
				object = getServerImpl().getFormManager().getObject(objectKey);
			}
			else if (objClassType.equals("Hierarchy"))
			{
				object = getServerImpl().getHierarchyManager().getObject(objectKey);
			}
			else if (objClassType.equals("DsImage"))
			{
				object = getServerImpl().getImageManager().getObject(objectKey);
			}
			else if (objClassType.equals("DsList"))
			{
				object = getServerImpl().getListManager().getObject(objectKey);
			}
			else if (objClassType.equals("Location"))
			{
				object = _getLocation(objectKey);
			}
			else if (objClassType.equals("Lot"))
			{
				object = getServerImpl().getLotManager().getObject(objectKey);
			}
			else if (objClassType.equals("DsMessages"))
			{
				object = getServerImpl().getMessagesManager().getObject(objectKey);
			}
			else if (objClassType.equals("NamedFilter"))
			{
				object = getServerImpl().getNamedFilterManager().getObject(objectKey);
			}
			else if (objClassType.equals("Operation"))
			{
				object = _getOperation(objectKey);
			}
			else if (objClassType.equals("Order"))
			{
				object = getServerImpl().getOrderManager().getObject(objectKey);
			}
			else if (objClassType.equals("OrderItem"))
			{
				object = getServerImpl().getOrderManager().getOrderItem(objectKey);
			}
			else if (objClassType.equals("Part"))
			{
				object = getServerImpl().getPartManager().getObject(objectKey);
			}
			else if (objClassType.equals("ProductionLine"))
			{
				object = _getProductionLine(objectKey);
			}
			else if (objClassType.equals("ProductionQueue"))
			{
				object = _getProductionQueue(objectKey);
			}
			else if (objClassType.equals("Queue"))
			{
				object = getServerImpl().getRouteManager().getQueue(objectKey);
			}
			else if (objClassType.equals("DsReportLayout"))
			{
				// This type always yields null without a server lookup.
				object = null;
			}
			else if (objClassType.equals("ResourceCondition"))
			{
				object = _getResourceCondition(objectKey);
			}
			else if (objClassType.equals("ResourceRoute"))
			{
				object = _getResourceRoute(objectKey);
			}
			else if (objClassType.equals("Route"))
			{
				object = _getRoute(objectKey);
			}
			else if (objClassType.equals("Station"))
			{
				object = getServerImpl().getStationManager().getObject(objectKey);
			}
			else if (objClassType.equals("Step"))
			{
				object = getServerImpl().getRouteManager().getStep(objectKey);
			}
			else if (objClassType.equals("Subroutine"))
			{
				object = getServerImpl().getSubroutineManager().getObject(objectKey);
			}
			else if (objClassType.equals("TestDefinition"))
			{
				object = getServerImpl().getTestDefinitionManager().getObject(objectKey);
			}
			else if (objClassType.equals("TestInstance"))
			{
				object = getServerImpl().getTestDefinitionManager().getTestInstance(objectKey);
			}
			else if (objClassType.equals("TestResult"))
			{
				object = getServerImpl().getTestDefinitionManager().getTestResult(objectKey);
			}
			else if (objClassType.equals("Unit"))
			{
				object = getServerImpl().getUnitManager().getObject(objectKey);
			}
			else if (objClassType.equals("User"))
			{
				object = _getUser(objectKey);
			}
			else if (objClassType.equals("UserGroup"))
			{
				object = _getUserGroup(objectKey);
			}
			else if (objClassType.equals("WorkCenter"))
			{
				object = _getWorkCenter(objectKey);
			}
			else if (objClassType.equals("WorkFlow"))
			{
				object = getServerImpl().getWorkFlowManager().getObject(objectKey);
			}
			else if (objClassType.equals("WorkInstruction"))
			{
				object = _getWorkInstruction(objectKey);
			}
		}
		catch(AlleviaException e)
		{
			// Server failures are logged and reported as a null result, not rethrown.
			EventLog.logException(e, this, "getObject()");
		}

		return object;

	}   // getObject()




	/**
	 * Get the name of an object (handles <code>null</code> object)
	 */
	private String getObjectName(Keyed object)
	{
		if( object != null )
		{
			// A null object gives a null name, so error messages can still be built.
			return object.getName();
		}

		return null;

	}   // getObjectName()




	/**
	 * Get the object's type.  (handles <code>null</code> object)
	 */
	private String getObjectType(Keyed object)
	{
		if( object != null )
		{
			// Uses the class name without its package. A null object gives an empty string, not
			// null.
			return com.allevia.core.utility.Utility.stripClassName(object.getClass().getName());
		}
		else
		{
			return "";
		}

	}   // getObjectType()




	/**
	 * Get Vector of Objects which are the WorkFlow's members.
	 * @return   The objects as a Vector.
	 */
	public Vector getObjects()
	{
		// The support bean's collection is cast to Vector, so it must actually be a Vector.
		return (Vector)workFlowObjectSupport.getObjects();

	}   // getObjects()




	/**
	 * Get the previous WorkFlow state.
	 * @return   The previous state - <code>null</code> if undefined. <br>
	 */
	public String getPreviousState()
	{
		return dworkFlow.getPreviousState();

	}   // getPreviousState()




	/**
	 * Get the previous WorkFlow status.
	 * @return   The previous status as a string - <code>null</code> if the status is undefined. <br>
	 */
	public String getPreviousStatus()
	{
		return dworkFlow.getPreviousStatus();

	}   // getPreviousStatus()




	/**
	 * Get the WorkFlow reason.
	 * @return   The reason as a string - <code>null</code> if undefined. <br>
	 */
	public String getReason()
	{
		return dworkFlow.getReason();

	}   // getReason()




	/**
	 * Get the current Resource Condition.
	 * @return   The Resource Condition objects as a Resource Condition. - <code>null</code> if the Resource Condition is undefined. <br>
	 */
	public ResourceCondition getResourceCondition()
	{
		String resourceConditionName = dworkFlow.getResourceConditionName();
		if( resourceConditionName != null )
		{
			try
			{
				// Any exception from the lookup is logged and treated as "no condition".
				return _getResourceCondition(resourceConditionName);
			}
			catch(Exception e)
			{
				EventLog.logException(e, this, "getResourceCondition()");
			}
		}

		return null;

	}   // getResourceCondition()




	/**
	 * Get the current Resource Condition's name.
	 * @return   The Resource Condition name - <code>null</code> if the Resource Condition is undefined. <br>
	 */
	public String getResourceConditionName()
	{
		return dworkFlow.getResourceConditionName();

	}   // getResourceConditionName()




	/**
	 * Get the current Resource Condition's key.
	 * @return   The Resource Condition key - <code>-1</code> if the Resource Condition is <code>null</code>. <br>
	 */
	public long getResourceConditionKey()
	{
		ResourceCondition resourceCondition = getResourceCondition();

		// Returns -1 when there is no condition. Each call does a fresh lookup by name.
		return (resourceCondition != null ? resourceCondition.getKey() : -1);

	}   // getResourceConditionKey()




	/**
	 * Get the current Resource Route.
	 * @return   The current Resource Route - <code>null</code> if the Resource Route is undefined. <br>
	 */
	public ResourceRoute getResourceRoute()
	{
		String resourceRouteName = getResourceRouteName();
		if( resourceRouteName != null )
		{
			try
			{
				// Lookup failures are logged, and the method returns null instead of throwing.
				return _getResourceRoute(resourceRouteName);
			}
			catch(Exception e)
			{
				EventLog.logException(e, this, "getResourceRoute()");
			}
		}

		return null;

	}   // getResourceRoute()




	/**
	 * Get the current Resource Route's key.
	 * @return   The Resource Route key - <code>-1</code> if the Resource Route is <code>null</code>. <br>
	 */
	public long getResourceRouteKey()
	{
		ResourceRoute resourceRoute = getResourceRoute();

		// Returns -1 when there is no route. Each call does a fresh lookup by name.
		return (resourceRoute != null ? resourceRoute.getKey() : -1);

	}   // getResourceRouteKey()




	/**
	 * Get the name of the current Resource Route.
	 * @return   The current Resource Route name - <code>null</code> if the Resource Route is undefined. <br>
	 */
	public String getResourceRouteName()
	{
		return dworkFlow.getResourceRouteName();

	}   // getResourceRouteName()




	/**
	 * Set the name of the current Resource Route.
	 *
	 * @param routeName - name of the Resource Route.
	 */
	protected void setResourceRouteName(String routeName)
	{
		dworkFlow.setResourceRouteName(routeName);

	}   // setResourceRouteName()




	/**
	 * Get the current Resource Step.
	 * @return   The current Resource Step - <code>null</code> if the Resource Step is undefined. <br>
	 */
	public ResourceStep getResourceStep()
	{
		ResourceStep step = null;
		String resourceStepName = getResourceStepName();
		// The route is looked up even when the step name is null. A step is returned only when
		// both are present.
		ResourceRoute resourceRoute = getResourceRoute();

		if (resourceStepName != null && resourceRoute != null)
		{
			step = resourceRoute.getResourceStep(resourceStepName);
		}

		return step;

	}   // getResourceStep()




	/**
	 * Get the name of the current Resource Step.
	 * @return   The current Resource Step name - <code>null</code> if the Resource Step is undefined. <br>
	 */
	public String getResourceStepName()
	{
		return dworkFlow.getResourceStepName();

	}   // getResourceStepName()




	/**
	 * Get the start time for the current Resource Step.
	 *
	 * @return start time for the Resource Step.
	 */
	public Time getResourceStepStartTime()
	{
		// The raw start value is converted by the inherited toTime().
		return toTime(dworkFlow.getStartTime());

	}   // getResourceStepStartTime()




	/**
	 * Get the complete time for the current Resource Step.
	 *
	 * @return complete time for the Resource Step.
	 */
	public Time getResourceStepCompletedTime()
	{
		return toTime(dworkFlow.getCompleteTime());

	}   // getResourceStepCompletedTime()




	/**
	 * Get the WorkFlow state.
	 */
	public String getTrxState()
	{

		return dworkFlow.getState();

	}   // getTrxState()




	/**
	 * Tell whether the specified object is an allowable object for a WorkFlow.
	 */
	private boolean isValidObject(Keyed object)
	{
		// Allowed member types for a WorkFlow. A null object fails every instanceof test and is
		// rejected.
		if(
		(object instanceof AccessPrivilege     ) ||
		(object instanceof Account			   ) ||
		(object instanceof Area )				 ||
		(object instanceof ATDefinition        ) ||
		(object instanceof ATRow               ) ||
		(object instanceof BillOfMaterials     ) ||
		(object instanceof BomItem             ) ||
		(object instanceof Box                 ) ||
		(object instanceof Carrier             ) ||
		(object instanceof Checklist           ) ||
		(object instanceof DataCollectionSet   ) ||
		(object instanceof DCInstance          ) ||
		(object instanceof DefectRepairEntry   ) ||
		(object instanceof Site                ) ||
		(object instanceof Equipment           ) ||
		(object instanceof DeAnzaForm          ) ||
		(object instanceof Hierarchy           ) ||
		(object instanceof DsImage             ) ||
		(object instanceof DsList              ) ||
		(object instanceof Location            ) ||
		(object instanceof Lot                 ) ||
		(object instanceof DsMessages          ) ||
		(object instanceof NamedFilter         ) ||
		(object instanceof Operation           ) ||
		(object instanceof Order               ) ||
		(object instanceof OrderItem           ) ||
		(object instanceof Part                ) ||
		(object instanceof ProductionLine      ) ||
		(object instanceof ProductionQueue     ) ||
		(object instanceof Queue               ) ||
		(object instanceof ResourceCondition   ) ||
		(object instanceof ResourceRoute       ) ||
		(object instanceof Route               ) ||
		(object instanceof Station             ) ||
		(object instanceof Step                ) ||
		(object instanceof Subroutine          ) ||
		(object instanceof TestDefinition      ) ||
		(object instanceof TestInstance        ) ||
		(object instanceof TestResult          ) ||
		(object instanceof Unit) ||
		(object instanceof User               ) ||
		(object instanceof UserGroup           ) ||
		(object instanceof WorkCenter          ) ||
		(object instanceof WorkFlow            ) ||
		(object instanceof WorkInstruction     )
		)
		{
			return true;
		}

		return false;

	}   // isValidObject()




	/**
	 * Remove the specified object from this WorkFlow.
	 * @param   object   The object to remove. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObject(Keyed object)
	{
		return removeObject(null, object, null);

	}   // removeObject()




	/**
	 * Remove the specified object from this WorkFlow and register the specified AccessPrivilege.
	 * @param   object   The object to remove. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObject(Keyed object, AccessPrivilege privilege)
	{
		return removeObject(null, object, null, privilege);
	}   // removeObject()




	/**
	 * Remove the specified object from this WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   object   The object to remove. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObject(Time timeStamp, Keyed object, String comment)
	{
		Response app_response = new Response();

		try
		{
			removeObject_(timeStamp, object, comment, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Remove the specified object from this WorkFlow and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   object   The object to remove. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObject(Time timeStamp, Keyed object, String comment, AccessPrivilege privilege)
	{
		Response app_response = new Response();

		try
		{
			removeObject_(timeStamp, object, comment, privilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Remove the specified object from this WorkFlow and register the specified AccessPrivilege.
	 */
	private void removeObject_(Time timeStamp, Keyed object, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		// Removing an object that is not a member is a silent no-op here. The vector version
		// throws "0111" in that case.
		if( !findObject(object) )
		{
			return;
		}

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().removeObject(timeStamp, user, this, object, comment, privilege);

	}   // removeObject_()




	/**
	 * Remove a Vector of objects from this WorkFlow.
	 * @param   objects   The vector of objects to remove. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObjects(Vector objects)
	{
		return removeObjects(null, objects, null);

	}   // removeObjects()




	/**
	 * Remove a Vector of objects from this WorkFlow and register the specified AccessPrivilege.
	 * @param   objects   The vector of objects to remove. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObjects(Vector objects, AccessPrivilege privilege)
	{
		return removeObjects(null, objects, null, privilege);

	}   // removeObjects()




	/**
	 * Remove a Vector of objects from this WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   objects   The vector of objects to remove. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObjects(Time timeStamp, Vector objects, String comment)
	{
		Response app_response = new Response();

		try
		{
			removeObjects_(timeStamp, objects, comment, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Remove a Vector of objects from this WorkFlow and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   objects   The vector of objects to remove. <br>
	 * @param   comment   A comment about this operation. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response removeObjects(Time timeStamp, Vector objects, String comment, AccessPrivilege privilege)
	{
		Response app_response = new Response();

		try
		{
			removeObjects_(timeStamp, objects, comment, privilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;
	}




	/**
	 * Remove a Vector of objects from this WorkFlow and register the specified AccessPrivilege
	 */
	private void removeObjects_(Time timeStamp, Vector objects, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		Keyed binder;

		// validate that these objects are in the WorkFlow
		for( Enumeration e = objects.elements(); e.hasMoreElements(); )
		{
			binder = (Keyed)e.nextElement();

			if( binder == null )
			{
				// A null element aborts the whole batch with error "0127" before the server is
				// called.
				throw ErrorHandling.createAlleviaException(this, "0127", new String[]{"object in vector"});
			}
			else if( !findObject(binder) )
			{
				// split the name into its parts to build the displayed name
				String[] packageClass = AbstractClient.Utility.splitName(binder.getName());
				// Builds "part0.part1", or just part0 when the second part is null or empty. For
				// example, parts {"A", "B"} give "A.B" and {"A", ""} give "A".
				String name = packageClass[0] + (((packageClass[1] == null) || (packageClass[1].length() == 0)) ? "" : "." + packageClass[1]);
				throw ErrorHandling.createAlleviaException(this, "0111", new String[]{binder.getClassType(), name});
			}
		}

		User user = getServerImpl().getUserManager().getCurrentUser();
		// Every element has been checked first, so a single bad element means no removal request
		// is sent.
		getServerImpl().getWorkFlowManager().removeObjects(timeStamp, user, this, objects, comment, privilege);

	}   // removeObjects_()




	/**
	 * Save the WorkFlow.
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response save()
	{
		// Delegates through save(privilege) to the inherited save(time, comment, privilege) with a
		// null time stamp and null comment.
		return save(null);

	}   // save()




	/**
	 * Save the WorkFlow and register the specified AccessPrivilege.
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response save(AccessPrivilege privilege)
	{
		return save(null, null, privilege);

	}   // save()




	/**
	 * Set the WorkFlow's name.
	 * @param   name   WorkFlow's name to set to. <br>
	 */
	public void setName(String name)
	{
		String oldName = getName();

		dworkFlow.setName(name);

		// The new value is read back through getName(), so listeners see what the data object
		// actually stored.
		firePropertyChange("name", oldName, getName());

	}




	/**
	 * Set up the DCInstance object for this WorkFlow.
	 */
	protected void setupDCInstance(DCInstance instance)
	{
		// let parent do their job
		super.setupDCInstance(instance);

		// do specific things for this Keyed object
		instance.setRouteName(getResourceRouteName());
		// The DC instance takes its route and step from the current resource route and step names,
		// which may be null.
		instance.setRouteStepName(getResourceStepName());
		// The operation name is filled with the current resource condition name.
		instance.setOperationName(getCurrentResourceConditionName());

		// set the location to nothing
		instance.setLocation(null);

	}   // setupDCInstance()




	/**
	 * Returns the WorkFlow's name
	 */
	public String toString()
	{
		// This may return null when the WorkFlow has no name yet.
		return getName();

	}   // toString()




	/**
	 * Undo the changes to the WorkFlow due to closing the WorkFlow.
	 * @param   comment   Some comments describing the change. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response undoClose(String comment)
	{
		return undoClose(null, comment, null);

	}   // undoClose()




	/**
	 * Undo the changes to the WorkFlow due to closing the WorkFlow and register the specified AccessPrivilege.
	 * @param   comment   Some comments describing the change. <br>
	 * @param   privilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response undoClose(String comment, AccessPrivilege privilege)
	{
		return undoClose(null, comment, null, privilege);

	}   // undoClose()




	/**
	 * Undo the changes to the WorkFlow due to closing the WorkFlow.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response undoClose(Time timeStamp, String comment, String reason)
	{
		Response app_response = new Response();

		try
		{
			undoClose_(timeStamp, comment, reason, null);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // undoClose()




	/**
	 * Undo the changes to the WorkFlow due to closing the WorkFlow and register the specified AccessPrivilege.
	 * @param   timeStamp   The time stamp to use for the operation.  If null, then the current time will be used. <br>
	 * @param   comment   Some comments describing the change. <br>
	 * @param   reason   The reason for the change.
	 * @param   accessPrivilege   The AccessPrivilege that should be registered.  If null, then the current AccessPrivilege is registered. <br>
	 * @return   Response containing the status of the operation. <br>
	 */
	public Response undoClose(Time timeStamp, String comment, String reason, AccessPrivilege accessPrivilege)
	{
		Response app_response = new Response();

		try
		{
			undoClose_(timeStamp, comment, reason, accessPrivilege);
		}
		catch(AlleviaException e)
		{
			app_response = e.getResponse();
		}

		return app_response;

	}   // undoClose()




	/**
	 * Undo the changes to the WorkFlow due to closing the WorkFlow and register the specified AccessPrivilege.
	 */
	private void undoClose_(Time timeStamp, String comment, String reason, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		// The historical check runs before the user lookup and before any server call.
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().undoClose(timeStamp, user, this, comment, reason, accessPrivilege);

	}   // undoClose_()



}   // WorkFlow
